/*
 * Confirm handler of the completion dialog: confirming calls OrderDetailActivity.completeOrder and
 * ignores the input string, and cancelling does nothing.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.HintDialog;

class CompleteConfirmListener implements HintDialog.CallBackClickListener {
    final CompleteClickListener clickListener;

    @Override
    public void setSureClickListener(String input) {
        clickListener.activity.completeOrder();
    }

    @Override
    public void setCancelClickListener() {
    }

    CompleteConfirmListener(CompleteClickListener completeClickListener) {
        clickListener = completeClickListener;
    }
}
