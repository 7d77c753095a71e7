// Stand-in for the calendar view library the app imports as com.calendar (served by no registry):
// a month calendar view. It shows the six weeks around the shown month (weeks start on Sunday),
// with today selected at first; a tap selects a day (and turns to its month), and
// toLastPager/toNextPager turn the month, selecting its first day when setDefaultSelectFirst is
// on, else the same day of the month. Each change is told to the OnCalendarChangedListener.
// It stays in month view (no fold into a week).
package com.calendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calendar.enumeration.CalendarState;
import com.calendar.listener.OnCalendarChangedListener;
import com.calendar.listener.OnCalendarStateChangedListener;
import com.calendar.painter.CalendarPainter;
import com.calendar.painter.InnerPainter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class EmuiCalendar extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private LocalDate shownMonth;       // first day of the shown month
    private LocalDate selected;
    private boolean defaultSelectFirst;
    private CalendarPainter painter;
    private CalendarState state = CalendarState.MONTH;
    private OnCalendarChangedListener onCalendarChangedListener;
    private OnCalendarStateChangedListener onCalendarStateChangedListener;
    private final RectF cell = new RectF();

    public EmuiCalendar(Context context) {
        this(context, null);
    }

    public EmuiCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmuiCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selected = new LocalDate();
        shownMonth = selected.withDayOfMonth(1);
        painter = new InnerPainter(this);
    }

    public void setDefaultSelectFirst(boolean defaultSelectFirst) {
        this.defaultSelectFirst = defaultSelectFirst;
    }

    public List<LocalDate> getAllSelectDateList() {
        List<LocalDate> list = new ArrayList<>();
        if (selected != null) list.add(selected);
        return list;
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public CalendarState getCalendarState() {
        return state;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        onCalendarChangedListener = listener;
    }

    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener listener) {
        onCalendarStateChangedListener = listener;
    }

    public void toLastPager() {
        turnTo(shownMonth.minusMonths(1));
    }

    public void toNextPager() {
        turnTo(shownMonth.plusMonths(1));
    }

    private void turnTo(LocalDate firstOfMonth) {
        if (defaultSelectFirst || selected == null) {
            selected = firstOfMonth;
        } else {
            int day = Math.min(selected.getDayOfMonth(), firstOfMonth.dayOfMonth().getMaximumValue());
            selected = firstOfMonth.withDayOfMonth(day);
        }
        shownMonth = firstOfMonth;
        changed();
    }

    private void select(LocalDate date) {
        selected = date;
        shownMonth = date.withDayOfMonth(1);
        changed();
    }

    private void changed() {
        invalidate();
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChange(this, shownMonth.getYear(), shownMonth.getMonthOfYear(), selected);
        }
    }

    /** The Sunday on or before the first of the shown month: the first cell. */
    private LocalDate firstCell() {
        int dow = shownMonth.getDayOfWeek() % 7;   // joda: Monday 1 .. Sunday 7; here Sunday 0
        return shownMonth.minusDays(dow);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * ROWS / COLUMNS;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() / (float) COLUMNS, h = getHeight() / (float) ROWS;
        LocalDate today = new LocalDate();
        LocalDate day = firstCell();
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                cell.set(c * w, r * h, (c + 1) * w, (r + 1) * h);
                painter.onDrawDay(canvas, cell, day, day.getMonthOfYear() == shownMonth.getMonthOfYear(),
                        day.equals(selected), day.equals(today));
                day = day.plusDays(1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int c = (int) (event.getX() * COLUMNS / getWidth());
            int r = (int) (event.getY() * ROWS / getHeight());
            if (c >= 0 && c < COLUMNS && r >= 0 && r < ROWS) {
                select(firstCell().plusDays(r * COLUMNS + c));
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
