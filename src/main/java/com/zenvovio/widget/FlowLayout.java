/*
 * Measures and places the visible children in rows, left to right, and starts a new row when the
 * next child would cross the right padding edge. onMeasure and onLayout walk the children with the
 * same rules: GONE children are skipped, SPACING pixels separate neighbours and rows, and each row
 * is as tall as its tallest child. onMeasure takes its row limit from the width spec, or has none
 * when the spec is UNSPECIFIED, and reports the widest row plus padding. onLayout takes its limit
 * from the bounds the parent gave and places children by the sizes that the preceding onMeasure
 * stored.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Raw pixels, not dp, so the gap looks smaller on denser screens.
     */
    private static final int SPACING = 8;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED carries no usable size, so the limit is lifted and every child stays on the
        // first row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > paddingLeft test never wraps before a row's first child, so a child wider
            // than the row gets a row of its own. Example: limit 100, no padding, widths 60 and
            // 50: the first ends at x = 68, and 68 + 50 = 118 > 100 moves the second to a new row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + SPACING;
            // x already includes the SPACING after the child, so the reported width is SPACING
            // wider than the widest row's content.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's top plus its height plus bottom padding; with no visible children only
        // the vertical padding remains.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must give the same wrap edge as onMeasure, or rows would break differently from how they
        // were measured.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + SPACING;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
