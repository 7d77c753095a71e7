/*
 * Hosts a web learning page in a Tencent X5 WebView and links it to native features. The page
 * address is fetched from the server at startup. onCreate configures the WebView, its URL routing,
 * its file chooser, the title-bar buttons and the share popup, then calls requestMoLearningUrl,
 * whose callback loads the returned URL. Both the file-chooser flow and the QR-scan flow start
 * another activity and finish in onActivityResult: the pending chooser callback waits in
 * valueCallback2 until a picker result arrives, and a scanned code is pushed back into the page
 * through JavaScript. Back navigation walks the WebView history before it leaves the activity.
 */
package com.syrevel.retailplus.main;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MoLearningActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar loading_pb;
    private View btn_share;
    /**
     * Pending file-chooser callback from onShowFileChooser. onActivityResult answers it and sets
     * it to null, so the same callback is not answered twice.
     */
    private ValueCallback<Uri[]> valueCallback2;
    /**
     * Last URL seen by shouldOverrideUrlLoading that did not contain wx.tenpay. It is sent as the
     * Referer header when a wx.tenpay URL is loaded, and it is null until the first such URL
     * passes through.
     */
    private String referer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yizhi_h5);

        webView = findViewById(R.id.web_view);
        loading_pb = findViewById(R.id.loading_pb);
        btn_share = findViewById(R.id.btn_share);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Appends a marker to the default user agent string, which page scripts can read from
        // navigator.userAgent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/RPlus/3.20.401");

        NativeX5WebViewInteractive nativeJavaScriptInteractive = new NativeX5WebViewInteractive();
        // Page scripts reach the bridge under the name its toString returns, "Android", for
        // example Android.moSchoolScanQRCode(...).
        webView.addJavascriptInterface(nativeJavaScriptInteractive, nativeJavaScriptInteractive.toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // never allow mixed content
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置网络图片加载
        webSettings.setBlockNetworkImage(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // wx.tenpay URLs are reloaded with an explicit Referer header holding the last
                // other URL. referer is not updated on this branch, so a chain of such URLs keeps
                // the same Referer.
                if (url.contains("wx.tenpay")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", referer);
                    view.loadUrl(url, map);
                } else {
                    referer = url;
                    // The WebView cannot load payment-app schemes, so these are handed to the
                    // system as ACTION_VIEW intents.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                        } catch (Exception e) {
                            new AlertDialog.Builder(MoLearningActivity.this).setMessage(R.string.alipay_not_detected).setPositiveButton(R.string.learning_install, (dialog, which) -> {
                                Uri uri = Uri.parse("https://d.alipay.com");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }).setNegativeButton(getString(R.string.cancelled), null).show();
                        }
                        return true;
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url);
                    }
                }
                // Returning true means the WebView never navigates by itself, so every load goes
                // through the branches above.
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // reject pages with invalid certificates
                sslErrorHandler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is hidden only at 100. Any lower value shows it again, so each new
                // navigation brings the bar back.
                if (newProgress == 100) {
                    loading_pb.setVisibility(View.GONE);
                } else {
                    loading_pb.setVisibility(View.VISIBLE);
                    loading_pb.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored so onActivityResult can hand the chosen file back. If another chooser
                // opens first, the earlier callback is overwritten.
                valueCallback2 = filePathCallback;
                // -1: no media type chosen yet
                int chooserMode = -1;
                final String[] array = fileChooserParams.getAcceptTypes();
                for (String str:array){
                    if (str.contains("image")){
                        if (chooserMode == -1){
                            chooserMode = PictureMimeType.ofImage();
                        } else {
                            chooserMode &= PictureMimeType.ofImage();
                        }
                    } else if (str.contains("audio")){
                        if (chooserMode == -1){
                            chooserMode = PictureMimeType.ofAudio();
                        } else {
                            chooserMode &= PictureMimeType.ofAudio();
                        }
                    } else if (str.contains("video")){
                        if (chooserMode == -1){
                            chooserMode = PictureMimeType.ofVideo();
                        } else {
                            chooserMode &= PictureMimeType.ofVideo();
                        }
                    }
                }
                // If there are no accept types or none of them match, the picker falls back to
                // image selection.
                if (chooserMode == -1){
                    chooserMode = PictureMimeType.ofImage();
                }
                // Returning true tells the WebView that the result will come later through
                // filePathCallback.
                PhotoSelectorUtils.photo_single_select_type(MoLearningActivity.this, chooserMode);
                return true;
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText("");
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // Closing asks for confirmation and then finishes the activity, whatever is in the WebView
        // history.
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            String confirm_to_exit = MoLearningActivity.this.getString(R.string.confirm_to_exit);
            new AlertDialog.Builder(MoLearningActivity.this).setMessage(confirm_to_exit)
                    .setPositiveButton(MoLearningActivity.this.getString(R.string.quit_enterprise_ok),
                            (dialog, which) -> finish())
                    .setNegativeButton(MoLearningActivity.this.getString(R.string.quit_enterprise_cancel), null).show();
        });

        // Each tap inflates a new popup with cancel, copy-URL and reload actions anchored to the
        // bottom of the screen.
        btn_share.setOnClickListener(view -> {
            View contentView = getLayoutInflater().inflate(R.layout.pop_ios_bottom,null);
            PopupWindow mPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            WindowManager.LayoutParams lp = MoLearningActivity.this.getWindow().getAttributes();
            // Dims the activity window while the popup is open. The dismiss listener restores
            // alpha 1.0 whichever way the popup closes.
            lp.alpha = 0.7f;
            MoLearningActivity.this.getWindow().setAttributes(lp);
            mPopWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lpD = MoLearningActivity.this.getWindow().getAttributes();
                lpD.alpha = 1.0f;
                MoLearningActivity.this.getWindow().setAttributes(lpD);
            });
            mPopWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            contentView.findViewById(R.id.cancel_view).setOnClickListener(cancel_view -> {
                if (mPopWindow.isShowing()) mPopWindow.dismiss();
            });
            contentView.findViewById(R.id.copy_view).setOnClickListener(copy_view -> {
                // Copies the address currently shown in the WebView, which may differ from the URL
                // first fetched from the server.
                String shareStr = webView.getUrl();
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareStr);
                ToastManage.s(MoLearningActivity.this,getString(R.string.m_learning_copy_success));
                if (mPopWindow.isShowing()) mPopWindow.dismiss();
            });
            contentView.findViewById(R.id.refresh_view).setOnClickListener(refresh_view -> {
                webView.reload();
                if (mPopWindow.isShowing()) mPopWindow.dismiss();
            });
        });

        // Called last because its response callback loads straight into the WebView, which must
        // already be configured.
        requestMoLearningUrl();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and leaves the activity only when no history
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    class NativeX5WebViewInteractive {

        @Override
        @JavascriptInterface
        public String toString() {
            return "Android";
        }

        @JavascriptInterface
        public void moSchoolScanQRCode(String param) {
            // @JavascriptInterface methods run on a WebView background thread, so the activity
            // start is posted to the UI thread. Without camera permission the method only requests
            // it with code 1 and does not start the scanner, so the page has to call again.
            if (ContextCompat.checkSelfPermission(MoLearningActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MoLearningActivity.this, new String[]{Manifest.permission.CAMERA}, 1);

            } else {
                // Request code 1001 matches the branch in onActivityResult that also expects
                // result code 1002 and a non-null Intent.
                runOnUiThread(() -> startActivityForResult(new Intent(MoLearningActivity.this, QRCodeMoLearningActivity.class), 1001));
            }
        }
    }

    // MARK: -- Http Methods --

    private void requestMoLearningUrl() {
        // The progress dialog is shown with a tag so that both callbacks can find it and dismiss
        // it.
        new RPProgressFragment().show(getFragmentManager(), "getMoLearningUrl");
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .getMoLearningUrl("0").enqueue(new RPlusCallBack<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                super.onResponse(call, response);
                DialogFragment pfgm = (DialogFragment) getFragmentManager().findFragmentByTag("getMoLearningUrl");
                // Dismissal is skipped if the activity is finishing or the dialog never appeared.
                // dismissAllowingStateLoss avoids an exception when the reply arrives after state
                // has been saved.
                if (!isFinishing() && pfgm != null && pfgm.getDialog() != null && pfgm.getDialog().isShowing()) {
                    pfgm.dismissAllowingStateLoss();
                }
                // The response body is the page URL and is loaded unchanged.
                String urlStr = response.body();
                webView.loadUrl(urlStr);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure only the dialog is dismissed, and nothing is loaded into the WebView.
                super.onFailure(call, t);
                DialogFragment pfgm = (DialogFragment) getFragmentManager().findFragmentByTag("getMoLearningUrl");
                if (!isFinishing() && pfgm != null && pfgm.getDialog() != null && pfgm.getDialog().isShowing()) {
                    pfgm.dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 909 and 188 are both handled as media-picker results.
        if (requestCode == 909 || requestCode == 188) {
            Uri result = null;
            if (resultCode == RESULT_OK) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first item of the selection list goes back to the page, as a Uri parsed
                // from its path.
                String path = selectList.get(0).getPath();
                result = Uri.parse(path);
                if (valueCallback2 != null) {
                    valueCallback2.onReceiveValue(new Uri[]{result});
                    valueCallback2 = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (valueCallback2 != null) {
                    // Answering with null tells the page that no file was chosen.
                    valueCallback2.onReceiveValue(null);
                    valueCallback2 = null;
                }
            }
        } else if (requestCode == 1001 && resultCode == 1002 && data != null) {
            // A scan result without a qrCode extra sends the WebView back one page. For example, a
            // scanned value of ab"c becomes the call sendScanQRCodetParameter("ab\"c").
            String qrCode = data.getStringExtra("qrCode");
            if (qrCode == null) webView.goBack(); else {
                // pass the scanned text as an escaped string literal
                String javaScript = "javascript:sendScanQRCodetParameter(" + JSONObject.quote(qrCode) + ")";
                // The script's return value is not used, so this callback does nothing.
                ValueCallback<String> valueCallback = new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String param) {
                    }
                };
                webView.evaluateJavascript(javaScript, valueCallback);
            }
        }
    }
}
