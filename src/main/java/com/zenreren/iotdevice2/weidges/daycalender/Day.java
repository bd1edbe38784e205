package com.zenreren.iotdevice2.weidges.daycalender;

import com.zenreren.iotdevice2.weidges.daycalender.component.State;

/**
 * One cell of a month page: its date, its state and its row and column in the 6 x 7 grid.
 */
public class Day {

    private State state;
    private final CalendarDate date;
    private final int posRow;
    private final int posCol;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getPosRow() {
        return posRow;
    }

    public int getPosCol() {
        return posCol;
    }
}
