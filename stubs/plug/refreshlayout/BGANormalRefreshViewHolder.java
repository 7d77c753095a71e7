// Stand-in for the BGA refresh layout's plain view holder (BGARefreshLayout, not served): a
// header that says in words whether to pull, to release, or that it is refreshing.
package plug.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    private TextView mHeaderView;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = new TextView(mContext);
            mHeaderView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            mHeaderView.setPadding(pad, pad, pad, pad);
            onStateChanged(STATE_PULL_DOWN);
        }
        return mHeaderView;
    }

    @Override
    public void onStateChanged(int state) {
        if (mHeaderView == null) {
            return;
        }
        switch (state) {
            case STATE_RELEASE_REFRESH:
                mHeaderView.setText("Release to refresh");
                break;
            case STATE_REFRESHING:
                mHeaderView.setText("Refreshing...");
                break;
            default:
                mHeaderView.setText("Pull down to refresh");
                break;
        }
    }
}
