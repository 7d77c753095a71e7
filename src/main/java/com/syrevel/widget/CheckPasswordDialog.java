/*
 * Dialog fragment that asks for the user's password and reports whether it matches the one stored
 * in shared preferences. Callers create it with newInstance, register a listener with
 * setConfirmListener and then show it. The confirm button compares the entered text with the
 * stored value, passes the result to the listener and closes. Cancel closes without calling the
 * listener.
 */
package com.syrevel.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrevel.retailplus.R;
import com.syrevel.util.SharedPreferencesUtil;

public class CheckPasswordDialog extends AppCompatDialogFragment {

    public static final String TAG = CheckPasswordDialog.class.getSimpleName();
    private View mRootView;
    private EditText editText;
    public OnPasswordConfirmListener mConfirmListener;

    public static CheckPasswordDialog newInstance() {

        Bundle args = new Bundle();

        CheckPasswordDialog fragment = new CheckPasswordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(OnPasswordConfirmListener callback) {
        mConfirmListener = callback;
    }


    @Override
    public int getTheme() {
        return R.style.AppTheme_AlertIosDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_alert_ios, container, false);
        editText = (EditText) mRootView.findViewById(R.id.editText);
        // The field is emptied each time the view is built, so a recreated dialog starts blank.
        editText.setText("");

        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String realPassword = SharedPreferencesUtil.getUserPassword(getContext(), SharedPreferencesUtil.sUserinfo);
            // With no listener set, confirm still closes the dialog but the result is dropped.
            if (mConfirmListener != null) {
                mConfirmListener.confirm(realPassword.equals(editText.getText().toString()));
            }
            dismiss();
        });

        mRootView.findViewById(com.pelrinex.salesreport.R.id.btn_cancel).setOnClickListener(v -> dismiss());
        return mRootView;
    }

    public interface OnPasswordConfirmListener {
        /**
         * matched is true only when the entered text equals the stored password exactly, including
         * case and whitespace.
         */
        void confirm(Boolean matched);
    }
}
