/*
 * Holds the result of a parse: the items, an error flag and a message. Parsers fill it in, and
 * callers check HasError and hasData.
 */
package com.zenreren.iotdevice2.net;

import java.util.List;

public class ParsedData<V> {

    private String errorFlag;
    private List<V> data;
    /**
     * Defaults to false, so a result counts as successful unless a parser sets it.
     */
    private Boolean HasError=false;


    public String getErrorMsg() {
        return errorFlag;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorFlag = errorMsg;
    }

    public List<V> getData() {
        return data;
    }

    public void setData(List<V> data) {
        this.data = data;
    }



    /**
     * Returns false both for a null list and for an empty one.
     */
    public Boolean hasData() {
        return data != null && data.size() > 0;
    }

    public Boolean HasError() {
        return HasError ;
    }

    public void setHasError(Boolean hasError) {
        HasError = hasError;
    }

    @Override
    public String toString() {
        // The text leaves out the error flag.
        return "ParsedData [errorFlag=" + errorFlag
                + ", data=" + data + "]";
    }




}
