/*
 * Lets the user pick one of three date formats, shown as rows whose icon is disabled for the
 * current choice. initData reads the stored choice from the DATE_FORMAT_SETTING preferences, or
 * derives one from the device language when none is stored. onClick keeps curSelected and the
 * three icons in step. Leaving by back writes curSelected to preferences and then posts it on
 * EventBus under the tag "changeDateFormat", so other screens learn of the change only when this
 * page exits.
 */
package com.syrevel.retailplus.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import org.simple.eventbus.EventBus;

import java.util.Locale;

/**
 * 日期格式页面
 */
public class DateFormatSettingActivity extends BaseActivity implements ActivityInterface,View.OnClickListener{

    /**
     * Public codes for the stored choices; curSelected holds one of these, and the same int is
     * posted as the event payload.
     */
    public static final int EN = 2;
    public static final int ZH = 3;
    private static final int DEFAULT = 1;
    private static final String TAG = "DateFormatSettingActivity";

    /**
     * Stays 0 when the stored string matches none of the switch cases; saveDateFormatToSP then
     * writes nothing and 0 is posted.
     */
    private int curSelected;

    private RelativeLayout default_rl;
    private RelativeLayout en_rl;
    private RelativeLayout zh_rl;

    private ImageView back_iv;
    private ImageView default_iv;
    private ImageView en_iv;
    private ImageView zh_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_format_setting);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        //获得组件
        back_iv = (ImageView) findViewById(R.id.back_iv);
        default_rl = (RelativeLayout) findViewById(R.id.default_rl);
        default_iv = (ImageView) findViewById(R.id.default_iv);
        en_rl = (RelativeLayout) findViewById(R.id.en_rl);
        en_iv = (ImageView) findViewById(R.id.en_iv);
        zh_rl = (RelativeLayout) findViewById(R.id.zh_rl);
        zh_iv = (ImageView) findViewById(R.id.zh_iv);
    }

    @Override
    public void initData() {
        //将之前的选择显示出来
        SharedPreferences dateFormatSp = getSharedPreferences("DATE_FORMAT_SETTING", Context.MODE_PRIVATE);
        // An empty string means nothing has been saved yet, which falls through to the device
        // language.
        String dateSetting = dateFormatSp.getString("DATE_FORMAT", "");
        switch (dateSetting){
            case "":
                initByLanguage();
                break;
            case "default":
                default_iv.setEnabled(false);
                curSelected = DEFAULT;
                break;
            case "en":
                en_iv.setEnabled(false);
                curSelected = EN;
                break;
            case "zh":
                zh_iv.setEnabled(false);
                curSelected = ZH;
                break;
        }
    }

    /**
     * 默认按语言设置
     */
    private void initByLanguage() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.getLanguage();
        // Only a language code of exactly "en" picks EN; every other language, for example "fr",
        // falls to ZH.
        if(language.equals("en")){
            en_iv.setEnabled(false);
            curSelected = EN;
        }else {
            zh_iv.setEnabled(false);
            curSelected = ZH;
        }

    }

    @Override
    public void addAction() {
        //设置监听
        back_iv.setOnClickListener(this);
        en_rl.setOnClickListener(this);
        zh_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row case disables its own icon and re-enables the other two, so exactly one icon is
        // disabled after any row case runs.
        switch (v.getId()){
            case R.id.back_iv:
                // onBackPressed saves again and also posts the change event, so the back icon and
                // the system back key end the same way.
                saveDateFormatToSP();
                onBackPressed();

                break;
            case R.id.default_rl:
                curSelected = DEFAULT;

                en_iv.setEnabled(true);
                zh_iv.setEnabled(true);
                default_iv.setEnabled(false);

                break;
            case R.id.en_rl:
                curSelected = EN;

                en_iv.setEnabled(false);
                zh_iv.setEnabled(true);
                default_iv.setEnabled(true);

                break;
            case R.id.zh_rl:
                curSelected = ZH;

                en_iv.setEnabled(true);
                zh_iv.setEnabled(false);
                default_iv.setEnabled(true);

                break;
        }
    }

    private void sendChangeMessage(int defaultId) {
        EventBus.getDefault().post(defaultId, "changeDateFormat");
    }

    @Override
    public void onBackPressed() {
        saveDateFormatToSP();
        // commit writes synchronously, so a receiver that reads DATE_FORMAT_SETTING when the event
        // arrives already sees the new value.
        sendChangeMessage(curSelected); //放在onBackPressed中执行，只在退出页面的时候发送消息
        super.onBackPressed();
    }

    /**
     * 存储所选 格式
     */
    private void saveDateFormatToSP(){
        //SharedPerence  存储日期格式
        SharedPreferences.Editor dateFormatSp = getSharedPreferences("DATE_FORMAT_SETTING", Context.MODE_PRIVATE).edit();
        switch (curSelected){
            case DEFAULT:
                dateFormatSp.putString("DATE_FORMAT","default");
                break;
            case EN:
                dateFormatSp.putString("DATE_FORMAT", "en");
                break;
            case ZH:
                dateFormatSp.putString("DATE_FORMAT","zh");
                break;
        }
        // commit runs even when no case matched, which leaves any earlier stored value in place.
        dateFormatSp.commit();
    }
}
