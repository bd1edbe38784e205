/*
 * Pairs a boolean outcome with a message string behind plain getters and setters; State starts
 * false and Msg starts null until set.
 */
package com.zenreren.iotdevice2.beans;

public class StateMsgBean {

    private String Msg;
    private boolean State;

    public boolean isState() {
        return State;
    }

    public void setState(boolean State) {
        this.State = State;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
}
