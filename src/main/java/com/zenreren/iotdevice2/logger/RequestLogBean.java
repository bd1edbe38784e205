/*
 * Holds one logged request: time, URL, params, request type, response and outcome.
 */
package com.zenreren.iotdevice2.logger;

public class RequestLogBean {

    public String Time;
    public String Url;
    public String Params;
    public int RequestType;
    public String Response;
    /**
     * The defaults mean an unfilled record reports ResponseCode -1, IsSuccess false and an empty
     * ErrorMessage. IsSuccess is a Boolean object, so it can also be set to null, which toString
     * prints as null.
     */
    public int ResponseCode = -1;
    public Boolean IsSuccess = false;
    public String ErrorMessage = "";
    public String ExtraInfo;

    @Override
    public String toString() {
        return "RequestLogBean{" +
                "Time='" + Time + '\'' +
                ", Url='" + Url + '\'' +
                ", Params='" + Params + '\'' +
                ", RequestType=" + RequestType +
                ", Response='" + Response + '\'' +
                ", ResponseCode=" + ResponseCode +
                ", IsSuccess=" + IsSuccess +
                ", ErrorMessage='" + ErrorMessage + '\'' +
                ", ExtraInfo='" + ExtraInfo + '\'' +
                '}';
    }
}
