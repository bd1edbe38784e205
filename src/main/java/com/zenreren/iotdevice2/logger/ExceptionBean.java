/*
 * Holds one exception log record as four public strings: tag, time text, message and extra info.
 * toString quotes each field, and a null field prints as 'null'.
 */
package com.zenreren.iotdevice2.logger;

public class ExceptionBean {

    public String Tag;
    public String Time;
    public String Message;
    public String ExtraInfo;

    @Override
    public String toString() {
        return "ExceptionBean{" +
                "Tag='" + Tag + '\'' +
                ", Time='" + Time + '\'' +
                ", Message='" + Message + '\'' +
                ", ExtraInfo='" + ExtraInfo + '\'' +
                '}';
    }
}
