package com.zenreren.iotdevice2.beans;

/**
 * Encryption-lock (licence) state from GET api/Server/Locker?checkReserve=true, new format
 * {"self":int,"reserve":bool}. self: 0 or less invalid, 1 basic edition, 2 full; reserve: the
 * appointment feature is licensed.
 */
public class SecLockBean {

    private int self;
    private boolean reserve;

    public int isSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    @Override
    public String toString() {
        return "SecLockBean{" +
                "self=" + self +
                ", reserve=" + reserve +
                '}';
    }
}
