/*
 * Fills the group from an adapter once, then lays its visible children out in rows. onMeasure and
 * onLayout walk the children with the same rule for breaking a row, so each child lands in the row
 * its size was counted in. A child starts a new row when it isn't first in its row and its right
 * edge would pass the width inside the padding. Children sit spacing apart across and rows spacing
 * apart down, and each row is as tall as its tallest child.
 */
package com.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays its children out left to right and wraps to a new line when a row is full. The children
 * come from an adapter.
 */
public class FlowLayout extends ViewGroup {

    private int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 8 dp in pixels, such as 16 px at density 2, and serves both across and down.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Replaces any earlier children and builds each view with no convertView, so later adapter
        // changes show only after another setAdapter call.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit to wrap at, so every child is counted in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int innerWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 puts a child wider than the row on its own row. Example: innerWidth 100,
            // spacing 8, children 40, 50 and 10 wide: x is 48, then 48+50=98 fits, then 106+10=116
            // wraps.
            if (bounded && x > 0 && x + w > innerWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // x - spacing drops the gap added after the last child of the row.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        // EXACTLY takes the given width, AT_MOST shrinks to the widest row plus padding but not
        // past the limit, and UNSPECIFIED reports the widest row plus padding.
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? maxWidth : Math.min(bounded ? maxWidth : Integer.MAX_VALUE, widest + getPaddingLeft() + getPaddingRight());
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Rows break at the width actually laid out, which matches the measured rows when
            // onMeasure had a bounded width.
            if (x > 0 && x + w > innerWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
