/*
 * Confirm callback for a HintDialog: confirming asks the owner to accept the task named by its
 * mTaskId, ignoring the dialog's text, and cancelling does nothing.
 */
package com.syrevel.retailplus.task;

import com.zenvovio.widget.HintDialog;

class TaskInformationActivity$2 implements HintDialog.CallBackClickListener {
    final TaskInformationActivity owner;

    TaskInformationActivity$2(TaskInformationActivity owner) {
        this.owner = owner;
    }

    @Override
    public void setSureClickListener(String content) {
        owner.requestAcceptTask(owner.mTaskId);
    }

    @Override
    public void setCancelClickListener() {

    }
}
