/*
 * Parses a JSON array text into a list with Gson, using the subclass's TypeToken. The returned
 * ParsedData always has a non-null data list.
 */
package com.zenreren.iotdevice2.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于解析多组数据
 * 子类需要重写其中的 getTypeToken()方法
 */
public abstract class ListDataParser<D> extends DataParser {

    public  ParsedData<D> Parse(String data)
    {

        ParsedData<D> result = new ParsedData<>();
        result.setData(new ArrayList<D>());


        Gson gson=new Gson();
        result.setData(new ArrayList<D>());
        // Empty or null text gives an empty list and a message but no error flag. The literal text
        // null is flagged as an error.
        if (!TextUtils.isEmpty(data)) {
            if (data.equals("null")) {
                result.setHasError(true);
                result.setErrorMsg("接口异常，返回null");
            } else
            {
                try {
                    // If this throws, the result is marked failed and the list stays empty.
                    List<D> arr = gson.fromJson("" + data, this.getTypeToken().getType());
                    result.getData().addAll(arr);
                } catch (Exception ex)
                {
                    result.setHasError(true);
                    result.setErrorMsg("解析错误");
                }
            }
        } else {
            result.setErrorMsg("暂无数据");
        }

        return result;
    }
}
