/*
 * Attaches a small copy popup to a given TextView. Building the popup tints the text's background,
 * and tapping the popup's label puts the TextView's full text on the system clipboard. The
 * two-argument constructor builds the popup once and keeps it, and showpopwindow places it just
 * above the text. Closing the popup by any route restores a transparent background, and the copy
 * tap also resets the background before dismissing.
 */
package com.zenvovio.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.util.PxAndDip;
import com.syrevel.rpsdk.R;

import java.util.List;

/**
 * 文本长按弹出提示
 */

public class LongPressFunction extends LinearLayout {
    private Context context;
    private TextView textView;
    private PopupWindow popupWindow;
    private List<String> mStrContent;
    public LongPressFunction(Context context,TextView textView) {
        super(context);
        this.context = context;
        this.textView = textView;
        popupWindow = popupWindow();
    }
    /**
     * This constructor sets neither context, textView nor popupWindow, so popupWindow() and
     * showpopwindow() need the two-argument constructor.
     */
    public LongPressFunction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The TextView is highlighted here, when the popup is built, not when it is shown.
     */
    public PopupWindow popupWindow() {
        //长按控件 设置背景颜色
        textView.setBackgroundColor(getResources().getColor(R.color.white_percent_of_nine));
        LinearLayout linearLayout = new LinearLayout(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        //设置背景图片
        linearLayout.setBackgroundResource(R.drawable.textcopy);
        // This local textView is the popup's label and hides the field of the same name; the field
        // is reached below as LongPressFunction.this.textView.
        TextView textView = new TextView(context);
        WindowManager.LayoutParams layoutParams1 = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams1);
        textView.setText(getResources().getString(R.string.task_chat_copy));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams(textView.getMeasuredWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.addView(textView);
        // The popup's size is fixed at 57 by 36 dip, converted to pixels, whatever size the label
        // measures.
        final PopupWindow popupWindow = new PopupWindow(linearLayout, PxAndDip.dipTopx(context, 57), PxAndDip.dipTopx(context, 36));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With focusable, outside-touchable and a background drawable set, a tap outside the popup
        // or the back key closes it, which runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LongPressFunction.this.textView.setBackgroundColor(getResources().getColor(R.color.transparent));

            }
        });
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The TextView's current text is read at tap time and copied as plain text.
                cm.setText(LongPressFunction.this.textView.getText().toString());
                LongPressFunction.this.textView.setBackgroundColor(getResources().getColor(R.color.transparent));
                popupWindow.dismiss();
            }
        });


        return popupWindow;

    }

    public void showpopwindow() {
        // 获取自身在屏幕上的位置
        int[] location = new int[2];
        // The popup's top edge sits one popup height above the TextView's top, in screen
        // coordinates. For example, text at y=400 with a 36 dip popup at density 2 (72 px) gives
        // y=328.
        textView.getLocationOnScreen(location);

        // 显示在文本上方
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, location[0],
                location[1] - popupWindow.getHeight());

    }

    }
