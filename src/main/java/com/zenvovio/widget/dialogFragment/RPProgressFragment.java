package com.zenvovio.widget.dialogFragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A progress dialog shown while a request runs; the back key does not close it, the caller
 * dismisses it (usually found again by its tag).
 */
public class RPProgressFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getMessage());
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(isBackCancelable());
        return dialog;
    }

    protected CharSequence getMessage() {
        return getActivity().getString(com.syrevel.rpsdk.R.string.loading);
    }

    protected boolean isBackCancelable() {
        return false;
    }
}
