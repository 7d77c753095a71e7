/*
 * Static helpers that build two three-row choice popups through ReminderDialog: rows 0 and 1 are
 * the two given numbers and row 2 is cancel. The phone popup places a call through
 * SystemActionUtils, and the message popup opens an SMS screen with a smsto: URI. Both dim the
 * given root view to half opacity as soon as they are built and restore it on dismiss. The current
 * window of each kind is kept in a static field, which its dismiss listener clears only if the
 * field still points to that same window.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import com.syrevel.permision.SystemActionUtils;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneAndMessageDialog {
    /**
     * Static, so one phone window and one message window are tracked across the whole process; a
     * new build replaces the earlier reference.
     */
    public static PopupWindow popupWindowPhone;
    public static PopupWindow popupWindowMessage;
    /**
     *  打电话选择界面
     */
    public static PopupWindow initCallWindow(final String phoneOne, final String phoneTwo, final View mRootView, final Context context, final DisplayMetrics metrics){
        //1. 设置背景透明度
        mRootView.setAlpha(0.5f);
        //2. 把弹窗弹出
        String title = context.getResources().getString(R.string.select_a_number);
        List<String> name = new ArrayList<>();
        //把list填充到ListView当中去
        name.add(0, phoneOne);
        name.add(1, phoneTwo);
        name.add(2, context.getResources().getString(R.string.quit_enterprise_cancel));
        // Listeners are added at the same indexes 0 to 2 as the labels above, so row i runs
        // listener i.
        List<View.OnClickListener> mListener = new ArrayList<>();
        mListener.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemActionUtils.onCallPhone(context, phoneOne);
                popupWindowClearDismiss(mRootView);
            }
        });
        mListener.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemActionUtils.onCallPhone(context, phoneTwo);
                popupWindowClearDismiss(mRootView);
            }
        });
        mListener.add(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss(mRootView);
            }
        });
        //创建对象
        popupWindowPhone = new ReminderDialog(context,title,name,mListener,metrics).initPopupView(context);
        // Snapshot for the dismiss listener: if a second call replaces popupWindowPhone, the first
        // window's later dismissal sees a different object and leaves the newer one in place.
        final PopupWindow phoneWindow = popupWindowPhone;
        popupWindowPhone.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.setAlpha(1f);
                if (popupWindowPhone == phoneWindow) {
                    popupWindowPhone = null;
                }
            }
        });
        return popupWindowPhone;
    }
    /**
     * Does nothing when no phone window is held or it is not showing; the window's dismiss
     * listener also restores the alpha and clears the field.
     */
    public static void  popupWindowClearDismiss(View v){
        if (popupWindowPhone != null && popupWindowPhone.isShowing()) {
            popupWindowPhone.dismiss();
            v.setAlpha(1f);
        }
    }

    /**
     * 发短信选择界面
     */
    public static PopupWindow initMessageWindow(final String phoneOne, final String phoneTwo, final View mRootView, final Context context, final DisplayMetrics metrics){
        //1. 设置背景透明度
        mRootView.setAlpha(0.5f);
        //2. 把弹窗弹出
        //设置标题
        String title = context.getResources().getString(R.string.select_a_number);
        List<String> name = new ArrayList<>();
        //把list填充到ListView当中去
        name.add(0, phoneOne);
        name.add(1, phoneTwo);
        name.add(2, context.getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> mListener = new ArrayList<>();
        mListener.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 因为PopupWindow也是界面，有隐患，隐患就是如果初始化的不是一个Activity的话，
                // 那么就不可以在里面一个Activity打开另外一个Activity，需要在Intent设置Flag
                Uri smsToUri = Uri.parse("smsto:"+phoneOne);
                // ACTION_SENDTO with a smsto: URI opens a messaging app addressed to that number
                // with no text filled in.
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                popupWindowClear1Dismiss(mRootView);
            }
        });
        mListener.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as row 0 but for the second number.
                Uri smsToUri = Uri.parse("smsto:"+phoneTwo);
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                popupWindowClear1Dismiss(mRootView);
            }
        });
        mListener.add(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClear1Dismiss(mRootView);
            }
        });
        //创建对象
        popupWindowMessage = new ReminderDialog(context,title,name,mListener,metrics).initPopupView(context);
        // Same snapshot check as the phone window, so an older message window's dismissal cannot
        // clear a newer one.
        final PopupWindow messageWindow = popupWindowMessage;
        //设置监听事件
        popupWindowMessage.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.setAlpha(1f);
                if (popupWindowMessage == messageWindow) {
                    popupWindowMessage = null;
                }
            }
        });
        return popupWindowMessage;
    }
    /**
     * Message-window counterpart of popupWindowClearDismiss, with the same no-op when nothing is
     * showing.
     */
    public static void  popupWindowClear1Dismiss(View v){
        if (popupWindowMessage != null && popupWindowMessage.isShowing()) {
            popupWindowMessage.dismiss();
            v.setAlpha(1f);
        }
    }

}
