// Stand-in for the calendar view library the app imports as com.calendar (served by no registry):
// whether the calendar shows a whole month or one week.
package com.calendar.enumeration;

public enum CalendarState {
    WEEK(100), MONTH(101);

    private final int value;

    CalendarState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
