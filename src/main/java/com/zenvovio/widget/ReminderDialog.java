/*
 * Builds a PopupWindow with a title and one white button per content string, each button wired to
 * the listener at the same index. Sizes come from the DisplayMetrics passed to the five-argument
 * constructor: buttons take the screen width divided by 1.14 and the height divided by 14.95, and
 * the title is indented to line up with them. initPopupView needs that constructor, because the
 * others leave metrics, title and lists null.
 */
package com.zenvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.util.PxAndDip;
import com.syrevel.retailplus.R;

import java.util.List;

public class ReminderDialog extends LinearLayout {
    private View rootView;
    private PopupWindow popupWindow;
    private String mTitle;
    private List<String> mStrContent;
    /**
     * Read by index alongside mStrContent, so it needs at least as many entries as there are
     * strings.
     */
    private List<OnClickListener> mOnClickListner;
    private DisplayMetrics metrics;//屏幕宽高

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

    public ReminderDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReminderDialog(Context context, String mTitle, List<String> mStrContent, List<OnClickListener> mOnClickListner,
                          DisplayMetrics metric) {
        super(context);
        this.mTitle = mTitle;
        this.mStrContent = mStrContent;
        this.mOnClickListner = mOnClickListner;
        this.metrics = metric;
    }

    public PopupWindow initPopupView(Context context) {
        // Each call inflates a fresh view and builds its buttons there, so repeated calls do not
        // stack buttons. The single popup is kept and given the new content.
        rootView = inflate(context, R.layout.reminder_dialog, null);
        TextView title = (TextView) rootView.findViewById(R.id.tv_reminder_dialog);
        LinearLayout ll_show = (LinearLayout) rootView.findViewById(R.id.show_ll_button);
        title.setText(mTitle);
        //设置标题的边距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is half the space beside a button. For a width of 1080, 1080/1.14 gives
        // 947, and (1080 − 947)/2 gives 66 px.
        layoutParams.setMargins((metrics.widthPixels - (int) (metrics.widthPixels / 1.14)) / 2,
                PxAndDip.dipTopx(context, 13), 0, 0);
        title.setLayoutParams(layoutParams);
        for (int i = 0; i < mStrContent.size(); i++) {
            Button btn_see_store = new Button(context);
            btn_see_store.setText(mStrContent.get(i));
            btn_see_store.setOnClickListener(mOnClickListner.get(i));
            //字体颜色
            btn_see_store.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.white_percent_of_three));
            //字体大小
            btn_see_store.setTextSize(17);
            // For example, a 1080×1920 screen gives buttons of 947 × 128 px, spaced 15 dp apart.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int) (metrics.widthPixels / 1.14), (int) (metrics.heightPixels / 14.95));
            layout.setMargins(0, PxAndDip.dipTopx(context, 15), 0, 0);
            btn_see_store.setLayoutParams(layout);
            btn_see_store.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white);
            ll_show.addView(btn_see_store);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        // A popup that is showing is closed before its content is replaced; the caller must show
        // it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setContentView(rootView);
        //控制键盘是否可以获得焦点
        popupWindow.setFocusable(true);
        return popupWindow;
    }
}
