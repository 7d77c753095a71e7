/*
 * A dialog fragment with a password field and a "remember" checkbox. Cancel dismisses it. Confirm
 * passes the typed text and the checkbox state to the registered listener but leaves the dialog
 * open, so closing it after a confirm is up to the listener.
 */
package com.lanmerel.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syrevel.retailplus.R;

/**
 * 输入密码对话框
 */

public class InputPasswordDialog extends DialogFragment {
    public static final String TAG = InputPasswordDialog.class.getSimpleName();

    /**
     * Stays null until setOnPasswordListener is called; while it is null, the confirm button does
     * nothing.
     */
    private OnPasswordListener onPasswordListener;

    /**
     * 设置密码监听
     */
    public void setOnPasswordListener(OnPasswordListener onPasswordListener) {
        this.onPasswordListener = onPasswordListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_password, container, false);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            this.dismiss();
        });
        EditText etPassword = view.findViewById(R.id.et_password);
        CheckBox cbRemember = view.findViewById(R.id.cb_remember);
        // The text is passed as typed, with no trimming or empty check, so an empty string can
        // reach the listener.
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            if (onPasswordListener != null) {
                String password = etPassword.getText().toString();
                onPasswordListener.onPassword(password, cbRemember.isChecked());
            }
        });
        return view;
    }

    @Override
    public int getTheme() {
        // Returns the dialog style that DialogFragment applies to its dialog.
        return R.style.LanmeRel_InputPassword_Dialog;
    }

    public interface OnPasswordListener {
        void onPassword(String password, boolean remember);
    }
}
