/*
 * Shows a report page in an embedded web view whose address is fetched from the server. onCreate
 * enables scripts, DOM storage, zooming and fit-to-screen layout, hides the share button and
 * clears the title. It then requests the URL while a progress dialog is shown. A successful
 * response loads its body as the address, and a failure only removes the dialog. Back steps
 * through the page history before leaving, and the close button asks for confirmation before
 * finishing.
 */
package com.syrevel.retailplus.main;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 报表中心
 */
public class ReportsCenterActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar loading_pb;
    private View btn_share;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yizhi_h5);
        webView = findViewById(R.id.web_view);
        loading_pb = findViewById(R.id.loading_pb);
        btn_share = findViewById(R.id.btn_share);
        btn_share.setVisibility(View.GONE);  //不需要右上角的分享

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setSupportZoom(true);//表示支持缩放
        mWebSettings.setBuiltInZoomControls(true);//表示可以使用缩放的功能
        mWebSettings.setJavaScriptEnabled(true);//表示支持Javascript的脚本：
        mWebSettings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
        mWebSettings.setUseWideViewPort(true);// 缩放至屏幕的大小
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode is available only from Lollipop; older versions keep the web view's
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);// 不允许混合内容
        }
        mWebSettings.setBlockNetworkImage(false);

        // Only the certificate callback is overridden; every other navigation event keeps the
        // client's default behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不继续加载
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at exactly 100; any other value, say 45, makes it visible
                // and sets its progress to 45.
                if (newProgress == 100) {
                    loading_pb.setVisibility(View.GONE);
                } else {
                    loading_pb.setVisibility(View.VISIBLE);
                    loading_pb.setProgress(newProgress);
                }
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText("");
        // Goes through onBackPressed, so this button also steps back in page history first.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // Only the positive button finishes the activity; the negative button has a null listener,
        // so it just closes the dialog.
        findViewById(R.id.btn_close).setOnClickListener(v -> new AlertDialog.Builder(ReportsCenterActivity.this).setMessage(getString(R.string.confirm_to_exit)).setPositiveButton(getString(R.string.quit_enterprise_ok), (dialog, which) -> finish()).setNegativeButton(getString(R.string.quit_enterprise_cancel), null).show());


        // Called last, after both web clients are set, so progress for the loaded page already
        // reaches the bar.
        requestReportsUrl();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private  void requestReportsUrl(){
        // The tag "getReportsUrl" is how both callbacks find this dialog again, so the show call
        // and the lookups must use the same string.
        new RPProgressFragment().show(getFragmentManager(), "getReportsUrl");
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getReportsUrl("1").enqueue(new RPlusCallBack<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                super.onResponse(call, response);
                DialogFragment progressFragment = (DialogFragment) getFragmentManager().findFragmentByTag("getReportsUrl");
                // Dismisses only while the activity is not finishing and the dialog is actually
                // showing. dismissAllowingStateLoss avoids the exception a plain dismiss throws
                // once the activity's state has been saved.
                if (!isFinishing() && progressFragment != null && progressFragment.getDialog() != null && progressFragment.getDialog().isShowing()) {
                    progressFragment.dismissAllowingStateLoss();
                }
                // The response body is used directly as the URL, and this runs whether or not the
                // dialog was dismissed above.
                webView.loadUrl(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure nothing is loaded and no retry is made, so the page stays empty.
                super.onFailure(call, t);
                DialogFragment progressFragment = (DialogFragment) getFragmentManager().findFragmentByTag("getReportsUrl");
                if (!isFinishing() && progressFragment != null && progressFragment.getDialog() != null && progressFragment.getDialog().isShowing()) {
                    progressFragment.dismissAllowingStateLoss();
                }
            }
        });
    }
}
