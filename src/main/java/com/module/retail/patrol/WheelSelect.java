/*
 * Draws the score-level wheel itself and handles its touch input. During a drag the offset moves
 * the rows smoothly under the finger. On release, the offset is rounded to whole rows, or a tap is
 * turned into the row under it, and that index becomes currentItem. If cyclic is set, indexes wrap
 * around the ends; otherwise they stop at the first and last row. The listener is called on every
 * release or cancel, including when the index did not change.
 */
package com.module.retail.patrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

/**
 * A wheel of score levels: the rows of the adapter in a column, the chosen one in the middle in
 * the centre colour. Dragging turns the wheel; on release it settles on the nearest row and tells
 * the listener its index.
 */
public class WheelSelect extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private ArrayWheelAdapter<String> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    /**
     * Index of the row drawn in the centre band; it stays 0 while the adapter is empty.
     */
    private int currentItem;
    private float offset;          // drag offset in px, positive = finger moved down
    private float lastY;
    private int textColorCenter = Color.BLACK;
    private final int textColorOut = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Forty density-independent pixels per row; the wheel's height and all drag rounding use this
     * value.
     */
    private final float rowHeight;

    public WheelSelect(Context context) {
        this(context, null);
    }

    public WheelSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<String> adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first row.
        currentItem = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = count();
        // The index is clamped to the valid rows; for example, index 9 with 5 rows becomes 4, and
        // -2 becomes 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel asks for five rows of height; at density 2 that is 5 × 80 = 400 px, unless the
        // parent fixes another size.
        int height = resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        float centerY = getHeight() / 2f;
        // For example, with an offset of 50 px and 80 px rows, shift is 1 and rest is -30, so the
        // row above the current one is drawn 30 px above centre.
        int shift = Math.round(offset / rowHeight);
        float rest = offset - shift * rowHeight;
        int middle = currentItem - shift;
        // One extra row beyond the visible five on each side fills the edges while the wheel is
        // dragged partway.
        for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
            int index = middle + row;
            // The double modulo keeps the index positive; for example, -1 with 5 rows becomes 4.
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            float y = centerY + row * rowHeight + rest;
            paint.setColor(row == 0 ? textColorCenter : textColorOut);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // This keeps a scrolling parent from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, a 130 px drag down with 80 px rows rounds to 2, which moves the
                // selection two rows up.
                int moved = Math.round(offset / rowHeight);
                offset = 0;
                int index = currentItem - moved;
                if (cyclic) index = ((index % count) + count) % count;
                else index = Math.max(0, Math.min(index, count - 1));
                // a tap above or below the middle row picks that row
                if (moved == 0 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // With 80 px rows, a tap 90 px below the centre rounds to 1, which picks the
                    // next row.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                    index = cyclic ? (((currentItem + rows) % count) + count) % count
                            : Math.max(0, Math.min(currentItem + rows, count - 1));
                }
                currentItem = index;
                invalidate();
                if (listener != null) listener.onItemSelected(currentItem);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
