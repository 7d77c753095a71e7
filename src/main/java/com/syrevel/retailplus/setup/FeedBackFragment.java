/*
 * Lets the user type feedback and submit it through the common service's feedback call, with a
 * progress dialog shown until mHandler gets the result. On success it builds a one-button
 * ReminderDialog popup at the bottom of the screen, anchored on the pressed button, and dims the
 * host activity's root view. The popup's button dismisses it and finishes the activity, and the
 * dismiss listener restores the dim however the popup closes.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面
 */

public class FeedBackFragment extends Fragment {

    private View rootView;

    private Button feed_back_btn_submit; //提交按钮
    private EditText feed_back_et_context; //输入内容框

    /**
     * The submit button from the last click, kept as the anchor view that showAtLocation needs.
     */
    private View view;
    private ProgressDialog mProgress; //进度条

    private PopupWindow popupWindow;

    /**
     * The progress dialog is closed for every result. 1 shows the success popup and 2 shows the
     * server text. The popup only works when the host is FeedBackActivity; a success that arrives
     * after the fragment has left its activity is dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1:
                    if (getActivity() == null) {
                        break;
                    }
                    //初始化弹窗
                    initFeedBackWindow();
                    //将窗口显示在屏幕底部
                    popupWindow.showAtLocation(view, Gravity.BOTTOM,0, 0);
                    break;

                case 2:
                    String response = msg.getData().getString("response", "");
                    Tool.showToast(response);
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feed_back, container, false);


        feed_back_btn_submit = (Button) rootView.findViewById(R.id.feed_back_btn_submit);
        feed_back_et_context = (EditText) rootView.findViewById(R.id.feed_back_et_context);

        return rootView;
    }


    /**
     * Listeners are set here rather than in onCreateView because a click calls getActivity for the
     * keyboard service, the progress dialog and the request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //发送
        feed_back_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the text is checked, so it closes even when the
                // input is rejected.
                inputMethodManager.hideSoftInputFromWindow(feed_back_et_context.getWindowToken(),0);

                view = v;
                //获取输入的内容
                String s = feed_back_et_context.getText().toString();
                // The text is not trimmed, so input made only of spaces is sent.
                if (!(s == null || s.equals(""))){
                    //弹出进度条
                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, false);
                    //发送请求
                    Control.getControl().getCommonService().feedback(getActivity(),mHandler,s);
                }else {
                    Tool.showToast(R.string.feed_back_toast_empty);
                }
            }

        });
    }

    /**
     * 初始化反馈成功的提示弹窗
     */
    private void initFeedBackWindow() {
        //显示弹窗时窗口透明度变暗
        ((FeedBackActivity)getActivity()).getmView().setAlpha(0.5f);
        String msg = getResources().getString(R.string.feed_back_toast_success);
        List<String> buttons = new ArrayList<String>();
        // The button label and its listener both sit at index 0 of their lists, pairing the single
        // button with the close action.
        buttons.add(0, getResources().getString(R.string.quit_enterprise_ok));
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        listeners.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a press after dismissal do nothing, so finish is not
                // called twice.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    //关闭popwindow时把透明度恢复
                    ((FeedBackActivity)getActivity()).getmView().setAlpha(1f);
                    //返回设置页面
                    getActivity().finish();
                }
            }
        });


        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's metrics, which ReminderDialog receives.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        ReminderDialog menuDialog = new ReminderDialog(getActivity(),msg,buttons,listeners,dm);
        popupWindow = menuDialog.initPopupView(getActivity());
        // A fresh popup replaces popupWindow on each success; this listener restores full opacity
        // even when the popup closes without its button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //关闭弹窗时把透明度恢复
                ((FeedBackActivity)getActivity()).getmView().setAlpha(1f);
            }
        });

    }
}
