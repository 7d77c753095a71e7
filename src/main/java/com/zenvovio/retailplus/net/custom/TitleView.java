/*
 * Title bar that inflates custom_public_title_view and configures it once from TitleView XML
 * attributes. These set the title, the left and right texts, colours, the back icon, and which of
 * the back button, left text, right button and right text are shown. The back button and the left
 * text share one BackClick handler, which calls the registered OnViewClickListener or, if none is
 * set, finishes the host Activity. After construction, setters change texts, colours, the right
 * button's image and listeners, and an icon after the title. titleText and rightBtnText track the
 * shown text so that getRightText and setDrawRightTitle can read it.
 */
package com.zenvovio.retailplus.net.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.retailplus.net.R;

public class TitleView extends FrameLayout {

    private OnViewClickListener onViewClickListener;

    private RelativeLayout customLayout;

    private TextView textTitle;

    private ImageButton ibBack;

    private ImageButton ibSearch;

    private String titleText;
    private String rightBtnText;
    private String leftBtnText;

    private Context context;

    private TextView leftText;
    private TextView rightText;
    /**
     * Assigned only from XML in the constructor; all default to false, so a bar built without
     * these attributes starts with all four optional controls hidden.
     */
    private boolean hasRightBtn, hasBackBtn, hasRightText, hasLeftText;
    /**
     * Drawable resource drawn to the right of the title; 0 means none.
     */
    private int imageRes = 0;// 标题后图片

    public TitleView(@NonNull Context context) {
        this(context, null);
    }

    public TitleView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_public_title_view, this);
        ibBack = rootView.findViewById(R.id.ib_back);
        ibSearch = rootView.findViewById(R.id.custom_right_button);
        rightText = rootView.findViewById(R.id.custom_right_text);
        leftText = rootView.findViewById(R.id.custom_left_text);

        textTitle = rootView.findViewById(R.id.tv_title);
        customLayout = rootView.findViewById(R.id.custom_title_view_layout);

        //获取自定义及系统属性值
        TypedArray accountTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView, defStyleAttr, 0);
        int accountN = accountTypedArray.getIndexCount();
        for (int i = 0; i < accountN; i++) {
            int attr = accountTypedArray.getIndex(i);
            if (attr == R.styleable.TitleView_titleText) {
                titleText = accountTypedArray.getString(attr);
            } else if (attr == R.styleable.TitleView_rightText) {
                rightBtnText = accountTypedArray.getString(attr);
            } else if (attr == R.styleable.TitleView_leftText) {
                leftBtnText = accountTypedArray.getString(attr);
            } else if (attr == R.styleable.TitleView_custom_background) {
                int color = accountTypedArray.getColor(attr, ContextCompat.getColor(context, R.color.black));
                customLayout.setBackgroundColor(color);
            } else if (attr == R.styleable.TitleView_custom_text_color) {
                // One colour is applied to the title and to both side texts; the white fallback is
                // used only if the value cannot be read as a colour.
                int textColor = accountTypedArray.getColor(attr, ContextCompat.getColor(context, R.color.white));
                textTitle.setTextColor(textColor);
                rightText.setTextColor(accountTypedArray.getColor(attr, ContextCompat.getColor(context, R.color.white)));
                leftText.setTextColor(accountTypedArray.getColor(attr, ContextCompat.getColor(context, R.color.white)));
            } else if (attr == R.styleable.TitleView_hasRightBtn) {
                hasRightBtn = accountTypedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.TitleView_hasBackBtn) {
                hasBackBtn = accountTypedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.TitleView_hasRightText) {
                hasRightText = accountTypedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.TitleView_hasLeftText) {
                hasLeftText = accountTypedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.TitleView_leftIcon) {
                // A null drawable keeps the icon from the layout rather than clearing it.
                Drawable iconDrawable = accountTypedArray.getDrawable(R.styleable.TitleView_leftIcon);
                if (iconDrawable != null) {
                    ibBack.setImageDrawable(iconDrawable);
                }
            } else if (attr == R.styleable.TitleView_rightTextBackground) {
                Drawable backgroud = accountTypedArray.getDrawable(R.styleable.TitleView_rightTextBackground);
                if (backgroud != null) {
                    ViewCompat.setBackground(rightText, backgroud);
                }
            } else if (attr == R.styleable.TitleView_rightTextPadding) {
                // The padding is horizontal only; top and bottom are set to 0.
                int padding = accountTypedArray.getDimensionPixelSize(R.styleable.TitleView_rightTextPadding, 0);
                rightText.setPadding(padding, 0, padding, 0);
            }
        }

        accountTypedArray.recycle();
        //设置对应的属性值
        if (titleText != null) {
            textTitle.setText(titleText);
        }

        if (rightBtnText != null) {
            rightText.setText(rightBtnText);
        }

        if (leftBtnText != null) {
            leftText.setText(leftBtnText);
        }

        // The back button wins over the left text: when both flags are set, only the button shows.
        // Hidden controls use INVISIBLE, so they still take up their space in the layout.
        if (hasBackBtn) {
            this.leftText.setVisibility(INVISIBLE);
            this.ibBack.setVisibility(VISIBLE);
            this.ibBack.setOnClickListener(new BackClick());
        } else if (hasLeftText) {
            this.leftText.setVisibility(VISIBLE);
            this.ibBack.setVisibility(INVISIBLE);
            this.leftText.setOnClickListener(new BackClick());
        } else {
            this.leftText.setVisibility(INVISIBLE);
            this.ibBack.setVisibility(INVISIBLE);
        }

        // The right button and the right text are shown independently, so both can be visible at
        // once.
        if (hasRightBtn) {
            ibSearch.setVisibility(VISIBLE);
        } else {
            ibSearch.setVisibility(INVISIBLE);
        }

        if (hasRightText) {
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(INVISIBLE);
        }

    }


    /**
     * back监听接口
     */
    public interface OnViewClickListener {
        void onClick(View v);
    }

    /**
     * 获取返回监听
     */
    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public void setOnBackClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    private class BackClick implements OnClickListener {
        @Override
        public void onClick(View view) {
            // With no listener the context is cast to Activity, so this default needs the view to
            // have been created with an Activity context.
            if (onViewClickListener != null) {
                onViewClickListener.onClick(view);
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    public void removeRightText() {
        // Clears both the stored text and the shown text and stops the right text taking clicks;
        // getRightText then returns null.
        rightBtnText = null;
        if (rightText != null) {
            rightText.setText(null);
            rightText.setClickable(false);
        }
    }


    /**
     * 设置标题文字，并且设置最大显示的文字长度
     *
     * @param title 标题
     */
    public void setTitleText(String title) {
        // Uses a default width limit of 15 ems.
        setTitleText(title, 15);
    }

    /**
     * 设置标题文字，并且设置最大显示的文字长度
     *
     * @param title    标题
     * @param maxWords 最大能显示的文字（包括汉字和英文）
     */
    public void setTitleText(String title, int maxWords) {
        titleText = title;
        // setMaxEms caps the title's width in ems, so a long title is limited to roughly maxWords
        // character widths.
        textTitle.setMaxEms(maxWords);
        textTitle.setText(title);
    }

    public void setTitleClickListener(OnClickListener listener) {
        textTitle.setClickable(true);
        textTitle.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightBtnText = text;
        // Null or empty text also makes the view unclickable. A later non-empty text does not make
        // it clickable again, but setRightTextListener does, since setOnClickListener marks a view
        // clickable.
        if (!TextUtils.isEmpty(rightBtnText)) {
            rightText.setText(rightBtnText);
        } else {
            rightText.setText(null);
            rightText.setClickable(false);
        }
    }

    public void setRightTextListener(OnClickListener onClickListener) {
        rightText.setOnClickListener(onClickListener);
    }

    public void setRightTextColor(Context context, int color) {
        // color is a colour resource id, resolved against the given context.
        rightText.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setLeftTextColor(Context context, int color) {
        leftText.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setRightImageResource(int resId) {
        // Resource id 0 clears the image instead of being looked up.
        ibSearch.setImageDrawable(resId == 0 ? null : ContextCompat.getDrawable(context, resId));
    }

    public void setRightButtonListener(OnClickListener onClickListener) {
        // The button is made visible either way, but the listener is attached only while the
        // button is clickable.
        ibSearch.setVisibility(VISIBLE);
        if (ibSearch.isClickable()) {
            ibSearch.setOnClickListener(onClickListener);
        }
    }

    public void setRightButtonLongListener(OnLongClickListener onClickListener) {
        ibSearch.setVisibility(VISIBLE);
        if (ibSearch.isClickable()) {
            ibSearch.setOnLongClickListener(onClickListener);
        }
    }


    /**
     * 获取右边textview的文字
     */
    public String getRightText() {
        // Empty text is reported as null, so callers need to check only for null.
        if (rightBtnText != null && !"".equals(rightBtnText)) {
            return rightBtnText;
        } else {
            return null;
        }
    }

    public void setDrawRightTitle(int imgRes) {
        imageRes = imgRes;
        // The icon appears only when a title is set and imgRes is non-zero; otherwise every
        // compound drawable on the title is removed. It is applied only here, so a later
        // setTitleText neither adds nor removes it.
        if (!TextUtils.isEmpty(titleText)
                && imageRes != 0) {
            Drawable rightDrawable = ContextCompat.getDrawable(context, imageRes);
            textTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        } else {
            textTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public TextView getRightTextView() {
        return rightText;
    }
}
