/*
 * Pairs an item label with its value as strings; the no-argument constructor leaves both null, and
 * toString prints both.
 */
package com.zenreren.iotdevice2.beans;

public class EnvironmentBean {
    public String Item;
    public String Value;

    public EnvironmentBean(String item, String value) {
        Item = item;
        Value = value;
    }

    public EnvironmentBean() {

    }

    @Override
    public String toString() {
        return "EnvironmentBean{" +
                "Item='" + Item + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}
