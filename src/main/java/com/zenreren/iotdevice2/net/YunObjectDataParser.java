/*
 * Turns a cloud reply string into a ParsedData holding at most one D, which Gson builds from the
 * whole reply. Empty input, the literal text null, a non-zero "error" and unparsable text each end
 * with an empty list and a message.
 */
package com.zenreren.iotdevice2.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 解析云平台接口 {"error":int,"data":[...]} 形式的Json, like ObjectDataParser: the whole reply is
 * parsed into one object. In addition a reply whose "error" is not 0 is an error.
 */
public abstract class YunObjectDataParser<D> extends DataParser {

    @Override
    public ParsedData<D> Parse(String originString) {
        ParsedData<D> parsedData = new ParsedData<D>();
        // The list is set first so callers always get a non-null list, even on every early return.
        parsedData.setData(new ArrayList<D>());
        // Only the message is set here; hasError stays false, so empty input reads as no data
        // rather than a failure.
        if (TextUtils.isEmpty(originString)) {
            parsedData.setErrorMsg("暂无数据");
            return parsedData;
        }
        if (originString.equals("null")) {
            parsedData.setHasError(true);
            parsedData.setErrorMsg("接口异常，返回null");
            return parsedData;
        }
        try {
            JsonElement root = JsonParser.parseString(originString);
            if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                JsonElement error = object.get("error");
                // A missing, null or 0 "error" passes; {"error":3} gives "接口返回错误:3". A non-numeric
                // value makes getAsInt throw, which ends in "解析错误".
                if (error != null && !error.isJsonNull() && error.getAsInt() != 0) {
                    parsedData.setHasError(true);
                    parsedData.setErrorMsg("接口返回错误:" + error.getAsInt());
                    return parsedData;
                }
            }
            // The whole root is mapped, including the "error" and "data" keys.
            D data = new Gson().fromJson(root, getTypeToken().getType());
            parsedData.getData().add(data);
        } catch (Exception ex) {
            parsedData.setHasError(true);
            parsedData.setErrorMsg("解析错误");
        }
        return parsedData;
    }
}
