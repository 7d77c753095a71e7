// Stand-in for the BGA refresh layout's view holder (BGARefreshLayout, not served): makes the
// header that BGARefreshLayout shows while pulled down or refreshing, and the footer it shows
// while loading more, which says the loading-more text.
package plug.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {
    /** States the layout hands to {@link #onStateChanged}. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PULL_DOWN = 1;
    public static final int STATE_RELEASE_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;

    protected final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private String mLoadingMoreText = "Loading...";
    private TextView mLoadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setLoadingMoreText(String loadingMoreText) {
        mLoadingMoreText = loadingMoreText;
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setText(loadingMoreText);
        }
    }

    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    View getLoadMoreFooterView() {
        if (mLoadMoreFooterView == null) {
            mLoadMoreFooterView = new TextView(mContext);
            mLoadMoreFooterView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            mLoadMoreFooterView.setPadding(pad, pad, pad, pad);
            mLoadMoreFooterView.setText(mLoadingMoreText);
        }
        return mLoadMoreFooterView;
    }

    /** The header shown above the content while pulled down or refreshing. */
    public abstract View getRefreshHeaderView();

    /** Shows one of the STATE_ values in the header. */
    public abstract void onStateChanged(int state);
}
