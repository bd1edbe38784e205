/*
 * Parses a JSON string into a single object of type D, using the type token a subclass supplies
 * through getTypeToken, and returns it wrapped in a ParsedData list. A failure sets the error flag
 * and a message instead, and the list is always non-null.
 */
package com.zenreren.iotdevice2.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 解析以实体为数据的Json
 */
public abstract class ObjectDataParser<D> extends DataParser {


    @Override
    public ParsedData<D> Parse(String originString) {

        ParsedData<D> parsedData = new ParsedData<D>();
        parsedData.setData(new ArrayList<D>());
        Gson gson = new Gson();

        parsedData.setData(new ArrayList<D>());
        if (!TextUtils.isEmpty(originString)) {
            // The literal text "null" counts as an error, unlike empty input.
            if (originString.equals("null")) {
                parsedData.setHasError(true);
                parsedData.setErrorMsg("接口异常，返回null");
            } else {

                try {
                    // On success the list holds exactly one element. Any exception from Gson
                    // leaves the list empty and marks the result as an error.
                    D data2 = gson.fromJson("" + originString, getTypeToken().getType());
                    parsedData.getData().add(data2);

                } catch (Exception ex) {
                    parsedData.setHasError(true);
                    parsedData.setErrorMsg("解析错误");
                }

            }
        } else {
            // Empty or null input gives an empty list and a message, but the error flag stays
            // false.
            parsedData.setErrorMsg("暂无数据");
        }

        return parsedData;
    }

}
