/*
 * Turns raw touches and scroll callbacks into two list events. onTouchEvent grows or shrinks the
 * header row as the finger moves while the header row is on screen. On release it either parks the
 * header at mHeaderHeight and fires onRefresh, or collapses it. onScroll calls startLoadMore once
 * the last row is visible. mPullRefreshing and mPullLoading hold off a second event until the
 * caller ends the first with stopRefresh or stopLoadMore, and the footer joins the list on the
 * first setAdapter call.
 */
package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the list down from its top by more than
 * the header height and letting go calls IXListViewListener.onRefresh(); reaching the last row
 * (or tapping the footer) calls onLoadMore() while pull-load is enabled. The caller ends them
 * with stopRefresh() and stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Also told when the header or footer moves. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /** The "load more" row at the bottom of the list. */
    public static class XListViewFooter extends LinearLayout {
        private final TextView mHint;
        private final ProgressBar mProgress;

        public XListViewFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // 12 density-independent pixels in screen pixels: on a density of 2 the padding is 24
            // px on each side.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            addView(mProgress);
            mHint = new TextView(context);
            mHint.setText("Load more");
            addView(mHint);
        }

        void setLoading(boolean loading) {
            mProgress.setVisibility(loading ? VISIBLE : GONE);
            mHint.setText(loading ? "Loading..." : "Load more");
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }

    /**
     * Finger travel is divided by this before it is added to the header height, so the header
     * opens slower than the finger: a 90 px drag adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private TextView mHeaderView;
    private XListViewFooter mFooterView;
    private int mHeaderHeight;
    /**
     * -1 marks that no drag is tracked; onTouchEvent seeds it from the first event it sees and
     * sets it back to -1 when a gesture ends.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    /**
     * Set when a release starts a refresh and cleared only by stopRefresh; while set, touches no
     * longer resize the header.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    /**
     * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable(true); while set,
     * further load-more triggers are ignored.
     */
    private boolean mPullLoading = false;
    /** The user has scrolled the list: only then does reaching its end load more. */
    private boolean mUserScrolled = false;
    /**
     * Keeps addFooterView to a single call when setAdapter runs more than once.
     */
    private boolean mIsFooterReady = false;
    private boolean mIsHaveLoadingprogress = true;
    private boolean mIsDrag = true;
    private String mRefreshTime = "";

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // setOnScrollListener is overridden to store the caller's listener, so the list registers
        // itself through super; onScroll and onScrollStateChanged pass each call on to the stored
        // listener.
        super.setOnScrollListener(this);
        // The height a pull must exceed: 60 dp in pixels, e.g. 180 px on a density of 3.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText("Pull to refresh");
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setHeight(0); // a list measures a header of height 0 as unbounded: the view keeps its own height
        // The header is not selectable and takes position 0, so getFirstVisiblePosition() == 0
        // means the header row is on screen.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.hide();
        // A tap goes through the same gate as reaching the end, so it does nothing while loading
        // or with load disabled.
        mFooterView.setOnClickListener(v -> startLoadMore());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView wraps the adapter together with its headers and footers when the adapter is
        // set, so the footer is added before super.setAdapter.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Clears a load that was still running, so the next trigger can fire again.
            mPullLoading = false;
            mFooterView.setLoading(false);
            mFooterView.show();
        } else {
            mFooterView.hide();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // Collapses the header even when no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setLoading(false);
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time == null ? "" : time;
    }

    public boolean ismPullRefreshing() {
        return mPullRefreshing;
    }

    /** Whether the "loading" progress is shown in the footer while more rows load. */
    public void setmIsHaveLoadingprogress(boolean isHaveLoadingprogress) {
        mIsHaveLoadingprogress = isHaveLoadingprogress;
    }

    /** Whether the list may be pulled at all. */
    public void setmIsDrag(boolean isDrag) {
        mIsDrag = isDrag;
    }

    public XListViewFooter getmFooterView() {
        return mFooterView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Heights below zero are clamped: a header at 10 px and a move of -36 px gives 10 - 20 =
        // -10, stored as 0.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        mHeaderView.setHeight(lp.height);
        // A running refresh wins; otherwise the text says whether letting go now would pass the
        // threshold, judged on the requested height before clamping.
        mHeaderView.setText(mPullRefreshing ? "Refreshing..." : height > mHeaderHeight ? "Release to refresh" : "Pull to refresh");
        // Only a listener that implements OnXScrollListener hears header moves; a plain
        // OnScrollListener does not.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        // With the progress turned off the footer keeps its idle look, but the load still counts
        // as running until stopLoadMore.
        mFooterView.setLoading(mIsHaveLoadingprogress);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN this view never received, so the first move is not
        // measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so the list's own movement does not skew the delta;
                // positive when the finger moves down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int current = mHeaderView.getLayoutParams().height;
                // The header moves only while pulling is allowed, no refresh runs and the header
                // row is visible, and then only if it is already open or the finger goes down; an
                // upward move on a closed header just scrolls the list.
                if (mIsDrag && mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (current > 0 || deltaY > 0)) {
                    // E.g. a header at 40 px and a 27 px move down gives 40 + 15 = 55 px.
                    setHeaderHeight((int) (current + deltaY / OFFSET_RADIO));
                }
                break;
            // Up, cancel and every other action end the drag.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing) {
                    // With a 180 px threshold, a 200 px header starts a refresh and parks at 180
                    // px, while a header of exactly 180 px closes.
                    if (mHeaderView.getLayoutParams().height > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still reaches ListView, so the list scrolls and handles taps as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once any scroll starts this stays true; nothing in the class sets it back.
        if (scrollState != SCROLL_STATE_IDLE) {
            mUserScrolled = true;
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Loads when the last visible position reaches the end, e.g. first row 7 plus 5 visible
        // makes 12 of 12; a total of two rows or fewer never triggers here, though a footer tap
        // still can.
        if (mUserScrolled && mEnablePullLoad && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getAdapter() != null && getAdapter().getCount() > 2) {
            startLoadMore();
        }
    }
}
