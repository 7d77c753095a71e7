/*
 * Hosts a JavaScript-enabled WebView on the Common.MILLSTONE_DOMAIN page, with a back button that
 * first walks the page history and a close button that finishes the activity. Links that do not
 * start with http are not loaded. The window goes full screen in landscape.
 */
package com.module.retail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrevel.bo.Common;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

public class DataBacklogActivity extends BaseActivity {

    private WebView mWebView;

    public static void start(Context context) {
        Intent intent = new Intent(context, DataBacklogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_backlog);

        findViewById(R.id.btn_back).setOnClickListener(v -> {
            // Back goes one page back in the WebView's history, and finishes the activity only
            // when there is no history left.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(v -> {
            finish();
        });

        mWebView = findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(Common.MILLSTONE_DOMAIN);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView this URL is handled, so links that do not start
                // with http are ignored instead of loaded.
                if (!url.startsWith("http")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());

        orientation(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the in-memory cache only (false leaves disk files), then destroys the WebView to
        // release it.
        mWebView.clearCache(false);
        mWebView.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation(newConfig.orientation);
    }

    private void orientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消设置全屏
        }
    }
}
