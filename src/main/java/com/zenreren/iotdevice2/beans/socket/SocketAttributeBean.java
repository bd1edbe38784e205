/*
 * A pair of strings used by SocketXmlItem as one attribute of an XML element, where Name is
 * matched case-sensitively against public field names during conversion.
 */
package com.zenreren.iotdevice2.beans.socket;

public class SocketAttributeBean {
    public String Name;
    public String Value;

    public SocketAttributeBean(String name, String value) {
        Name = name;
        Value = value;
    }

    @Override
    public String toString() {
        return "AttributeBean{" +
                "Name='" + Name + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }

}
