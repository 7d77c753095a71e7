/*
 * Draws the 27 index characters evenly down its height and turns a touch's vertical position into
 * one of them. The chosen character goes to the attached ListView's adapter, unwrapped from a
 * header wrapper when needed, and nothing happens unless that adapter is a SectionIndexer.
 * setListView has to be called first; until then touches are consumed and ignored.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter index beside a contact list: touching a letter scrolls the list to the first row of
 * that letter (the list's adapter is a SectionIndexer whose sections are the letters' codes).
 */
public class SideBar extends View {
    private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The touch's share of the height picks the character: on a 540 px bar, y = 100 gives
            // 100 / 540 * 27 = 5, which is E, and a drag above or below the bar is clamped to # or
            // Z.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            scrollTo(LETTERS[index]);
        }
        // Returning true for every event keeps the moves of the same drag coming.
        return true;
    }

    private void scrollTo(char letter) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The character itself is passed as the section, widened to its code, for example 65
            // for A; a result of -1 leaves the list where it is.
            int position = ((SectionIndexer) adapter).getPositionForSection(letter);
            if (position != -1) {
                listView.setSelection(position);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each character is centred across the width, with its baseline a quarter of a row
            // above the bottom edge of its row.
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, step * (i + 1) - step / 4, paint);
        }
    }
}
