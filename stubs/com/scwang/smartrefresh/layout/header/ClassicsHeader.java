// Stand-in for SmartRefreshLayout 1.x (not served; 2.x renamed its packages): a header that shows
// the refresh state in words and the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_UPDATE = "'Last update' M-d HH:mm";

    private final TextView titleText;
    private final TextView updateText;
    private Date lastUpdate;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleText = new TextView(context);
        titleText.setText(REFRESH_HEADER_PULLING);
        updateText = new TextView(context);
        updateText.setVisibility(GONE);
        addView(titleText);
        addView(updateText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                titleText.setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                titleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                titleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            case None:
                // Leaving a refresh always shows the finished text and stamps the time, so the
                // failed text is never set, unlike the library, which shows it after a failed
                // refresh.
                if (oldState == RefreshState.Refreshing) {
                    titleText.setText(REFRESH_HEADER_FINISH);
                    // The time lives only in this view, so a new header starts with no update
                    // line, unlike the library, which keeps the time in shared preferences.
                    lastUpdate = new Date();
                }
                break;
            default:
                break;
        }
        if (lastUpdate != null) {
            updateText.setVisibility(VISIBLE);
            updateText.setText(formatUpdate(lastUpdate));
        }
    }

    private static String formatUpdate(Date date) {
        try {
            return new SimpleDateFormat(REFRESH_HEADER_UPDATE, Locale.getDefault()).format(date);
        } catch (IllegalArgumentException e) {
            // The label is not a valid pattern: show it followed by the time.
            return REFRESH_HEADER_UPDATE.replace("M-d HH:mm", "")
                    + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(date);
        }
    }
}
