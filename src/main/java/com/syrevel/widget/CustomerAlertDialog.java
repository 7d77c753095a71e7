/*
 * Shows one message in an alert-styled dialog fragment with a single confirm button that closes
 * it. newInstance stores the text in the fragment arguments under "message" and onCreateView reads
 * it back, so instances must come from newInstance; getTheme supplies the dialog style.
 */
package com.syrevel.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrevel.retailplus.R;

public class CustomerAlertDialog extends AppCompatDialogFragment {
    public static final String TAG = CustomerAlertDialog.class.getSimpleName();

    public static CustomerAlertDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        CustomerAlertDialog fragment = new CustomerAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment arguments are kept when the fragment is re-created, so the message is restored
        // after configuration changes.
        String message = getArguments().getString("message");
        View view = inflater.inflate(R.layout.dialog_customer_alert, container, false);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        // Confirm only dismisses; nothing is reported back to the caller.
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme_AlertIosDialog;
    }
}
