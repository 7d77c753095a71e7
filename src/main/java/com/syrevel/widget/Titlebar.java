/*
 * Custom title bar that inflates its own layout into itself, shows a title and closes an Activity
 * from its back icon. The title can come from the txt_title XML attribute, which is read before
 * the layout is built, or be set later through setTitle.
 */
package com.syrevel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.R;

public class Titlebar extends RelativeLayout {
    private ImageView mImgviewBack;
    private TextView mTxtCenter;
    private String mStrTitle;
    private Activity mActivity;

    public Titlebar(Context context) {
        super(context);
        initContent(context);
    }

    /**
     * XML constructor; attributes must be read before initContent, because initContent applies
     * mStrTitle when it builds the views.
     */
    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initContent(context);
    }

    /**
     * 初始化属性
     *
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;
        // Requests just the one attribute, so index 0 of the TypedArray is txt_title; a missing
        // attribute gives null and leaves the title unset.
        int[] attrsArray = new int[]{R.attr.txt_title};
        TypedArray array = getContext().obtainStyledAttributes(attrs, attrsArray);
        CharSequence title = array.getText(0);
        array.recycle();
        if (title != null) {
            mStrTitle = title.toString();
        }
    }

    private void initContent(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.titlebar, this);
        mImgviewBack = (ImageView) findViewById(R.id.titlebar_imgview_back);
        mTxtCenter = (TextView) findViewById(R.id.titlebar_txt_title);
        if (null != mStrTitle) {
            mTxtCenter.setText(mStrTitle);
        }

        //返回按钮点击事件，关闭当前activity
        mImgviewBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mActivity is assigned only by setmActivity, so that call must come before any
                // tap on the back icon.
                mActivity.finish();
            }
        });
    }

    public ImageView getmImgviewBack() {
        return mImgviewBack;
    }

    /**
     * Replaces only the field; the view inside the layout and its click listener stay as they are.
     */
    public void setmImgviewBack(ImageView mImgviewBack) {
        this.mImgviewBack = mImgviewBack;
    }

    public TextView getmTxtCenter() {
        return mTxtCenter;
    }

    public void setmTxtCenter(TextView mTxtCenter) {
        this.mTxtCenter = mTxtCenter;
    }

    public String getmStrTitle() {
        return mStrTitle;
    }

    /**
     * Only stores the string; the shown text changes through setTitle.
     */
    public void setmStrTitle(String mStrTitle) {
        this.mStrTitle = mStrTitle;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 设置标题内容
     *
     * @param str
     */
    public void setTitle(String str) {
        this.mTxtCenter.setText(str);
    }
}
