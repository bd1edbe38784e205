package com.zenreren.iotdevice2.weidges.daycalender;

/**
 * 6 rows by 7 columns gives 42 day cells on each month page.
 */
public class Const {
    public static final int CURRENT_PAGER_INDEX = 1000;
    // calendar has 6 rows
    public static final int TOTAL_ROW = 6;
    // each row contains seven columns
    public static final int TOTAL_COL = 7;
}
