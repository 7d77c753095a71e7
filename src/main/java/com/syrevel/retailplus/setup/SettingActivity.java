/*
 * Settings screen that opens the language, cache, date-format and privacy screens, stores one
 * switch state in the "pushSetting" preferences, and uploads logs after the user confirms.
 * onCreate calls findView, initData, addAction and initSwitchButtonStatus in that order: the views
 * must exist before initData writes labels, and addAction sets the switch's listeners before
 * initStatus is called. initData registers with EventBus so the "chagneLanguage" and
 * "changeDateFormat" tags can update the labels while the screen lives, and onDestroy unregisters.
 * onResume finishes the screen when ExitApplication reports an exit, and otherwise adds it to that
 * registry.
 */
package com.syrevel.retailplus.setup;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.PrivacyActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailylogSwitchView;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;

import org.apache.log4j.Logger;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.Locale;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements ActivityInterface {
    /**
     * The logger is obtained for HttpUtil.class, so entries written from this screen appear under
     * that class's name; only the log-upload failure path writes to it.
     */
    private static Logger _log = SDKUtil.getLogger(HttpUtil.class);
    private ImageView mImgviewBack;
    private RelativeLayout mRelalayoutLanguage;
    private RelativeLayout mRelalayoutCache;// 缓存
    private RelativeLayout mRelalayoutLog;// 日志上传
    private ImageView mImgviewCountry;
    private TextView mTxtCountry;
    private TextView date_format_tv;
    private TextView date_format_content;
    private DailylogSwitchView mDailylogSwitchView;

    private TextView mTxtTitle;// 标题
    private TextView mTxtLanguage;
    private TextView mTxtCacheManage;// 缓存管理
    private TextView mTxtPushSetting;// 通知设置
    private TextView mTxtUpload;// 日志上传

    private SharedPreferences mSharedPreferences;
    /**
     * Loaded in initSwitchButtonStatus and written by the switch's change listener, so it must be
     * loaded before the user can toggle the switch.
     */
    private SharedPreferences mSharedPreferencesPush;// 设置中的推送记录
    private String mStrCacheSize;
    private RelativeLayout date_format_rl;
    private View privacy_tv;

    /**
     * Refreshes every label from the current resources after a language switch. The int argument
     * is ignored, so initData can call it with 0. The date line is set from the saved DATE_FORMAT
     * value, falling back to the current locale when none is saved.
     */
    @Subscriber(tag = "chagneLanguage")
    private void chagneLanguage(int type) {
        mTxtTitle.setText(getString(R.string.Setting));
        mTxtCountry.setText(getString(R.string.country_language));
        mTxtLanguage.setText(getString(R.string.language));
        mTxtUpload.setText(getString(R.string.setting_log));
        mTxtCacheManage.setText(getString(R.string.cache_management));
        mTxtPushSetting.setText(getString(R.string.Notifications));
        date_format_tv.setText(getString(R.string.date_format_setting));
        initDateTV();
    }

    @Override
    protected void setStatusBar() {
        // The check is an exact string match, so only release "4.4.4" skips the black status bar;
        // "4.4.2" or "4.4" still get it.
        if (!Build.VERSION.RELEASE.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false);
        }
    }

    // Subscriber 用以接收消息，其tag需要同发送时指定的tag相同。
    @Subscriber(tag = "changeDateFormat")
    private void changeDateFormat(int language) {
        String text;
        // Only the value 2 selects the English date label; 0, 1 or any other value shows the
        // Chinese one.
        if (language == 2) {
            text = getResources().getString(R.string.en_date);
        } else {
            text = getResources().getString(R.string.zh_date);
        }
        date_format_content.setText(text);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        // 查询视图控件
        findView();
        // 控件注册，初始化数据信息
        initData();
        // 添加动作
        addAction();
        initSwitchButtonStatus();

        // Runs after setContentView so the status bar colour applies to the inflated layout.
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tool.updateLanguage(this);
        // 如果应用程序需要退出
        if (ExitApplication.getInstance().isExit() == true) {
            // 退出该界面
            this.finish();
        } else {// 如果程序不需要退出
            // 将当前界面添加到集合中
            ExitApplication.getInstance().addActivity(this);
        }
    }

    @Override
    public void findView() {
        mImgviewBack = (ImageView) findViewById(R.id.activity_setting_imgview_back);
        mRelalayoutLanguage = (RelativeLayout) findViewById(R.id.activity_setting_relalayout_language);
        mRelalayoutCache = (RelativeLayout) findViewById(R.id.activity_setting_relalayout_cache);// 缓存管理
        mRelalayoutLog = (RelativeLayout) findViewById(R.id.activity_setting_relalayout_log);// 日志上传
        mImgviewCountry = (ImageView) findViewById(R.id.activity_setting_imgview_country);
        mTxtCountry = (TextView) findViewById(R.id.activity_setting_txt_country);
        mDailylogSwitchView = (DailylogSwitchView) findViewById(R.id.activity_setting_swi);

        mTxtTitle = (TextView) findViewById(R.id.activity_setting_txt_title);// 设置
        mTxtLanguage = (TextView) findViewById(R.id.activity_setting_txt_language);// 语言
        mTxtCacheManage = (TextView) findViewById(R.id.activity_setting_txt_cachemanage);
        mTxtPushSetting = (TextView) findViewById(R.id.activity_setting_txt_pushsetting);
        mTxtUpload = (TextView) findViewById(R.id.activity_setting_txt_log);

        date_format_rl = (RelativeLayout) findViewById(R.id.date_format_rl);
        date_format_content = (TextView) findViewById(R.id.date_format_content);
        date_format_tv = (TextView) findViewById(R.id.date_format_tv);
        privacy_tv = findViewById(R.id.privacy_tv);
    }

    @Override
    public void initData() {
        // Registering here turns on both @Subscriber methods; it pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        Tool.updateLanguage(this);
        initDateTV();
        // chagneLanguage ends by calling initDateTV again, so the date line is written by both
        // calls.
        chagneLanguage(0);

    }

    private void initDateTV() {
        // 读取SharedPreferences中需要的数据
        SharedPreferences preferences = getSharedPreferences("DATE_FORMAT_SETTING", MODE_PRIVATE);
        // An empty default means no choice was saved, so the label follows the locale. A saved
        // "en" or "zh" picks that label, and any other saved string leaves dateFormat null, which
        // setText shows as empty text.
        String spDateFormat = preferences.getString("DATE_FORMAT", "");
        String dateFormat;
        switch (spDateFormat) {
            case "":
                dateFormat = initByLanguage();
                break;
            case "en":
                dateFormat = getResources().getString(R.string.en_date);
                break;
            case "zh":
                dateFormat = getResources().getString(R.string.zh_date);
                break;
            default:
                dateFormat = null;
                break;
        }
        date_format_content.setText(dateFormat);
    }

    private String initByLanguage() {
        String dateFormat;
        // 默认读取系统语言，切换语言时相应的改变时间格式
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only a language code of exactly "en" gives the English label; a device set to "fr" or
        // "zh" gets the Chinese label.
        if (language.equals("en")) {
            dateFormat = getResources().getString(R.string.en_date);
        } else {
            dateFormat = getResources().getString(R.string.zh_date);
        }
        return dateFormat;
    }

    private void initSwitchButtonStatus() {
        // 初始化日志上传switchButton的开关
        mSharedPreferencesPush = getSharedPreferences("pushSetting", Context.MODE_PRIVATE);
        // With nothing saved the default false is used, so the switch starts in its not-closed
        // state.
        boolean isClosed = mSharedPreferencesPush.getBoolean("isPushClosed", false);
        mDailylogSwitchView.initStatus(isClosed);
    }

    @Override
    public void addAction() {
        mImgviewBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRelalayoutLanguage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,
                        LanguageSetActivity.class);
                startActivity(intent);
            }
        });

        mDailylogSwitchView.setOnCheckedChangeListener(new DailylogSwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // A checked switch gets the grey background and is saved as isPushClosed = true,
                // so checked means closed; initSwitchButtonStatus reads the same key on the next
                // visit.
                if (isChecked) {
                    mDailylogSwitchView.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                } else {
                    mDailylogSwitchView.setBackgroundResource(R.drawable.input_selt_switch_bg);
                }
                // 保存开关状态
                Editor edit = mSharedPreferencesPush.edit();
                edit.putBoolean("isPushClosed", isChecked);
                // apply writes the change in the background without blocking the click.
                edit.apply();

            }
        });
        // 初始化时按开关状态设置背景图片
        mDailylogSwitchView.setOnInitListener(new DailylogSwitchView.OnInitListener() {
            @Override
            public void onInit(boolean isChecked) {
                // Uses the same checked-to-background mapping as the change listener so the first
                // display matches the saved state.
                if (isChecked) {
                    mDailylogSwitchView.setBackgroundResource(R.drawable.input_selt_switch_bg_grey);
                } else {
                    mDailylogSwitchView.setBackgroundResource(R.drawable.input_selt_switch_bg);
                }

            }
        });

        mRelalayoutCache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, CacheManagmentActivity.class);
                startActivity(intent);
            }
        });

        // 日志上传
        mRelalayoutLog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm dialog starts the upload only from its sure callback; the cancel
                // callback is empty, so cancelling just closes the dialog.
                new HintDialog(SettingActivity.this, R.style.customer_dialog, getResources().getString(R.string.upload_confirm), "", false, false, new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String editString) {
                        // 进行上传操作
                        String url = Common.UPLOAD_URL;
                        String userID = Control.getControl().getmUserDeatilInfo().getUserId();
                        String ownerId = Control.getControl().getOwnerInfo().getOwnerCode();
                        RPProgressFragment progressFragment = new RPProgressFragment();
                        // The tag "upload_log" is how the handler below finds this progress
                        // fragment again to dismiss it; the two strings must match.
                        progressFragment.show(getFragmentManager(), "upload_log");
                        try {
                            // The Handler binds to the looper of the thread running this click
                            // callback, so its messages are handled there.
                            SDKUtil.uploadLogs(url, userID, ownerId, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // Codes 0, -1 and 2 all just dismiss the progress fragment;
                                    // any other code leaves it showing.
                                    switch (msg.what) {
                                        case 0: {
                                            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("upload_log");
                                            // The null and isShowing checks skip the dismiss when
                                            // the fragment is gone or its dialog is already
                                            // hidden.
                                            if (null != dialogFragment && null != dialogFragment.getDialog() && dialogFragment.getDialog().isShowing()) {
                                                dialogFragment.dismiss();
                                            }
                                        }
                                        break;
                                        case -1: {
                                            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("upload_log");
                                            if (null != dialogFragment && null != dialogFragment.getDialog() && dialogFragment.getDialog().isShowing()) {
                                                dialogFragment.dismiss();
                                            }
                                        }
                                        break;
                                        case 2: {
                                            final DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("upload_log");
                                            if (null != dialogFragment && null != dialogFragment.getDialog() && dialogFragment.getDialog().isShowing()) {
                                                dialogFragment.dismiss();
                                            }
                                        }
                                        break;
                                    }

                                }
                            });
                        } catch (final Exception e) {
                            // An exception thrown by uploadLogs itself is written both to the
                            // log4j logger and to standard error.
                            _log.error(e, e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void setCancelClickListener() {
                    }
                }).show();

            }
        });

        date_format_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,DateFormatSettingActivity.class);
                startActivity(intent);
            }
        });

        // Inside the lambda, this is the enclosing activity, so it can serve as the Intent's
        // context.
        privacy_tv.setOnClickListener(view -> {
            Intent intent = new Intent(this, PrivacyActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from calling the subscriber methods on this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, whether from the back arrow or from the exit check in onResume, plays this
        // slide-out animation.
        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
    }

}
