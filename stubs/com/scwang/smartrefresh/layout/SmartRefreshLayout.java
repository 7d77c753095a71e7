// Stand-in for SmartRefreshLayout 1.x (not served; 2.x renamed its packages): holds one content
// view, shows a header when the content (at its top) is pulled down and a footer when it (at its
// bottom) is pulled up; a pull past the header's/footer's height calls the refresh/load-more
// listener, and finishRefresh()/finishLoadMore() put the layout back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mContent == null && !(child instanceof RefreshInternal)) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && !(child instanceof RefreshInternal)) {
            mContent = child;
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    /**
     * Goes back to None at once, with no finished state and no delay, unlike the library's
     * finishRefresh(), which shows the finished header for a moment before sliding back.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            moveTo(0, RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            moveTo(0, RefreshState.None);
        }
        return this;
    }

    /** Starts a refresh as if the user had pulled the header down. */
    @Override
    public boolean autoRefresh() {
        // Jumps straight to Refreshing and calls the refresh listener at once, unlike the library,
        // which first animates the header open.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    private int headerHeight() {
        return mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight();
    }

    private int threshold(int measured) {
        int min = (int) (48 * getResources().getDisplayMetrics().density);
        return Math.max(measured, min);
    }

    private void startRefresh() {
        moveTo(headerHeight(), RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveTo(-footerHeight(), RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Sets the offset at once and asks for a layout, so the content jumps to place with no
     * transition, unlike the library, which animates the spinner to its target.
     */
    private void moveTo(int spinner, RefreshState state) {
        mSpinner = spinner;
        if (state != mState) {
            RefreshState old = mState;
            mState = state;
            if (mRefreshHeader != null) {
                mRefreshHeader.onStateChanged(this, old, state);
            }
            if (mRefreshFooter != null) {
                mRefreshFooter.onStateChanged(this, old, state);
            }
        }
        requestLayout();
    }

    private boolean contentCanScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    /**
     * Drags are found only by intercepting touches here, unlike the library, which also takes part
     * in nested scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !contentCanScroll(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mEnableLoadMore && !contentCanScroll(1)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
                    return mDragging;
                }
                // The offset is a straight half of the finger's travel, so 120 px down gives a 60
                // px offset, unlike the library, which damps the pull along a curve.
                int spinner = (int) ((ev.getY() - mDownY) / 2);
                if (spinner > 0 && mEnableRefresh) {
                    moveTo(spinner, spinner >= threshold(headerHeight())
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (spinner < 0 && mEnableLoadMore) {
                    moveTo(spinner, -spinner >= threshold(footerHeight())
                            ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    moveTo(0, RefreshState.None);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else if (mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
                        moveTo(0, RefreshState.None);
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child == mContent) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContent != null) {
            int bottom = top + mSpinner + mContent.getMeasuredHeight();
            mContent.layout(left, top + mSpinner, left + mContent.getMeasuredWidth(), bottom);
            contentBottom = bottom;
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top + mSpinner - header.getMeasuredHeight(),
                    left + header.getMeasuredWidth(), top + mSpinner);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.layout(left, contentBottom, left + footer.getMeasuredWidth(),
                    contentBottom + footer.getMeasuredHeight());
        }
    }
}
