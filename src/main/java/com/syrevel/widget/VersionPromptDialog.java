/*
 * Modal dialog that shows version notes in a WebView, with one or two text buttons below. It picks
 * the page from the app's saved language or, failing that, the system locale. Every constructor
 * runs initContent, which inflates the layout, binds the views, starts the page load, sets the
 * content and sizes the window. Callers then fill in setTitle and setButton before showing it.
 * Back and outside touches cannot dismiss it, so closing it is left to the button listeners.
 */
package com.syrevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.retailplus.R;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.util.Locale;

public class VersionPromptDialog extends Dialog {
    private static final String APPINSTALL_PATH = "http://files.example/Appinstall/";

    private TextView mTxtTitle;
    private TextView mTxtLeft;
    private TextView mTxtRight;
    private WebView webView;

    public VersionPromptDialog(Context context) {
        super(context);
        initContent(context);
    }

    public VersionPromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        initContent(context);
    }

    protected VersionPromptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initContent(context);
    }

    private void initContent(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_version_prompt, null);
        initView(rootView);
        initWebView(context);
        // Views are looked up on the inflated root before it becomes the content view, so they are
        // ready by the time the constructor returns.
        setContentView(rootView);
        setWindowParams(context);
        // Back key and outside touches no longer cancel the dialog.
        setCancelable(false);
    }

    private void initView(View view) {
        mTxtTitle = (TextView) view.findViewById(R.id.dialog_version_prompt_txt);
        mTxtLeft = (TextView) view.findViewById(R.id.dialog_version_prompt_txt_left);
        mTxtRight = (TextView) view.findViewById(R.id.dialog_version_prompt_txt_right);

        webView = (WebView) view.findViewById(R.id.dialog_version_prompt_webvi);
    }

    private void initWebView(Context context) {
        // Drops cached pages, including the disk cache, so the notes are fetched again; the view
        // is disabled so it only displays the page.
        webView.clearCache(true);
        webView.setEnabled(false);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("language", "");
        // A switch on a null String throws NullPointerException, so null is mapped to the empty
        // string, which then lands in the default branch.
        if (language == null){
            language = "";
        }

        switch (language) {
            case "TRADITIONAL_CHINESE":
                webView.loadUrl(APPINSTALL_PATH+"versionandriod_cht.html");
                break;

            case "CHINESE":
                webView.loadUrl(APPINSTALL_PATH+"versionandriod.html");
                break;

            case "ENGLISH":
                webView.loadUrl(APPINSTALL_PATH+"versionandriod_eng.html");
                break;

            case "KOREA":
                webView.loadUrl(APPINSTALL_PATH+"versionandriod_kor.html");
                break;

            case "JAPANESE":
                webView.loadUrl(APPINSTALL_PATH+"versionandriod_jp.html");
                break;

            // AUTO, an empty value and any unknown setting all follow the system locale.
            case "AUTO":
            default:
                // 跟随系统语言
                Locale systemLocale = Tool.getSystemLocale();
                switch (systemLocale.getLanguage()) {
                    case "zh":
                        String country = systemLocale.getCountry();
                        // Only Taiwan gets the traditional page; other Chinese regions, e.g.
                        // zh-HK, get the simplified one.
                        if (country.equals("TW")) {
                            webView.loadUrl(APPINSTALL_PATH+"versionandriod_cht.html");
                        } else {
                            webView.loadUrl(APPINSTALL_PATH+"versionandriod.html");
                        }
                        break;
                    case "ja":
                        webView.loadUrl(APPINSTALL_PATH+"versionandriod_jp.html");

                        break;
                    case "ko":
                        webView.loadUrl(APPINSTALL_PATH+"versionandriod_kor.html");
                        break;
                    // Any other system language falls back to the English page.
                    default:
                        webView.loadUrl(APPINSTALL_PATH+"versionandriod_eng.html");
                }
        }
    }


    private void setWindowParams(Context context) {
        int win_height = DisplayUtil.getScreenHightPx(context);
        // The window height is four fifths of the screen height, e.g. 1920 px gives 1536 px; the
        // width spans the screen and the dialog sits at the top, centred horizontally.
        int win_width = win_height * 4 / 5;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, win_width);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }

    }


    /**
     * Sets the text view inside the layout, not the window title; a String argument selects this
     * overload over Dialog's CharSequence one.
     */
    public void setTitle(String title) {
        this.mTxtTitle.setText(title);
    }

    /**
     * set button and button click event
     *
     * @param button_count how many button
     *                     0 just ok button
     *                     1 have cancel button
     *                     2 have install button
     * @param leftListener click event
     * @param rightListener click event
     */
    public void setButton(int button_count, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Cases 0 and 2 use only the left view and ignore rightListener; case 1 alone shows the
        // right view; any other count changes nothing.
        switch (button_count) {
            case 0:
                mTxtLeft.setText(getContext().getResources().getString(com.syrevel.rpsdk.R.string.OK));
                mTxtLeft.setOnClickListener(leftListener);
                break;
            case 1:
                mTxtLeft.setText(getContext().getResources().getString(com.syrevel.rpsdk.R.string.UPDATE_NOW));
                mTxtRight.setVisibility(View.VISIBLE);
                mTxtLeft.setOnClickListener(leftListener);
                mTxtRight.setOnClickListener(rightListener);
                break;
            case 2:
                mTxtLeft.setText(getContext().getResources().getString(com.syrevel.rpsdk.R.string.UPDATE_NOW));
                mTxtLeft.setOnClickListener(leftListener);
                break;

        }
    }

}
