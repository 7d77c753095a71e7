/*
 * Opens a web page in the Tencent smtt WebView. startWithUrl and start put the address and title
 * into intent extras, and onCreate reads them back. onCreate then sets up the web view, ties a
 * progress bar to load progress and loads the address. Back first walks the web view's history and
 * leaves the activity only when there is none left, while the close button finishes at once.
 */
package com.syrevel.retailplus.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * An H5 page in the app's web view: the address and title it is started with, back walking the
 * page history, close leaving the page.
 */
public class YiZhiH5Activity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;

    public static void startWithUrl(Context context, String url, String title) {
        start(context, YiZhiH5Activity.class, url, title);
    }

    /**
     * This is package-private and takes the target class, so another activity class can be started
     * with the same two extras.
     */
    static void start(Context context, Class<?> page, String url, String title) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yizhi_h5);
        webView = findViewById(R.id.web_view);
        ProgressBar loading_pb = findViewById(R.id.loading_pb);
        // The share button is hidden because this page offers no sharing.
        findViewById(R.id.btn_share).setVisibility(View.GONE);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on so that script-driven H5 pages run, and wide viewport
        // with overview mode fits the page width to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value, such as 40 on a new navigation, shows it
                // again.
                loading_pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                loading_pb.setProgress(newProgress);
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The button routes through onBackPressed, so it follows the same history rule as the
        // system back key.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
