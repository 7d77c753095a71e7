/*
 * Builds a popup with a title and one button per entry, each wired to the click listener at the
 * same index. The five-argument constructor supplies the title, labels, listeners and screen
 * metrics. initPopupView lays them out and returns a PopupWindow for the caller to show, creating
 * the window only on the first call.
 */
package com.syrevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.retailplus.R;

import java.util.List;

public class VendorList extends LinearLayout {

    private View rootView;
    private String mTitle;
    private PopupWindow popupWindow;
    private List<String> mStrContent;
    /**
     * Parallel to mStrContent: listener i handles button i, so this list needs at least as many
     * items as there are labels.
     */
    private List<OnClickListener> mOnClickListner;

    /**
     * Screen size used to scale each button; only the five-argument constructor sets it.
     */
    private DisplayMetrics metrics;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public List<String> getmStrContent() {
        return mStrContent;
    }

    public void setmStrContent(List<String> mStrContent) {
        this.mStrContent = mStrContent;
    }

    public List<OnClickListener> getmOnClickListner() {
        return mOnClickListner;
    }

    public void setmOnClickListner(List<OnClickListener> mOnClickListner) {
        this.mOnClickListner = mOnClickListner;
    }

    public VendorList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VendorList(Context context) {
        super(context);
    }

    public VendorList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VendorList(Context context, String mTitle, List<String> mStrContent, List<OnClickListener> mOnClickListner, DisplayMetrics dm) {
        super(context);

        this.mTitle = mTitle;
        this.mStrContent = mStrContent;
        this.mOnClickListner = mOnClickListner;
        this.metrics = dm;

    }

    public PopupWindow initPopupView(Context context) {
        // 重新赋值为总窗口
        rootView = inflate(context, R.layout.vendor_list, null);

        ((TextView) rootView.findViewById(R.id.vendor_list_txt_title)).setText(mTitle);

        // Buttons are added straight into the inflated root, so that root must be a ViewGroup; an
        // empty list gives a popup with just the title.
        for (int i = 0; i < mStrContent.size(); i++) {
            Button button = new Button(context);
            button.setText(mStrContent.get(i));
            button.setOnClickListener(mOnClickListner.get(i));
            button.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.darker_gray));
            // Set the size of buttons in popupWindow with screen and evoke
            // the margin between any two adjacent buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (metrics.widthPixels / 1.14),
                    (int) (metrics.heightPixels / 14.95));
            // Sizes follow the screen: on 1080x1920, the width 1080/1.14 gives 947 px, the height
            // 1920/14.95 gives 128 px, and the top gap is 1920/20 = 96 px.
            params.setMargins(0, metrics.heightPixels / 20, 0, 0);
            button.setLayoutParams(params);
            button.setBackgroundResource(com.syrevel.rpsdk.R.drawable.btn_selt_photo);
            ((ViewGroup) rootView).addView(button);
        }
        // 创建PopupWindow，里面的布局为总窗口
        if (popupWindow == null)
            popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Focusable, so the popup takes key input while it is shown.
        popupWindow.setFocusable(true);
        return popupWindow;
    }

}
