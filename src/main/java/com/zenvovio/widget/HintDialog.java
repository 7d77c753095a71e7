/*
 * Builds a non-cancelable prompt dialog from the hint_dialog layout with an optional title,
 * message, one or two input fields and sure/cancel buttons. Each full constructor stores its
 * arguments into fields, then runs setView to find the views, initData to apply text and
 * visibility from those fields, and addAction to wire the buttons; initData and addAction use
 * views that setView found, so that order must hold. Clicks go to whichever listener a constructor
 * stored: CallBackClickListener for plain or single-field prompts,
 * CallBackCheckPassWordClickListener for the two-field form. The MyDialogListener, OnSureListener
 * and onSureLisener forms are wrapped into a CallBackClickListener.
 */
package com.zenvovio.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovio.rpsdk.SDKUtil;
import com.syrevel.retailplus.R;

import java.util.Timer;
import java.util.TimerTask;

public class HintDialog extends Dialog {

    private CallBackClickListener mCallBackClickListener;
    private CallBackCheckPassWordClickListener mCallBackCheckPassWordClickListener;
    private Context mContext;
    private View mView;
    private EditText mEdtTxtHintDialogPassword;
    private EditText mEdtTxtHintDialogPassword2;
    private TextView mTxtHintDialogCancel;
    private TextView mTxtHintDialogContent;
    private TextView mTxtHintDialogNumbers;
    private TextView mTxtHintDialogSure;
    private TextView mTxtHintDialogTitle;
    /**
     * Zero means the cancel text keeps the layout's color; any other value goes to setTextColor as
     * a color value, not as a resource id.
     */
    private int mCancelColorId = 0;

    private String mStrTitle;
    private String mStrContent;
    private String mStrCancelText;
    private String mStrSureText;
    private String mStrHint;
    private String mStrHint2;
    private boolean mIsHaveEdit;
    private boolean mIsHaveEdit2;
    /**
     * When true, initData hides the cancel button together with the view held in mView, leaving
     * only sure.
     */
    private boolean mIsNoCancel;

    /**
     * Plain two-button prompt: mStrContent stays null so both message views are hidden, and
     * mIsHaveEdit stays false so the input is hidden.
     */
    public HintDialog(Context context, int themeResId,String strTitle,String strCancelText, String strSureText,
                      int cancelColorId,CallBackClickListener setCallBackClickListener) {
        super(context, themeResId);
        mStrTitle = strTitle;
        mStrCancelText = strCancelText;
        mStrSureText = strSureText;
        mCancelColorId = cancelColorId;
        mCallBackClickListener = setCallBackClickListener;
        setView(context);
        initData();
        addAction();
    }

    /**
     * Message prompt with custom labels on both buttons; initData only applies a label that
     * SDKUtil.isNull does not flag, otherwise the layout's text stays.
     */
    public HintDialog(Context context, int themeResId,String strTitle, String strContent,
                      String strCancelText, String strSureText,boolean isHaveEdit,
                      boolean isNoCancel,CallBackClickListener setCallBackClickListener) {
        super(context, themeResId);
        mStrTitle = strTitle;
        mStrContent = strContent;
        mStrCancelText = strCancelText;
        mStrSureText = strSureText;
        mIsHaveEdit = isHaveEdit;
        mIsNoCancel = isNoCancel;
        mCallBackClickListener = setCallBackClickListener;
        setView(context);
        initData();
        addAction();
    }

    /**
     * Same as the form above, but the cancel label is left to the layout.
     */
    public HintDialog(Context context, int themeResId,String strTitle, String strContent,
                      String strSureText,boolean isHaveEdit,boolean isNoCancel,
                      CallBackClickListener setCallBackClickListener) {
        super(context, themeResId);
        mStrTitle = strTitle;
        mStrContent = strContent;
        mStrSureText = strSureText;
        mIsHaveEdit = isHaveEdit;
        mIsNoCancel = isNoCancel;
        mCallBackClickListener = setCallBackClickListener;
        setView(context);
        initData();
        addAction();
    }

    public HintDialog(Context context, int themeResId,String strTitle, String strContent,
                      boolean isHaveEdit,boolean isNoCancel,
                      CallBackClickListener setCallBackClickListener) {
        super(context, themeResId);
        mStrTitle = strTitle;
        mStrContent = strContent;
        mIsHaveEdit = isHaveEdit;
        mIsNoCancel = isNoCancel;
        mCallBackClickListener = setCallBackClickListener;
        setView(context);
        initData();
        addAction();
    }

    /**
     * Two-field form: only this constructor sets mIsHaveEdit2, the hints and the check-password
     * listener, and mStrContent stays null so no message shows. No CallBackClickListener is stored
     * here, so sure hands both strings to the listener and leaves the dialog open.
     */
    public HintDialog(Context context, int themeResId,String strTitle, boolean isHaveEdit,
                      boolean isHaveEdit2,String strHint,String strHint2,
                      CallBackCheckPassWordClickListener setCallBackCheckPassWordClickListener) {
        super(context, themeResId);
        mStrTitle = strTitle;
        mIsHaveEdit = isHaveEdit;
        mIsHaveEdit2 = isHaveEdit2;
        mStrHint = strHint;
        mStrHint2 = strHint2;
        mCallBackCheckPassWordClickListener = setCallBackCheckPassWordClickListener;
        setView(context);
        initData();
        addAction();
    }

    /** Sure calls back(BUTTON_POSITIVE), cancel calls back(BUTTON_NEGATIVE). */
    public HintDialog(Context context, int themeResId, String strTitle, String strContent,
                      String strSureText, boolean isHaveEdit, boolean isNoCancel,
                      MyDialogListener listener) {
        // The wrapper ignores the typed text, so a MyDialogListener only learns which button was
        // pressed.
        this(context, themeResId, strTitle, strContent, strSureText, isHaveEdit, isNoCancel,
                toCallBack(listener));
    }

    public HintDialog(Context context, int themeResId, String strTitle, String strContent,
                      boolean isHaveEdit, boolean isNoCancel, MyDialogListener listener) {
        this(context, themeResId, strTitle, strContent, isHaveEdit, isNoCancel, toCallBack(listener));
    }

    /** A question with an input line; sure hands on the text typed. */
    public HintDialog(Context context, int themeResId, String strTitle, OnSureListener listener) {
        // Delegates with null content, so the message views are hidden, the input shown and cancel
        // visible; cancel just dismisses because its callback body is empty.
        this(context, themeResId, strTitle, null, true, false, new CallBackClickListener() {
            @Override
            public void setSureClickListener(String strContext) {
                listener.onSure(strContext);
            }

            @Override
            public void setCancelClickListener() {
            }
        });
    }

    /** A question whose listener is set later; the caller runs initData() before show(). */
    public HintDialog(Context context, String strTitle, int themeResId) {
        // initData is skipped here, so the layout's default visibility and texts hold until the
        // caller runs it; setView still precedes addAction because the click handlers attach to
        // the views it finds.
        super(context, themeResId);
        mStrTitle = strTitle;
        setView(context);
        addAction();
    }

    /**
     * Replaces any stored click callback; the new one drops the typed text and does nothing on
     * cancel. Because mCallBackClickListener is then non-null, sure also dismisses the dialog.
     */
    public void setOnSureLisener(onSureLisener listener) {
        mCallBackClickListener = new CallBackClickListener() {
            @Override
            public void setSureClickListener(String strContext) {
                listener.onSure();
            }

            @Override
            public void setCancelClickListener() {
            }
        };
    }

    /**
     * Static so it can be called inside the this(...) argument lists, where instance members
     * cannot yet be used.
     */
    private static CallBackClickListener toCallBack(MyDialogListener listener) {
        return new CallBackClickListener() {
            @Override
            public void setSureClickListener(String strContext) {
                listener.back(DialogInterface.BUTTON_POSITIVE);
            }

            @Override
            public void setCancelClickListener() {
                listener.back(DialogInterface.BUTTON_NEGATIVE);
            }
        };
    }

    private void setView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hint_dialog, null);
        this.setContentView(view);
        mTxtHintDialogTitle = (TextView) view.findViewById(R.id.hint_dialog_txt_title);
        mTxtHintDialogContent = (TextView) view.findViewById(R.id.hint_dialog_txt_context);
        mTxtHintDialogNumbers = (TextView) view.findViewById(R.id.hint_dialog_txt_numbers);
        mTxtHintDialogCancel = (TextView) view.findViewById(R.id.hint_dialog_txt_cancel);
        mTxtHintDialogSure = (TextView) view.findViewById(R.id.hint_dialog_txt_sure);
        mEdtTxtHintDialogPassword = (EditText) view.findViewById(R.id.hint_dialog_edtxt_context);
        mEdtTxtHintDialogPassword2 = (EditText) view.findViewById(R.id.hint_dialog_edtxt_context2);
        mView = (View) view.findViewById(R.id.hint_dialog_view);
    }

    public void initData() {
        // Back and outside touches cannot close the dialog, so the two buttons are the only way
        // out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Focus and the delayed keyboard request happen even if the input field is hidden further
        // down.
        popupHintDialogKeyboard();

        // TextUtils.isEmpty hides the title for both null and empty strings, while the content
        // check below only tests for null.
        if (TextUtils.isEmpty(mStrTitle)){
            mTxtHintDialogTitle.setVisibility(View.GONE);
        }else {
            mTxtHintDialogTitle.setText(mStrTitle);
            mTxtHintDialogTitle.setVisibility(View.VISIBLE);
        }

        if (mStrContent == null){
            mTxtHintDialogContent.setVisibility(View.GONE);
            mTxtHintDialogNumbers.setVisibility(View.GONE);
        }else {
            if (mStrContent.contains(":|：")){
                mTxtHintDialogContent.setVisibility(View.VISIBLE);
                mTxtHintDialogNumbers.setVisibility(View.VISIBLE);
                // split takes a regex, so either an ASCII or a full-width colon separates the
                // parts; the text before it gets a full-width colon appended for the content view,
                // and the next part goes to the numbers view.
                String [] laststr = mStrContent.split(":|：");
                laststr[0] += "：";
                mTxtHintDialogContent.setText(laststr[0]);
                mTxtHintDialogNumbers.setText(laststr[1]);
            }else {
                // Only the numbers view is changed here, so the content view keeps its layout
                // visibility.
                mTxtHintDialogNumbers.setVisibility(View.GONE);
                mTxtHintDialogContent.setText(mStrContent);
            }
        }

        // Nothing hides the second field when mIsHaveEdit2 is false, so the layout's default
        // applies; hints on both fields are only set in this branch.
        if (mIsHaveEdit2){
            mEdtTxtHintDialogPassword2.setVisibility(View.VISIBLE);
            mEdtTxtHintDialogPassword.setHint(mStrHint);
            mEdtTxtHintDialogPassword2.setHint(mStrHint2);
        }

        if (mIsHaveEdit){
            mEdtTxtHintDialogPassword.setVisibility(View.VISIBLE);
        }else {
            mEdtTxtHintDialogPassword.setVisibility(View.GONE);
        }

        if (mIsNoCancel){
            mTxtHintDialogCancel.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }else {
            mTxtHintDialogCancel.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        }

        // A label replaces the layout text only when SDKUtil.isNull does not flag it.
        if (!SDKUtil.isNull(mStrSureText)) {
            mTxtHintDialogSure.setText(mStrSureText);
        }

        if (!SDKUtil.isNull(mStrCancelText)){
            mTxtHintDialogCancel.setText(mStrCancelText);
        }

        if (mCancelColorId != 0){
            mTxtHintDialogCancel.setTextColor(mCancelColorId);
        }
    }

    private void addAction() {
        // Sure passes the first field's text even when that field is hidden. Dismissal happens
        // only on the CallBackClickListener path; the two-field listener is called without
        // dismissing, so it has to close the dialog itself.
        mTxtHintDialogSure.setOnClickListener(v -> {
            if (mCallBackClickListener != null) {
                mCallBackClickListener.setSureClickListener(
                        mEdtTxtHintDialogPassword.getText().toString());
                dismiss();
            }

            //关于修改两次密码的特殊处理
            if (mCallBackCheckPassWordClickListener != null){
                mCallBackCheckPassWordClickListener.setSureCheckPasswordClickListener(
                        mEdtTxtHintDialogPassword.getText().toString(),
                        mEdtTxtHintDialogPassword2.getText().toString());
            }
        });

        // Cancel dismisses whether or not a listener is set.
        mTxtHintDialogCancel.setOnClickListener(v -> {
            if (mCallBackClickListener != null) {
                mCallBackClickListener.setCancelClickListener();
            }
            dismiss();
        });
    }

    /**
     * 弹出键盘
     */
    @SuppressLint("ServiceCast")
    public void popupHintDialogKeyboard(){
        // Focus is taken at once, while the keyboard request waits 100 ms on a Timer that cancels
        // itself after its single run, so its thread ends.
        mEdtTxtHintDialogPassword.setFocusable(true);
        mEdtTxtHintDialogPassword.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEdtTxtHintDialogPassword.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEdtTxtHintDialogPassword, 0);
                timer.cancel();
            }
        }, 100);
    }

    public TextView getmTxtHintDialogContent() {
        return mTxtHintDialogContent;
    }

    /**
     * Returns the first input field so callers can read or prefill it directly.
     */
    public EditText getmEdtTxtHintDialogPassword() {
        return mEdtTxtHintDialogPassword;
    }

    /**
     * Despite the set- names, these methods are invoked as click events: sure receives the first
     * field's text, cancel receives nothing.
     */
    public interface CallBackClickListener {
        void setSureClickListener(String strContext);
        void setCancelClickListener();
    }

    public interface MyDialogListener {
        void back(int which);
    }

    public interface OnSureListener {
        void onSure(String text);
    }

    public interface onSureLisener {
        void onSure();
    }

    /**
     * Receives the first field's text, then the second field's.
     */
    public interface CallBackCheckPassWordClickListener {
        void setSureCheckPasswordClickListener(String strContext1,String strContext2);
    }

}
