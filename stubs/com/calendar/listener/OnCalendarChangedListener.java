// Stand-in for the calendar view library the app imports as com.calendar (served by no registry):
// told when the selected day or the shown page changes; localDate is the selected day of the
// page, or null when it has none.
package com.calendar.listener;

import com.calendar.calendar.EmuiCalendar;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(EmuiCalendar calendar, int year, int month, LocalDate localDate);
}
