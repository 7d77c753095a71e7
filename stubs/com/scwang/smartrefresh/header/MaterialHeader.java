// Stand-in for SmartRefreshLayout 1.x's header module (not served; 2.x renamed its packages):
// a header that shows a spinning progress circle while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar progress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only switches visibility, and the bar stays visible from construction until the first
        // state change, unlike the library's header, whose circle follows the pull.
        progress.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : INVISIBLE);
    }
}
