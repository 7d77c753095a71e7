/*
 * Hosts an X5 WebView page listing the user forms filled in for one form, and opens the native
 * form screen to add or edit an entry. start() passes its arguments as Intent extras plus a static
 * message; onCreate reads them back, builds the page URL with the encoded token and wires the add
 * and edit buttons. The page reports its selection through the Android bridge; the activity keeps
 * the raw JSON and its parsed FormDraftInfo, which decide whether edit is enabled and what the
 * buttons hand to TaskTableSingle2Activity. A tableRefresh event reloads the page, and onDestroy
 * undoes the setup.
 */
package com.syrevel.retailplus.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.doodle.seek.SizeUtils;
import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.Tool;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MultiTableH5Activity extends BaseActivity {
    private TextView tv_title;
    private String formId;
    private String type;
    private String logId;
    private String sourceType;
    private String leftTxt;
    private String rightTxt;
    private String storeId;
    private ProgressBar progress_bar;
    private View bottom_ll, add_data_ll, edit_data_ll;
    private String jsonStr;
    private WebView webView;
    private FormDraftInfo info;
    private String url;
    private int index;
    private View tool_bar;
    private int cooperationStatus;

    /**
     * Static and shared by every instance: each start() overwrites it before launching, every
     * onDestroy resets it to null, and all three launch paths in onCreate pass it on to
     * TaskTableSingle2Activity.
     */
    private static TaskTableSingle2Activity.CheckListTableMsg checkListTableMsg;

    /**
     * Shortest entry: index -1, no check-list message and formCount -1, so onCreate does not open
     * the entry screen on its own.
     */
    public static void start(Context context, String formId, String type, String logId, String sourceType, String leftTxt, String rightTxt, String storeId) {
        start(context, formId, type, logId, sourceType, -1, leftTxt, rightTxt, "", null, -1, 0, storeId);
    }

    public static void start(Context context, String formId, String type, String logId, String sourceType, int indexs, String leftTxt, String rightTxt, String storeId, TaskTableSingle2Activity.CheckListTableMsg msg, int formCount, int cooperationStatus) {
        start(context,formId,type,logId,sourceType,indexs,leftTxt,rightTxt,storeId,msg,formCount,cooperationStatus,null);
    }

    /**
     * The extra keys here must match the ones onCreate reads; msg goes into the static field
     * rather than the Intent, and it is set before startActivity is called.
     */
    public static void start(Context context, String formId, String type, String logId, String sourceType, int indexs, String leftTxt, String rightTxt, String storeId, TaskTableSingle2Activity.CheckListTableMsg msg, int formCount, int cooperationStatus, String lockName) {
        checkListTableMsg = msg;
        Intent intent = new Intent(context, MultiTableH5Activity.class);
        intent.putExtra("FormId", formId);
        intent.putExtra("Type", type);
        intent.putExtra("LogId", logId);
        intent.putExtra("SourceType", sourceType);
        intent.putExtra("Index", indexs);
        intent.putExtra("LeftTxt", leftTxt);
        intent.putExtra("RightTxt", rightTxt);
        intent.putExtra("StoreId", storeId);
        intent.putExtra("FormCount", formCount);
        intent.putExtra("CooperationStatus", cooperationStatus);
        intent.putExtra("LockName", lockName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_table_h5);
        // Needed for refreshMsg to receive tableRefresh posts; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        tool_bar = findViewById(R.id.tool_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bottom_ll = findViewById(R.id.bottom_ll);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        add_data_ll = findViewById(R.id.add_data_ll);
        edit_data_ll = findViewById(R.id.edit_data_ll);
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            finish();
        });
        // Edit starts disabled and dimmed; only getSelectParams enables it, once the page reports
        // a selectIndex of 0 or more.
        edit_data_ll.setEnabled(false);
        edit_data_ll.setAlpha(0.5f);
        formId = getIntent().getStringExtra("FormId");
        type = getIntent().getStringExtra("Type");
        logId = getIntent().getStringExtra("LogId");
        sourceType = getIntent().getStringExtra("SourceType");
        index = getIntent().getIntExtra("Index", -1);
        leftTxt = getIntent().getStringExtra("LeftTxt");
        rightTxt = getIntent().getStringExtra("RightTxt");
        storeId = getIntent().getStringExtra("StoreId");
        cooperationStatus = getIntent().getIntExtra("CooperationStatus",0);
        // A missing FormCount defaults to 0, which makes the check at the end of onCreate open the
        // entry screen straight away.
        int formCount = getIntent().getIntExtra("FormCount",0);
        String tableName = getIntent().getStringExtra("LockName");
        if (!TextUtils.isEmpty(tableName)){
            FormAssistUtil assistUtil = new FormAssistUtil();
            assistUtil.showLockFormHint(this,tableName);
        }
        // Cooperation status 2 hides the add button and any other value shows it; edit depends
        // only on the page's selection.
        if (cooperationStatus == 2){
            add_data_ll.setVisibility(View.GONE);
        }else {
            add_data_ll.setVisibility(View.VISIBLE);
        }
        tv_title.setText(leftTxt);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setJavaScriptEnabled(true);//只要用到WebView就要开启JavaScriptEnabled（JS权限）
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true); //开启Dom缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        NativeX5WebViewInteractive webViewInteractive = new NativeX5WebViewInteractive();
        // The bridge's name comes from its toString(), so the page reaches it as
        // window.Android.getSelectParams(json); changing that string breaks the page's calls.
        webView.addJavascriptInterface(webViewInteractive, webViewInteractive.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // On API 21 and later, http resources inside an https page are blocked instead of
            // loaded.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the request, so a page behind an invalid
                // certificate does not load.
                sslErrorHandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Completion hides the progress bar and shows the bottom bar only for type "0";
                // any earlier progress value hides the bottom bar again, so the buttons stay
                // hidden while the page loads.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);
                    if (type.equals("0")) {
                        bottom_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottom_ll.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    progress_bar.setProgress(newProgress);
                }
            }
        });
        // The six {} placeholders and the six values given to Tool.format below are in the same
        // order, so logId fills logickey; clientsourcetype is fixed at 1.
        url = Common.H5_URL + "#/formlooktotable?token={}&formid={}&lang={}&type={}&logickey={}&sourcetype={}&clientsourcetype=1";
        String lang = Tool.getLanguage(CCPApplication.getInstance());
        try {
            // The token is URL-encoded so characters such as +, / and = survive as one query
            // value.
            String token = URLEncoder.encode(Control.getControl().getJwtToken(), "UTF-8");
            url = Tool.format(url, new String[]{token, formId, lang, type, logId, sourceType});
            webView.loadUrl(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastUtil.showToast(MultiTableH5Activity.this, R.string.base_load_failed);
        }
        // Parses the raw JSON again instead of using info, so it only needs one report from the
        // page; with none yet the click does nothing. A null data block gives a null detail, which
        // getFormTobeCount skips and which is still passed on. It passes -1 where edit passes the
        // page's selectIndex.
        add_data_ll.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(jsonStr)) {
                FormDraftInfo infos = new Gson().fromJson(jsonStr, FormDraftInfo.class);
                FormDraftInfo.DataBean data = infos.getData();
                TableUserDetail detail = null;
                if (data != null) {
                    detail = new TableUserDetail();
                    detail.setTableModel(data.getForm());
                    detail.setUserFromList(data.getUserFormDtos());
                    detail.setSupplementLogicKey(data.getSupplementLogicKey());
                }
                FormAssistUtil assistUtil = new FormAssistUtil();
                assistUtil.getFormTobeCount(detail);
                TaskTableSingle2Activity.start(index,MultiTableH5Activity.this, logId, formId, leftTxt, rightTxt, 0, 0, false, detail, -1, 1, storeId,-99,checkListTableMsg,cooperationStatus);
            }
        });
        // Uses the parsed info, which exists once edit is enabled, and forwards
        // info.getSelectIndex() in place of add's -1; the detail is built the same way as for add.
        edit_data_ll.setOnClickListener(view -> {
            TableUserDetail detail = null;
            FormDraftInfo.DataBean data = info.getData();
            if (data != null) {
                detail = new TableUserDetail();
                detail.setTableModel(data.getForm());
                detail.setUserFromList(data.getUserFormDtos());
                detail.setSupplementLogicKey(data.getSupplementLogicKey());
            }
            FormAssistUtil assistUtil = new FormAssistUtil();
            assistUtil.getFormTobeCount(detail);
            TaskTableSingle2Activity.start(index,MultiTableH5Activity.this, logId, formId, leftTxt, rightTxt, 0, 0, false, detail, info.getSelectIndex(), 1, storeId,-99,checkListTableMsg,cooperationStatus);
        });
        // With a form count of 0 the entry screen opens at once with no detail, and this activity
        // is not finished.
        if (formCount == 0){
            TaskTableSingle2Activity.start(index,MultiTableH5Activity.this, logId, formId, leftTxt, rightTxt, 0, 0, false, null, -1, 1, storeId,-99,checkListTableMsg,cooperationStatus);
        }
    }

    /**
     * Android calls this only for changes the manifest declares as handled; otherwise the activity
     * is recreated and onCreate runs again. The toolbar and the bottom bar are 50dp tall in
     * portrait and 40dp in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams toolParams = tool_bar.getLayoutParams();
        ViewGroup.LayoutParams bottomParams = bottom_ll.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            toolParams.height = SizeUtils.dp2px(this,50);
            bottomParams.height = SizeUtils.dp2px(this,50);
        }else {
            toolParams.height = SizeUtils.dp2px(this,40);
            bottomParams.height = SizeUtils.dp2px(this,40);
        }
        tool_bar.setLayoutParams(toolParams);
        bottom_ll.setLayoutParams(bottomParams);
    }

    class NativeX5WebViewInteractive {
        @JavascriptInterface
        public void getSelectParams(String json) {
            // The page calls this on a thread of its own; the fields and views are set on the main one.
            runOnUiThread(() -> {
                // jsonStr is replaced even by an empty string, which then makes the add click do
                // nothing, while info and the buttons keep their last state.
                jsonStr = json;
                if (!TextUtils.isEmpty(json)) {
                    info = new Gson().fromJson(json, FormDraftInfo.class);
                    // Gson returns null for the JSON literal null, and in that case the bottom bar
                    // is hidden.
                    if (info != null) {
                        if (type.equals("0")){
                            bottom_ll.setVisibility(View.VISIBLE);
                        }
                        // Example: selectIndex 2 enables edit at full opacity; -1 disables it and
                        // dims it to 0.5.
                        if (info.getSelectIndex() >= 0) {
                            edit_data_ll.setAlpha(1f);
                            edit_data_ll.setEnabled(true);
                        } else {
                            edit_data_ll.setAlpha(0.5f);
                            edit_data_ll.setEnabled(false);
                        }
                    }else {
                        bottom_ll.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Also used as the JavaScript interface name
        @Override
        @JavascriptInterface
        public String toString() {
            return "Android";
        }
    }

    /**
     * Any EventBus post tagged tableRefresh reloads the page, so the list is fetched again.
     */
    @Subscriber(tag = "tableRefresh")
    public void refreshMsg(TableUserDetail info) {
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering to a destroyed activity; the WebView is
        // cleared and destroyed, and the static message is reset for every instance.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        checkListTableMsg = null;
    }

}
