/*
 * Shows a KPI chart page full-screen in a WebView, with date, side and domain labels passed in by
 * the launching Intent, and lets the user switch between two display modes, reload the page or
 * close the screen. onCreate inflates the layout and then runs findView, initData and addAction in
 * that order, because initData writes into the views findView looks up and ends by loading the
 * page. The fields isColumn, mStrURL and string are shared by initData, the click listener and
 * loadView. The mode toggle flips isColumn, swaps which label block is visible and which page
 * mStrURL names, and then has loadView rebuild the URL from them.
 */
package com.syrevel.retailplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;

public class KipLiveLandSpaceActivity extends BaseActivity implements
        ActivityInterface {
    private View mView;
    private RelativeLayout mRlyZoomOut, mRlyTendyency, mRlyRefresh,
            mRelalayoutGotoTrend;
    private LinearLayout mLlyShowOne, mLlyShowTwo;
    private TextView mTvLeftShow, mTvRightShow, mTvDateOne, mTvDateTwo,
            mTvDateThree, mTvDateColumnThree, mTvDateColumnFour, mTvDomainNameOne,
            mTvDomainNameTwo, mTvChart, mTvRefresh, mTvZoomOut;
    private WebView mWebview;
    /**
     * True selects the column layout (mLlyShowTwo shown, compare label) and false the tendency
     * layout (mLlyShowOne shown); it is read from the Intent and flipped by the chart button.
     */
    private boolean isColumn = false;
    /**
     * string holds the full page URL with its query; mStrURL is the page address that loadView
     * swaps in ahead of the query.
     */
    private String strDates, strDateTwo, strDateThree, strDateFour, string,
            mStrURL;
    /**
     * Sent to the page as the ct2 query parameter, but only when mStrURL names the comparison
     * page.
     */
    private int mIntCt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this and the fullscreen
        // flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.kpi_live_to_landspace,
                null);
        setContentView(mView);
        findView();
        initData();
        addAction();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the app-wide exit flag is set, the screen closes itself; otherwise it registers
        // itself with Control as the current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
        } else {
            Control.getControl().setCurrentActivity(getClass());
        }
        // Language is refreshed first so the three labels below resolve in the current locale;
        // this runs on every resume, not only on creation. The chart label follows isColumn, as
        // initData and the toggle set it.
        setTextByLangue();
        mTvChart.setText(getString(isColumn ? R.string.compare_chart : R.string.tendency_chart));
        mTvRefresh.setText(getString(R.string.refresh));
        mTvZoomOut.setText(getString(R.string.zoom_out));
    }

    @Override
    public void findView() {
        mRlyZoomOut = (RelativeLayout) mView
                .findViewById(R.id.kpi_live_to_landspace_relalayout_zoomout);
        mRlyTendyency = (RelativeLayout) mView
                .findViewById(R.id.kpi_liv_to_landspace_relalayout_tendyency);
        mRlyRefresh = (RelativeLayout) mView
                .findViewById(R.id.kpi_live_to_landspace_relalayout_refresh);
        mLlyShowOne = (LinearLayout) mView
                .findViewById(R.id.kpi_live_to_landspace_show_column_lly_one);
        mLlyShowTwo = (LinearLayout) mView
                .findViewById(R.id.kpi_live_to_landspace_show_column_lly_two);
        mTvRightShow = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_right);
        mTvLeftShow = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_left);
        mTvDateOne = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_date_one);
        mTvDateTwo = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_date_two);
        mTvDateThree = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_date_three);
        mTvDateColumnThree = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_date_column_three);
        mTvDateColumnFour = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_date_column_four);
        mTvDomainNameOne = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_domainname_one);
        mTvDomainNameTwo = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_tv_domainname_two);
        mTvChart = (TextView) mView
                .findViewById(R.id.kpi_live_to_landspace_to_chart);
        mWebview = (WebView) mView
                .findViewById(R.id.kpi_live_landspace_webview);
        // This uses the same id as mRlyTendyency, so both fields hold the one chart-switch view:
        // the click is bound through one field and the icon is set through the other.
        mRelalayoutGotoTrend = (RelativeLayout) mView
                .findViewById(R.id.kpi_liv_to_landspace_relalayout_tendyency);
        mTvRefresh = (TextView) mView
                .findViewById(R.id.button_refresh_lands_txt);
        mTvZoomOut = (TextView) mView
                .findViewById(R.id.kpi_live_to_txt_zoom_out);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives false, so the tendency layout is the default.
        isColumn = intent.getBooleanExtra("isColumn", false);
        strDates = intent.getStringExtra("strDates");
        strDateFour = intent.getStringExtra("strDateFour");
        strDateTwo = intent.getStringExtra("strDateTwo");
        strDateThree = intent.getStringExtra("strDateThree");
        // Column mode fills two date slots from strDates and strDateFour. Tendency mode fills
        // three slots, with strDateThree going to the second slot and strDateTwo to the third.
        if (isColumn) {
            mLlyShowOne.setVisibility(View.GONE);
            mLlyShowTwo.setVisibility(View.VISIBLE);
            mRelalayoutGotoTrend
                    .setBackgroundResource(R.drawable.button_compare_c);
            mTvChart.setText(getString(R.string.compare_chart));
            mTvDateColumnThree.setText(strDates);
            mTvDateColumnFour.setText(strDateFour);
        } else {
            mLlyShowOne.setVisibility(View.VISIBLE);
            mLlyShowTwo.setVisibility(View.GONE);
            mRelalayoutGotoTrend.setBackgroundResource(R.drawable.button_tendency);
            mTvChart.setText(getString(R.string.tendency_chart));
            mTvDateTwo.setText(strDateThree);
            mTvDateThree.setText(strDateTwo);
            mTvDateOne.setText(strDates);
        }
        String mStrLeft = intent.getStringExtra("strLeft");
        String mStrRight = intent.getStringExtra("strRight");
        String mDomainName = intent.getStringExtra("mDomainName");
        // These fill only while the field is unset; on the first call from onCreate both are still
        // null, so the Intent values are taken.
        if (string == null || string.equals("")) {
            string = intent.getStringExtra("string");
        }
        if (mStrURL == null || mStrURL.equals("")) {
            mStrURL = intent.getStringExtra("mStrURL");
        }

        // When mStrURL matches one of the two known pages, its icon replaces the one chosen from
        // isColumn above.
        if (mStrURL.equals(Common.SERVER_PORT_OWNER + Common.COMBININGHTML_URL)) {
            mRelalayoutGotoTrend
                    .setBackgroundResource(R.drawable.button_compare_c);
        } else if (mStrURL.equals(Common.SERVER_PORT_OWNER + Common.COMPARISONHTML_URL)) {
            mRelalayoutGotoTrend.setBackgroundResource(R.drawable.button_tendency);
        }
        mIntCt2 = intent.getIntExtra("mIntCt2", 0);
        mTvLeftShow.setText(mStrLeft);
        mTvRightShow.setText(mStrRight);
        mTvDomainNameOne.setText(mDomainName);
        mTvDomainNameTwo.setText(mDomainName);
        // Runs last so that string, mStrURL and mIntCt2 are all set before the URL is built.
        loadView();

    }

    @Override
    public void addAction() {
        // Each of the three views gets its own listener instance, and each listener dispatches on
        // the clicked view's id.
        mRlyZoomOut.setOnClickListener(new MyClickListener());
        mRlyTendyency.setOnClickListener(new MyClickListener());
        mRlyRefresh.setOnClickListener(new MyClickListener());

    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.kpi_live_to_landspace_relalayout_zoomout:
                    finish();
                    break;
                case R.id.kpi_liv_to_landspace_relalayout_tendyency:
                    // The toggle switches the label, icon, visible date block and target page
                    // together, so isColumn and mStrURL always change as a pair.
                    if (!isColumn) {
                        mRelalayoutGotoTrend
                                .setBackgroundResource(R.drawable.button_compare_c);
                        mTvChart.setText(getString(R.string.compare_chart));
                        isColumn = true;
                        mStrURL = Common.SERVER_PORT_OWNER + Common.COMBININGHTML_URL;
                        mLlyShowOne.setVisibility(View.GONE);
                        mLlyShowTwo.setVisibility(View.VISIBLE);
                        mTvDateColumnThree.setText(strDates);
                        mTvDateColumnFour.setText(strDateFour);
                    } else {
                        mRelalayoutGotoTrend.setBackgroundResource(R.drawable.button_tendency);
                        mTvChart.setText(getString(R.string.tendency_chart));
                        isColumn = false;
                        mStrURL = Common.SERVER_PORT_OWNER + Common.COMPARISONHTML_URL;
                        mLlyShowOne.setVisibility(View.VISIBLE);
                        mLlyShowTwo.setVisibility(View.GONE);
                        mTvDateOne.setText(strDates);
                        mTvDateTwo.setText(strDateThree);
                        mTvDateThree.setText(strDateTwo);
                    }
                    // Reloads with the new page address while keeping the query that string
                    // already holds.
                    loadView();
                    break;
                case R.id.kpi_live_to_landspace_relalayout_refresh:
                    loadView();
                    break;

                default:
                    break;
            }

        }

    }

    private void loadView() {
        // JavaScript is enabled before the empty check, so the setting applies even when nothing
        // is loaded.
        mWebview.getSettings().setJavaScriptEnabled(true);
        if (TextUtils.isEmpty(string)) {
            return;
        }
        String[] strRoot = string.split("\\?");
        string = string.replace(strRoot[0], mStrURL);
        if (mStrURL.equals(Common.SERVER_PORT_OWNER + Common.COMPARISONHTML_URL)) {
            string = string + "&ct2=" + mIntCt2;
        }
        mWebview.loadUrl(string);
    }

    /**
     * Refresh text by language
     */
    private void setTextByLangue() {
        Tool.updateLanguage(this);
    }
}
