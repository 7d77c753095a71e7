/*
 * Builds a popup with a title and one button per text entry, and wires each button to the listener
 * at the same index. The five-argument constructor supplies the title, texts, listeners and
 * display metrics. initPopupView then inflates the layout, sizes the title and buttons from those
 * metrics, and returns one PopupWindow that is kept in a field and reused on later calls. Only the
 * five-argument constructor sets metrics, which initPopupView reads.
 */
package com.syrevel.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.util.PxAndDip;

import java.util.List;

public class ReminderDialog extends LinearLayout {
    private View rootView;
    /**
     * Created on the first initPopupView call and reused afterwards; later calls only swap in the
     * newly inflated content view.
     */
    private PopupWindow popupWindow;
    private String mTitle;
    private List<String> mStrContent;
    private List<OnClickListener> mOnClickListner;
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

    public ReminderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReminderDialog(Context context) {
        super(context);
    }

    public ReminderDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReminderDialog(Context context, String mTitle, List<String> mStrContent,
                          List<OnClickListener> mOnClickListner, DisplayMetrics metrics) {
        super(context);
        this.mTitle = mTitle;
        this.mStrContent = mStrContent;
        this.mOnClickListner = mOnClickListner;
        this.metrics = metrics;
    }

    public PopupWindow initPopupView(Context context) {

        rootView = inflate(context, R.layout.reminder_dialog, null);
        TextView textView = rootView.findViewById(R.id.tv_reminder_dialog);
        LinearLayout linearLayout = rootView.findViewById(R.id.show_ll_button);
        textView.setText(mTitle);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The side margins centre the title within a width of widthPixels / 1.14, the same width
        // each button gets: for widthPixels 1080 the width is 947 and each margin is (1080 - 947)
        // / 2 = 66 px.
        layoutParams.setMargins((metrics.widthPixels - (int) (metrics.widthPixels / 1.14)) / 2,
                PxAndDip.dipTopx(context, 13f), (metrics.widthPixels - (int) (metrics.widthPixels / 1.14)) / 2, 0);
        textView.setLayoutParams(layoutParams);
        for (int i = 0; i < mStrContent.size(); i++) {
            Button button = new Button(context);
            button.setText(mStrContent.get(i));
            button.setSingleLine();
            // Listeners are matched by index, so mOnClickListner must hold at least as many
            // entries as mStrContent or get(i) throws.
            button.setOnClickListener(mOnClickListner.get(i));
            button.setTextColor(ContextCompat.getColor(getContext(), com.syrevel.rpsdk.R.color.darker_gray));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            TextPaint paint = button.getPaint();
            // The measured text width decides the button height: with heightPixels 1920 the height
            // is 128 px, doubled to 256 when the text is wider than the 947 px button from the
            // example above.
            int textWidth = (int) Layout.getDesiredWidth(mStrContent.get(i), 0, mStrContent.get(i).length(), paint);
            int width = (int) (metrics.widthPixels / 1.14);
            int height = (int) (metrics.heightPixels / 14.95);
            if (textWidth > width) {
                height = height * 2;
            }
            LinearLayout.LayoutParams layoutParamss = new LayoutParams(width, height);
            layoutParamss.setMargins(0, PxAndDip.dipTopx(context, 15), 0, 0);
            button.setLayoutParams(layoutParamss);
            button.setBackgroundResource(com.syrevel.rpsdk.R.drawable.btn_selt_photo);
            linearLayout.addView(button);
        }
        // A new rootView is inflated on every call, so a reused popup is dismissed if it is
        // showing and given the new view; the caller must show it again.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
        if (popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow.setContentView(rootView);
        popupWindow.setFocusable(true);

        return popupWindow;
    }

}
