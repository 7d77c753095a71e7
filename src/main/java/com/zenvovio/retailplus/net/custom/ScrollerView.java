/*
 * Lays its children side by side as equal-width pages and scrolls between them one page at a time.
 * onMeasure makes the view as wide as all pages together, and onLayout cuts that width back into
 * page-wide slots offset by currentPager. moveToScreen starts a Scroller animation that
 * computeScroll replays frame by frame through scrollTo. moveToNext and moveToPrevious step
 * curScreen, then report the clamped index to the listener.
 */
package com.zenvovio.retailplus.net.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 按页横向滚动的ScrollerView
 */
public class ScrollerView extends ViewGroup {
    /**
     * Only computes animation offsets; computeScroll is what applies them to the view.
     */
    private Scroller scroller;
    /**
     * Index of the page the last move aimed at, after the clamping in moveToScreen.
     */
    private int curScreen;
    private static final int DURATION = 1000;
    /**
     * Page placed at x = 0 by onLayout; lower-indexed pages are laid out to its left at negative
     * offsets.
     */
    private int currentPager = 0;
    private OnChangeListener listener;

    public ScrollerView(Context context) {
        this(context, null);
    }

    public ScrollerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight;
        int measureWidth;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        measureWidth = measureWidth(widthMeasureSpec);
        measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Returns the incoming width times the child count, giving one page width per child; e.g.
     * EXACTLY 1080 with 3 children gives 3240. An AT_MOST spec throws, as it does for the height.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("Must not be  MeasureSpec.AT_MOST.");
        } else {
            specSize = specSize * getChildCount();
        }
        return specSize;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("Must not\tbe\tMeasureSpec.AT_MOST.");
        }
        return specSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Divides the laid-out width back into one page per child, undoing measureWidth; e.g. 3240
        // wide with 3 children gives 1080-px pages, and with currentPager 1 the children land at
        // -1080, 0 and 1080.
        int childCount = getChildCount();
        int screenWidth = (right - left) / childCount;
        int height = bottom - top;
        for (int i = 0; i < childCount; i++) {
            int position = i - currentPager;
            View child = getChildAt(i);
            int childLeft = position * screenWidth;
            child.layout(childLeft, 0, childLeft + screenWidth, height);
        }
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; posting another invalidate makes computeScroll run again
        // on the next frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void moveToScreen(int screen) {
        this.curScreen = screen;
        // Forward moves are clamped to the last child index, backward moves to 0.
        if (curScreen >= currentPager) {
            int childCount = getChildCount() - 1;
            if (curScreen > childCount) {
                curScreen = childCount;
            }
        } else {
            if (curScreen <= 0) {
                curScreen = 0;
            }
        }
        // The target is measured from the currentPager origin, and dx is the distance still left
        // to it; e.g. 1080-px pages, currentPager 0, curScreen 2, scrollX 1080 gives dx = 2*1080 -
        // 1080 = 1080 over DURATION ms.
        int distenceX = getScrollX();
        int pageDestenceX = getWidth() / getChildCount();
        final int dx = (curScreen - currentPager) * pageDestenceX - distenceX;
        scroller.startScroll(distenceX, 0, dx, 0, DURATION);
        invalidate();
    }

    /**
     * The listener gets the clamped index, so on the last page it is called again with the same
     * value.
     */
    public void moveToNext() {
        moveToScreen(curScreen + 1);
        if (listener != null) {
            listener.onNext(curScreen);
        }
    }

    public void moveToPrevious() {
        moveToScreen(curScreen - 1);
        if (listener != null) {
            listener.onPrevious(curScreen);
        }
    }


    public void setCurrentPager(int currentPager) {
        // Resets both the layout origin and the current screen: the scroll goes back to 0 and the
        // pages are laid out again around the new origin. postInvalidate and the setting callback
        // run only when a listener is set.
        this.currentPager = currentPager;
        this.curScreen = currentPager;
        scrollTo(0, 0);
        requestLayout();
        if (listener != null) {
            postInvalidate();
            listener.setting(curScreen);
        }
    }


    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChangeListener {
        void onNext(int screen);

        void onPrevious(int screen);

        void setting(int screen);
    }
}
