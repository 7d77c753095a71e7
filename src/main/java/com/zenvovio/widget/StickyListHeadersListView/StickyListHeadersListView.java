/*
 * Shows section headers by wrapping a StickyListHeadersAdapter in SectionAdapter. SectionAdapter
 * builds each row as a vertical LinearLayout holding the header view above the row view, and it
 * adds the header only where the row's header id differs from that of the row before. The headers
 * scroll with the rows. Data changes of the wrapped adapter reach the list through one inner
 * observer, which stays registered with the wrapped adapter only while the list has at least one
 * observer on SectionAdapter.
 */
package com.zenvovio.widget.StickyListHeadersListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose rows show their section header above the first row of each section (the
 * header scrolls with the rows). Row positions are those of the adapter.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload, not an override: ListView.setAdapter(ListAdapter) still accepts any adapter,
     * and that path shows no headers. Null clears the list.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    /** Puts the header view over a row when the row starts a new section. */
    private static class SectionAdapter extends android.widget.BaseAdapter {
        private final StickyListHeadersAdapter mAdapter;
        private final DataSetObserver mObserver;
        /**
         * Number of observers currently registered on this adapter; mObserver is attached to the
         * wrapped adapter only while it is above zero.
         */
        private int mObserverCount;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            mAdapter = adapter;
            // Passes the wrapped adapter's change and invalidate notices on to this adapter's own
            // observers, that is the list.
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Post-increment: only the first registration attaches mObserver, so it is never
            // attached twice.
            if (mObserverCount++ == 0) {
                mAdapter.registerDataSetObserver(mObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            // Pre-decrement: the last observer to leave detaches mObserver.
            if (--mObserverCount == 0) {
                mAdapter.unregisterDataSetObserver(mObserver);
            }
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built new, and both wrapped calls get null as convertView.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // Example: header ids 1, 1, 2 put a header on rows 0 and 2 only; row 0 always gets
            // one.
            if (position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1)) {
                row.addView(mAdapter.getHeaderView(position, null, row));
            }
            row.addView(mAdapter.getView(position, null, row));
            return row;
        }
    }

    /** The list that shows the rows (this view itself). */
    public ListView getWrappedList() {
        // The list and the wrapped list are the same object.
        return this;
    }
}
