// Stand-in for the calendar view library the app imports as com.calendar (served by no registry):
// draws one day cell of the calendar.
package com.calendar.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

public interface CalendarPainter {
    void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inShownMonth, boolean selected, boolean today);
}
