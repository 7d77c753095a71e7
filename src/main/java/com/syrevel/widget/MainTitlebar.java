/*
 * Title bar that inflates main_titlebar into itself and keeps references to its back image, centre
 * title, right text and button image. The title comes from the txt_title XML attribute and is read
 * before inflation so that initContent can show it. A tap on the back image calls the registered
 * listener if there is one, otherwise finishes the stored activity, otherwise does nothing.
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

public class MainTitlebar extends RelativeLayout {
    private ImageView mImgViewBack;
    private TextView mTxtCenter;
    private TextView mTextRight;
    private ImageView mImageViewBtn;

    private String mStrTitle;
    private Activity mActivity;

    public MainTitlebar(Context context) {
        super(context);
        initContent(context);
    }

    public MainTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initContent, which copies mStrTitle into the centre text view.
        initAttributes(attrs);
        initContent(context);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The indexes used below follow this array's order: 0 is txt_title and 1 is isHome.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.txt_title, R.attr.isHome});

            CharSequence cstr_title = a.getText(0); // 获取第一个属性：txt_title
            Boolean cIsHome = a.getBoolean(1, false);
            // Values must be read out before this, since the array may not be used after
            // recycling.
            a.recycle(); // 必须调用
            if (cstr_title != null) {
                mStrTitle = cstr_title.toString();
            }
        }
    }

    private void initContent(final Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.main_titlebar, this);
        mImgViewBack = (ImageView) findViewById(R.id.main_titlebar_imgview_back);
        mTxtCenter = (TextView) findViewById(R.id.main_titlebar_txt_center);
        mTextRight = (TextView) findViewById(R.id.main_titlebar_textview_message);
        mImageViewBtn = (ImageView) findViewById(R.id.main_titlebar_imgview_btn);

        // Null when the constructor had no attributes or no txt_title, leaving the layout's own
        // text.
        if (mStrTitle != null) {
            mTxtCenter.setText(mStrTitle);
        }
        mTextRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A listener set with setOnBackListener takes precedence, and the activity is finished
        // only when no listener is set.
        mImgViewBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackListener(v);
                } else if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    private OnBackListener listener;
    public interface OnBackListener {
        void onBackListener(View v);
    }


    public ImageView getmImgViewBack() {
        return mImgViewBack;
    }

    /**
     * Only swaps the stored reference; the inflated view and its back click handler stay as they
     * were.
     */
    public void setmImgViewBack(ImageView mImgViewBack) {
        this.mImgViewBack = mImgViewBack;
    }

    public TextView getTextViewRight() {
        return mTextRight;
    }

    public void setTextViewRight(TextView mTextRight) {
        this.mTextRight = mTextRight;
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

    public void setmStrTitle(String mStrTitle) {
        // Stores the string only; after construction, change the shown title through
        // getmTxtCenter().setText.
        this.mStrTitle = mStrTitle;
    }

    public ImageView getImageViewBtn() {
        return mImageViewBtn;
    }

    public void setImageViewBtn(ImageView mImageViewBtn) {
        this.mImageViewBtn = mImageViewBtn;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setOnBackListener(OnBackListener listener){
        this.listener = listener;
    }
}
