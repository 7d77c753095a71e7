// Stand-in for the calendar view library the app imports as com.calendar (served by no registry):
// told when the calendar switches between month and week view.
package com.calendar.listener;

import com.calendar.enumeration.CalendarState;

public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
