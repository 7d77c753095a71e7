// Stand-in for the calendar view library the app imports as com.calendar (served by no registry):
// the default painter: the day number (grey outside the shown month, red for today), a filled
// circle behind the selected day, and a dot under each day of the point list.
package com.calendar.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InnerPainter implements CalendarPainter {
    private final View calendar;
    private final Set<LocalDate> points = new HashSet<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InnerPainter(View calendar) {
        this.calendar = calendar;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Days (yyyy-MM-dd) to mark with a dot; a text that is no date is skipped. */
    public void setPointList(List<String> pointList) {
        points.clear();
        if (pointList != null) {
            for (String s : pointList) {
                try {
                    points.add(new LocalDate(s));
                } catch (IllegalArgumentException | NullPointerException e) {
                    // not a date: no dot
                }
            }
        }
        calendar.invalidate();
    }

    @Override
    public void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inShownMonth, boolean selected, boolean today) {
        float size = Math.min(rect.width(), rect.height());
        float cx = rect.centerX(), cy = rect.centerY();
        if (selected) {
            fillPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(cx, cy, size * 0.4f, fillPaint);
        }
        textPaint.setTextSize(size * 0.35f);
        textPaint.setColor(selected ? Color.WHITE : today ? Color.RED : inShownMonth ? Color.BLACK : Color.LTGRAY);
        canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        if (points.contains(date)) {
            fillPaint.setColor(selected ? Color.WHITE : Color.rgb(0xF5, 0x7C, 0x00));
            canvas.drawCircle(cx, cy + size * 0.28f, size * 0.05f, fillPaint);
        }
    }
}
