/*
 * Builds on the parent's progress dialog, replacing its message with the given text and adding a
 * negative button that calls the listener.
 */
package com.zenvovio.widget.dialogFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A progress dialog with a text and a cancel button that calls the listener.
 */
@SuppressLint("ValidFragment")
public class RPProgressWithCancelFragment extends RPProgressFragment {

    public interface CancelListener {
        void cancel();
    }

    private final String text;
    private CancelListener listener;

    /**
     * Needed for recreation by the framework; text stays null, so the parent's loading message is
     * shown.
     */
    public RPProgressWithCancelFragment() {
        this(null);
    }

    public RPProgressWithCancelFragment(String text) {
        this.text = text;
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getMessage() {
        // A null text falls back to the parent's loading string.
        return text != null ? text : super.getMessage();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because the parent's onCreateDialog returns a ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) super.onCreateDialog(savedInstanceState);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel),
                (d, which) -> {
                    // With no listener set, the button only closes the dialog.
                    if (listener != null) {
                        listener.cancel();
                    }
                });
        return dialog;
    }
}
