// Stand-in for Android-PickerView's wheel (com.contrarywind, not served): a vertical wheel of rows
// from a WheelAdapter. It is dragged or flung, settles on the row nearest the middle band (between
// the two divider lines) and reports that row to its OnItemSelectedListener.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * PickerView's wheel draws its rows on a curved, cylinder-like face with text scaled by distance
 * from the middle; this stub draws flat rows that all use one text size.
 */
public class WheelView extends View {
    public enum DividerType {
        FILL, WRAP
    }

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private String label;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Scroll position in pixels: row i is in the middle at i * itemHeight. */
    private float position;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        position = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        // PickerView's wheel multiplies the size by the display density and ignores the font
        // scale; this stub converts from sp, so the system font scale applies.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** A row's height: the text's line height (at least its size, where a host measures no font) times the spacing. */
    private float itemHeight() {
        return Math.max(paint.descent() - paint.ascent(), paint.getTextSize()) * lineSpacingMultiplier;
    }

    /** The row in the middle. */
    public final int getCurrentItem() {
        int n = count();
        if (n == 0) {
            return 0;
        }
        int index = Math.round(position / itemHeight());
        return ((index % n) + n) % n;
    }

    public final void setCurrentItem(int currentItem) {
        stopAnimation();
        position = Math.max(0, Math.min(currentItem, Math.max(0, count() - 1))) * itemHeight();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // PickerView's wheel takes the full width the parent offers and gets its height from its
        // curved face; this stub asks for the width of four digits plus padding and a height of
        // seven row heights.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        int width = (int) paint.measureText("0000") + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private String textAt(int index) {
        // PickerView's wheel pads the integers 0 to 9 to two digits and shows IPickerViewData
        // items by their picker text; this stub uses toString() for every item and an empty text
        // for null.
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        if (n > 0) {
            int first = (int) Math.floor(position / itemHeight) - VISIBLE_ITEMS / 2 - 1;
            int last = (int) Math.ceil(position / itemHeight) + VISIBLE_ITEMS / 2 + 1;
            for (int i = first; i <= last; i++) {
                int index = i;
                if (cyclic) {
                    index = ((i % n) + n) % n;
                } else if (i < 0 || i >= n) {
                    continue;
                }
                float y = centerY + i * itemHeight - position;
                boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
                paint.setColor(middle ? textColorCenter : textColorOut);
                String text = textAt(index);
                if (middle && label != null && !label.isEmpty()) {
                    text = text + label;
                }
                canvas.drawText(text, centerX, y + baseline, paint);
            }
        }
        paint.setColor(dividerColor);
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && n > 0) {
            float half = paint.measureText(textAt(getCurrentItem())) / 2f + itemHeight / 4f;
            left = centerX - half;
            right = centerX + half;
        }
        canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, paint);
        canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, paint);
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0, Math.min(value, Math.max(0, count() - 1) * itemHeight()));
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            // A quick tap in PickerView's wheel scrolls to the row that was tapped; here a tap
            // with no drag only settles on the row nearest the current position.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                settle(clamp(position - velocity * 0.25f));
                return true;
            default:
                return true;
        }
    }

    /** Scrolls to the row nearest target and reports it. */
    private void settle(float target) {
        float itemHeight = itemHeight();
        float end = clamp(Math.round(target / itemHeight) * itemHeight);
        stopAnimation();
        animator = ValueAnimator.ofFloat(position, end);
        animator.setDuration(Math.min(600, 150 + (long) Math.abs(end - position) / 4));
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                int n = count();
                if (cyclic && n > 0) {
                    position = getCurrentItem() * itemHeight();
                }
                if (onItemSelectedListener != null) {
                    // PickerView's wheel reports the selection through a short posted delay; this
                    // stub reports it at once when the settle animation ends.
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }
}
