package com.zenreren.iotdevice2.weidges.daycalender.component;

/**
 * State of one day cell: a day of the shown month, of the month before or after it, or the
 * selected day.
 */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
