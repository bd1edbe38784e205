package com.zenreren.iotdevice2.net;

import com.google.gson.reflect.TypeToken;

/**
 * 数据解析类抽象父类
 * 如果实体类是仅为List<D>类型,或者D
 * 那么一般继承自ListDataParser/ObjectDataParser
 * 如果数据比较特殊,那么继承这个类自行实现
 * @param <D>
 */
public abstract class DataParser<D> {

    /**
     * Subclasses return the Gson type token that describes D or List<D>, which Parse uses to
     * decode the text.
     */
    protected abstract TypeToken getTypeToken();

    /**
     * 数据解析
     * 要仔细考虑数据异常的逻辑
     * @param data
     * @return
     */
    public abstract ParsedData<D> Parse(String data);

}
