// Stand-in for AndBase's com.ab.view.wheel.AbWheelView (AndBase is served by no registry): a
// vertical picker wheel. It shows the current item in the middle row (over the centre drawable,
// with the label beside it) and two items above and below; dragging moves the current item one
// step per row height and tells the changing and scrolling listeners. A cyclic wheel wraps round.
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AbWheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private AbWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    private Drawable centerSelectDrawable;
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<AbOnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<AbOnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private float lastY;
    private float offset;          // drag offset of the rows, in pixels, within half a row
    private boolean scrolling;

    public AbWheelView(Context context) {
        this(context, null);
    }

    public AbWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextSize(32);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(30);
    }

    public AbWheelAdapter getAdapter() {
        return adapter;
    }

    /** Sets the items; the current item is kept, brought into the new range. */
    public void setAdapter(AbWheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to item index (wrapped when cyclic, else ignored out of range) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (AbOnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, currentItem);
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setLabelTextColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setLabelTextSize(int size) {
        labelPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setValueTextSize(int size) {
        valuePaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setCenterSelectDrawable(Drawable drawable) {
        centerSelectDrawable = drawable;
        invalidate();
    }

    public void addChangingListener(AbOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(AbOnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(AbOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(AbOnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h > 0 ? Math.max(1, h / VISIBLE_ITEMS) : (int) (valuePaint.getTextSize() * 1.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 2 : Math.max(1, adapter.getMaximumLength());
        float width = maxLength * valuePaint.measureText("0") * 1.2f;
        if (label != null) width += labelPaint.measureText(label) + labelPaint.getTextSize() / 2;
        int w = (int) width + getPaddingLeft() + getPaddingRight();
        int h = (int) (valuePaint.getTextSize() * 1.6f) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int ih = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float labelWidth = label == null ? 0 : labelPaint.measureText(label);
        float valueX = centerX - labelWidth / 2;
        if (centerSelectDrawable != null) {
            centerSelectDrawable.setBounds(0, (int) (centerY - ih / 2f), getWidth(), (int) (centerY + ih / 2f));
            centerSelectDrawable.draw(canvas);
        }
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float baseline = -(valuePaint.descent() + valuePaint.ascent()) / 2;
        int alpha = valuePaint.getAlpha();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            String text = adapter.getItem(index);
            if (text == null) continue;
            float y = centerY + i * ih + offset;
            valuePaint.setAlpha(i == 0 ? alpha : alpha / 2);
            canvas.drawText(text, valueX, y + baseline, valuePaint);
        }
        valuePaint.setAlpha(alpha);
        if (label != null && count > 0) {
            String text = adapter.getItem(currentItem);
            float x = valueX + (text == null ? 0 : valuePaint.measureText(text) / 2) + labelPaint.getTextSize() / 4;
            canvas.drawText(label, x, centerY - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (AbOnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
                }
                drag(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger snaps the rows straight back onto the current item and
                // reports the scroll as finished at once, with no fling or settling animation; the
                // AndBase wheel keeps moving after a fling and settles on the nearest item before
                // it reports the end of the scroll.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (AbOnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moving the finger down brings earlier items to the middle. */
    private void drag(float dy) {
        int ih = itemHeight();
        int count = adapter.getItemsCount();
        offset += dy;
        while (offset > ih / 2f) {
            if (!cyclic && currentItem == 0) { offset = Math.min(offset, ih / 2f); break; }
            offset -= ih;
            setCurrentItem(currentItem - 1 < 0 ? count - 1 : currentItem - 1);
        }
        while (offset < -ih / 2f) {
            if (!cyclic && currentItem == count - 1) { offset = Math.max(offset, -ih / 2f); break; }
            offset += ih;
            setCurrentItem(currentItem + 1 >= count ? 0 : currentItem + 1);
        }
        invalidate();
    }
}
