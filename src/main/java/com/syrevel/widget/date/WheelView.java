/*
 * Keeps one index, currentItem, into a WheelAdapter and draws the items around it from that index
 * alone, with no pixel scroll offset. onTouchEvent turns vertical drag into whole row steps and
 * hands them to setCurrentItem, which wraps or rejects out-of-range values and notifies the
 * listeners. setAdapter only clamps the index to the new count, without notifying anyone.
 */
package com.syrevel.widget.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item in the middle row, two items above and below.
 * Dragging moves the current item one step per row and tells the changing listeners; a cyclic
 * wheel wraps round.
 */
public class WheelView extends View {
    /**
     * Drawing covers offsets -2 to 2 around the current item, and onMeasure asks for five row
     * heights.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    /**
     * Pixels dragged but not yet turned into a whole step; positive when the finger moves up.
     */
    private float dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter pulls the index back silently: index 30 with 28 items becomes 27, and
        // an empty adapter gives 0.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(adapter.getItemsCount() - 1, 0);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // A plain wheel ignores an out-of-range call, a cyclic one wraps it: with 12 items, -1
        // becomes 11 and 13 becomes 1.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int rowHeight() {
        // A row is twice the text size, e.g. 36 px text gives 72 px rows.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or smaller parent size override the five-row height.
        int height = resolveSize(rowHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        int width = resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int row = rowHeight();
        int centre = getHeight() / 2;
        int count = adapter.getItemsCount();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            String text = adapter.getItem(index);
            if (text != null) {
                // The baseline sits a third of the text size below the row centre so the glyphs
                // look centred in their row.
                canvas.drawText(text, getWidth() / 2f, centre + offset * row + paint.getTextSize() / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero: with 72 px rows a 150 px drag makes 2 steps and
                // keeps 6 px, and -150 px makes -2; on a non-cyclic wheel a step past either end
                // is dropped by setCurrentItem, yet its pixels are still spent.
                int steps = (int) (dragged / rowHeight());
                if (steps != 0) {
                    dragged -= steps * rowHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                // Every action is consumed so the view keeps receiving the rest of the gesture.
                return true;
        }
    }
}
