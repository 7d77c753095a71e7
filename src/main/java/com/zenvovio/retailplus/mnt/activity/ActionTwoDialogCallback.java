package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.HintDialog;

/**
 * Confirming opens the activity's second action dialog, mDialogActionTwo. Cancelling does nothing.
 */
class ActionTwoDialogCallback implements HintDialog.CallBackClickListener {
    /** RecallActionListener */
    final RecallActionListener listener;

    ActionTwoDialogCallback(RecallActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSureClickListener(String message) {
        listener.activity.mDialogActionTwo.show();
    }

    @Override
    public void setCancelClickListener() {

    }
}
