/*
 * Callbacks for tapping a date and for tapping a day outside the shown month.
 */
package com.zenreren.iotdevice2.weidges.daycalender.interfaces;

import com.zenreren.iotdevice2.weidges.daycalender.CalendarDate;

public interface OnSelectDateListener {

    public void onSelectOtherMonth(int offset); //点击不是当前月份的天跳转月份

    public void onSelectDate(CalendarDate date); //点击日期时回调
}
