/*
 * Shows one proclamation as a styled HTML page in a WebView. start puts the title, content, sign
 * and send date into the intent under fixed keys, and initData reads them back under the same
 * keys, builds the page and loads it. The back view just finishes the activity.
 */
package com.syrevel.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

public class IMessageProclamationActivity extends BaseActivity implements ActivityInterface {

    // 返回
    private TextView tvMessageBack;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_message_proclamation_detail);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        tvMessageBack = findViewById(R.id.tv_message_back);
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        // Enables JavaScript and pinch zoom with built-in zoom controls before the page loads.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        Intent intent = getIntent();
        String stringTitle = intent.getStringExtra("MsgTitle");
        String stringContent = intent.getStringExtra("MsgContent");
        // Title, sign and date are HTML-escaped, and String.valueOf turns a missing extra into the
        // text null. The content goes in as raw HTML with every img tag given full width, and it
        // must be non-null because replaceAll is called on it.
        String content = "<html style =\"padding:10px;\"><h2 style=\"color:#4d4d4d;font-size:18px;font-family:PingFangSC-Regular;font-weight:400;line-height:25px;\">"
                + TextUtils.htmlEncode(String.valueOf(stringTitle)) + "</h2>" +
                "<p style=\"color:#999999;font-size:14px;font-family:PingFangSC-Regular;font-weight:400;line-height:20px;\"><span>" + TextUtils.htmlEncode(String.valueOf(intent.getStringExtra("MsgSign"))) + "</span>" +
                "&nbsp;&nbsp;<span>" + TextUtils.htmlEncode(String.valueOf(intent.getStringExtra("SendDate"))) + "</span>\n" + "</p>" + stringContent.replaceAll("<img", "<img style=\"width:100%;\"") + "</html";
        // A null base URL with text/html and utf-8 loads the built string directly.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

    }

    /**
     * The keys written here must match the ones initData reads.
     */
    public static void start(Context context, String MsgTitle,String MsgContent,String MsgSign,String sendDate) {
        Intent intent = new Intent(context, IMessageProclamationActivity.class);
        intent.putExtra("MsgTitle", MsgTitle);
        intent.putExtra("MsgContent", MsgContent);
        intent.putExtra("MsgSign", MsgSign);
        intent.putExtra("SendDate", sendDate);
        context.startActivity(intent);
    }

    @Override
    public void addAction() {
        tvMessageBack.setOnClickListener(view -> finish());
    }
}
