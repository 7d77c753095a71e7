// Stand-in for SmartRefreshLayout 1.x (not served; 2.x renamed its packages): a footer that shows
// the load-more state in words.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_NOTHING = "No more data";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setText(REFRESH_FOOTER_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullUpToLoad:
                setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                setText(REFRESH_FOOTER_LOADING);
                break;
            case Refreshing:
                setText(REFRESH_FOOTER_REFRESHING);
                break;
            // Leaving loading always shows the finished text, and the failed and no-more-data
            // texts are never set, unlike the library, which shows them after a failed load or
            // once there is no more data.
            case None:
                if (oldState == RefreshState.Loading) {
                    setText(REFRESH_FOOTER_FINISH);
                }
                break;
            default:
                break;
        }
    }
}
