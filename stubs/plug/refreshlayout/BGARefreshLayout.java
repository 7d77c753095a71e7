// Stand-in for BGARefreshLayout (the BGA pull-to-refresh layout, not served): holds its content
// view; pulled down with the content at its top, it shows the view holder's header, and released
// past the header's height it calls the delegate's onBGARefreshLayoutBeginRefreshing; dragged up
// with the content at its end, it asks the delegate for more, showing the loading-more footer
// while the delegate loads. endRefreshing()/endLoadingMore() put it back.
package plug.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true when it starts loading more; the layout then waits for endLoadingMore(). */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private boolean mIsShowLoadingMoreView = true;
    private int mState = BGARefreshViewHolder.STATE_IDLE;
    private boolean mLoadingMore;
    private boolean mDragging;
    private float mDownY;
    private final int mTouchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != mHeaderView && child != mFooterView) {
            if (mContent == null) {
                mContent = child;
            }
            if (mFooterView != null && (index < 0 || index > indexOfChild(mFooterView))) {
                index = indexOfChild(mFooterView);
            }
        }
        super.addView(child, index, params);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
            removeView(mFooterView);
        }
        mViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        mFooterView.setVisibility(GONE);
        addView(mFooterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the footer shows while loading more. */
    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
        if (mFooterView != null) {
            mFooterView.setVisibility(mLoadingMore && isShowLoadingMoreView ? VISIBLE : GONE);
        }
    }

    public void endRefreshing() {
        if (mState == BGARefreshViewHolder.STATE_REFRESHING) {
            changeState(BGARefreshViewHolder.STATE_IDLE);
        }
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    /**
     * This is private here, so code cannot start a refresh itself. In BGARefreshLayout,
     * beginRefreshing is public and also calls the delegate.
     */
    private void beginRefreshing() {
        changeState(BGARefreshViewHolder.STATE_REFRESHING);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        if (mLoadingMore || mState != BGARefreshViewHolder.STATE_IDLE || mDelegate == null
                || mViewHolder == null || !mViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = true;
            setIsShowLoadingMoreView(mIsShowLoadingMoreView);
        }
    }

    private void changeState(int state) {
        mState = state;
        if (mViewHolder != null) {
            mViewHolder.onStateChanged(state);
            mHeaderView.setVisibility(state == BGARefreshViewHolder.STATE_IDLE ? GONE : VISIBLE);
        }
    }

    private boolean contentCanScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    /** Starts a pull down, or asks for more, once a drag has gone past the touch slop. */
    private boolean checkDrag(float dy) {
        if (mState != BGARefreshViewHolder.STATE_IDLE || mLoadingMore || mViewHolder == null) {
            return false;
        }
        if (dy > mTouchSlop && !contentCanScroll(-1)) {
            return true;
        }
        // More is asked for only when the content is dragged up past the touch slop and cannot
        // scroll any further down. BGARefreshLayout also asks for more when a list or RecyclerView
        // inside it is scrolled to its end.
        if (dy < -mTouchSlop && !contentCanScroll(1)) {
            beginLoadingMore();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = checkDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = checkDrag(ev.getY() - mDownY);
                }
                if (mDragging) {
                    // The header here is only shown or hidden by state and never follows the
                    // finger. In BGARefreshLayout the header slides down with the pull.
                    float threshold = Math.max(mHeaderView.getHeight(),
                            48 * getResources().getDisplayMetrics().density);
                    changeState((ev.getY() - mDownY) / 2 >= threshold
                            ? BGARefreshViewHolder.STATE_RELEASE_REFRESH
                            : BGARefreshViewHolder.STATE_PULL_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == BGARefreshViewHolder.STATE_RELEASE_REFRESH
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        beginRefreshing();
                    } else {
                        changeState(BGARefreshViewHolder.STATE_IDLE);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
