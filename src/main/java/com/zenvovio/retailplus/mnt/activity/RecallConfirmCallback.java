package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.HintDialog;

/**
 * Confirming sends a RECALL cancel request with no comment or media. Cancelling does nothing.
 */
class RecallConfirmCallback implements HintDialog.CallBackClickListener {
    /** RecallActionListener */
    final RecallActionListener listener;

    RecallConfirmCallback(RecallActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSureClickListener(String message) {

        listener.activity.cancleApply("RECALL", null, null);

    }

    @Override
    public void setCancelClickListener() {

    }
}
