/*
 * HintDialog callback for PropApplyDetailsActivity$21: confirming calls cancleApply with "RECALL",
 * no comment or media, and false, while cancel does nothing.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.HintDialog;

class PropApplyDetailsActivity$21$1 implements HintDialog.CallBackClickListener {
    final PropApplyDetailsActivity$21 listener;

    PropApplyDetailsActivity$21$1(PropApplyDetailsActivity$21 listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelClickListener() {
    }

    @Override
    public void setSureClickListener(String content) {
        this.listener.activity.cancleApply("RECALL", null, null, false);
    }
}
