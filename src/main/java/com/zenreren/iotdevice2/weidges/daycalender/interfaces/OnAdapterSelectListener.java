/*
 * Callbacks that clear or refresh an adapter's selection state.
 */
package com.zenreren.iotdevice2.weidges.daycalender.interfaces;

public interface OnAdapterSelectListener {

    public void cancelSelectState();

    public void updateSelectState();
}
