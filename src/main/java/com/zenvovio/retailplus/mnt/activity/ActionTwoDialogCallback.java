/*
 * Confirming the hint dialog shows the activity's mDialogActionTwo, reached through the listener's
 * activity field; cancelling does nothing.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.widget.HintDialog;

class ActionTwoDialogCallback implements HintDialog.CallBackClickListener {
    /** The second action button's listener. */
    final MaintainApplyDetailsActivity$13 listener;

    ActionTwoDialogCallback(MaintainApplyDetailsActivity$13 listener) {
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
