/*
 * Provides a search field that reports user actions to an optional Handler as Messages. what=1
 * carries the trimmed query under "search", what=2 carries an empty "search" after clearing or an
 * empty search, and what=3 reports that the middle layout collapsed on focus. The boolean style
 * attribute picks one of two layouts and turns the collapsing middle layout on or off. Listeners
 * swap between the search and clear icons and dim the search icon when the text is blank.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrevel.rpsdk.R;

/**
 * 搜索栏控件，搜索事件通过 Handler 发送
 */
public class Searchbar extends RelativeLayout{
    //代理
    private Handler mHandler; //消息处理实例
    //本地字段
    private ImageView mImgviewLeftSearch; //左侧放大镜
    private EditText mEdttxt; //右侧搜索内容
    private ImageView mImgviewClear; //右侧清除按钮
    private ImageView mImgviewRightSearch; //右侧搜索按钮

    /**
     * Takes focus after a search is sent, so that the visible field loses focus.
     */
    private EditText mEdttxtHidden; //隐藏输入框，用于转移焦点
    private LinearLayout mLinLayoutSearch; //中间布局

    private boolean mStytle; //样式
    private String mStrHint;

    /**
     * Without attributes the style stays false and the hint stays null, so the default layout is
     * used with no hint.
     */
    public Searchbar(Context context) {
        super(context);
        initContent(context);
    }

    public Searchbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initContent because the layout choice depends on mStytle.
        initAttributes(attrs);
        initContent(context);
    }

    public Searchbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initContent(context);
    }

    /**
     * 读取提示文字与样式属性
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            int[] set = {com.syrevel.rpsdk.R.attr.hint};
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.syrevel.retailplus.R.styleable.searchbar);
            // Reads the hint and style flag by styleable index; the style defaults to false when
            // absent.
            mStrHint = a.getString(1);
            mStytle = a.getBoolean(2 , false);
            a.recycle();
        }
    }

    /**
     * 加载布局并设置监听
     * @param context
     */
    private void initContent(Context context ){
        //使用LayoutInflater，加载布局默认样式
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The styled layout leaves the hint unset here; it is applied only when the field first
        // gains focus.
        if(mStytle) {
            mInflater.inflate(com.syrevel.retailplus.R.layout.new_search_bar_2, this);
            mEdttxt = findViewById(R.id.search_bar_edttxt);
            if(mEdttxt != null){
                mEdttxt.setTextSize(16);
            }
        }else {
            mInflater.inflate(com.syrevel.retailplus.R.layout.new_search_bar, this);
            mEdttxt = findViewById(R.id.search_bar_edttxt);
            if (mEdttxt != null) {
                mEdttxt.setHint(mStrHint);
                mEdttxt.setTextSize(16);
            }
        }
        // The middle layout is only shown or hidden when mStytle is true.
        mLinLayoutSearch = findViewById(com.syrevel.retailplus.R.id.search_bar_linlayout_middle);
        mImgviewRightSearch = findViewById(R.id.search_bar_imgview_rightsearch);
        mImgviewClear = findViewById(R.id.search_bar_imgview_clear);
        mEdttxt = findViewById(R.id.search_bar_edttxt);
        mEdttxtHidden = findViewById(R.id.search_bar_edttxt_hidden);

        mEdttxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search icon is fully opaque only when the trimmed text is non-empty; for
                // example, "  " trims to "" and the icon is dimmed to 0.4.
                if(mEdttxt.getText().toString().trim() != null  && mEdttxt.getText().toString().trim().length() > 0){
                    mImgviewRightSearch.setAlpha(1f);
                }else{
                    mImgviewRightSearch.setAlpha(0.4f);
                }
            }
        });

        //输入框焦点变化监听
        mEdttxt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The whole listener is gated on the handler, so with no handler set, focus
                // changes leave the icons and layout untouched.
                if( mHandler != null){
                    if(mStytle) {
                        // In styled mode the first focus hides the middle layout, shows a dimmed
                        // search icon and sends what=3. Later focus events skip this until a clear
                        // or an empty search makes the layout visible again.
                        if (mLinLayoutSearch.getVisibility() == View.VISIBLE) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 3;
                            mLinLayoutSearch.setVisibility(View.GONE);
                            mImgviewRightSearch.setVisibility(View.VISIBLE);
                            mImgviewRightSearch.setAlpha(0.4f);
                            mHandler.sendMessage(msg);
                        }
                    }
                    // Gaining focus restores the hint and shows the search icon instead of the
                    // clear icon; losing focus changes nothing here.
                    if(hasFocus)
                    {
                        mEdttxt.setHint(mStrHint);
                        mImgviewRightSearch.setVisibility(View.VISIBLE);
                        mImgviewClear.setVisibility(View.GONE);
                    }

                }
            }
        });

        //获取搜索
        mImgviewRightSearch.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // With non-empty input the clear icon replaces the search icon, and what=1 is sent
                // with the trimmed text, so " shoes " becomes "shoes". Focus then moves to the
                // hidden field.
                if(mEdttxt.getText().toString().trim() != null  && mEdttxt.getText().toString().trim().length() > 0){
                    mImgviewClear.setVisibility(View.VISIBLE);
                    mImgviewRightSearch.setVisibility(View.GONE);
                    //发送输入框输入信息
                    if( mHandler!=null){
                        String str = mEdttxt.getText().toString().trim();

                        final Message msg = mHandler.obtainMessage();
                        msg.what = 1;

                        Bundle bdl = new Bundle();

                        bdl.putString("search", str);
                        msg.setData(bdl);
                        mHandler.sendMessage(msg);
                    }
                    //输入框失去焦点
                    mEdttxtHidden.requestFocusFromTouch();
                }else{
                    //输入为空，恢复初始状态
                    mEdttxt.clearFocus();
                    // Empty input resets the bar: it shows the middle layout in styled mode, hides
                    // both icons and sends what=2 with an empty query.
                    if(mStytle) {
                        mLinLayoutSearch.setVisibility(View.VISIBLE);
                    }
                    mImgviewRightSearch.setVisibility(View.GONE);
                    mImgviewClear.setVisibility(View.GONE);
                    //发送输入框输入信息
                    if( mHandler!=null){
                        final Message msg = mHandler.obtainMessage();
                        msg.what = 2;

                        Bundle bdl = new Bundle();
                        bdl.putString("search", "");
                        msg.setData(bdl);
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });

        //清除字符
        mImgviewClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting empty text triggers afterTextChanged, which dims the search icon before
                // the bar is reset.
                mEdttxt.setText("");
                mEdttxt.clearFocus();
                if(mStytle) {
                    mLinLayoutSearch.setVisibility(View.VISIBLE);
                }
                mImgviewRightSearch.setVisibility(View.GONE);
                mImgviewClear.setVisibility(View.GONE);
                if(mStytle && mEdttxt != null) {
                    // In styled mode the hint is blanked until the next focus puts mStrHint back.
                    mEdttxt.setHint("");
                }
                if( mHandler!=null){
                    final Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    Bundle bdl = new Bundle();
                    bdl.putString("search", "");
                    msg.setData(bdl);
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setImageSource(int imageid){
        // The background goes to the middle layout only in styled mode, but always goes to the
        // right search icon.
        if(mStytle) {
            mLinLayoutSearch.setBackgroundResource(imageid);
        }
        mImgviewRightSearch.setBackgroundResource(imageid);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    public EditText getmEdttxt() {
        return mEdttxt;
    }

    /**
     * Returns the same EditText as getmEdttxt.
     */
    public EditText getmEtSearch() {
        return mEdttxt;
    }

    public ImageView getmIvClear() {
        return mImgviewClear;
    }
}
