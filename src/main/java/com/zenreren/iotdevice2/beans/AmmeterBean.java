/*
 * Pairs a day label with an ammeter figure, both kept as text, with plain get and set accessors
 * and no checks.
 */
package com.zenreren.iotdevice2.beans;

public class AmmeterBean {
    private String Day;
    private String AmmeterNum;

    public String getDay() {
        return Day;
    }

    public void setDay(String Day) {
        this.Day = Day;
    }

    public String getAmmeterNum() {
        return AmmeterNum;
    }

    public void setAmmeterNum(String AmmeterNum) {
        this.AmmeterNum = AmmeterNum;
    }
}
