/*
 * Confirming the hint dialog calls the activity's cancleApply with code RECALL and no comment or
 * media; cancelling does nothing.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.HintDialog;

class RecallConfirmCallback implements HintDialog.CallBackClickListener {
    /** The second action button's listener. */
    final MaintainApplyDetailsActivity$13 listener;

    RecallConfirmCallback(MaintainApplyDetailsActivity$13 listener) {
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
