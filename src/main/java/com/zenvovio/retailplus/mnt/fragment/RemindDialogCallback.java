/*
 * Handles the reminder confirmation dialog. Confirming sends the chosen issues to
 * MaintenanceService, with a RemindIssuesHandler for the reply; cancelling dismisses the
 * fragment's mRemindDialog.
 */
package com.zenvovio.retailplus.mnt.fragment;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.List;

class RemindDialogCallback implements HintDialog.CallBackClickListener {
  final RemindSureClickListener outer;
  final List remindIssues;

  RemindDialogCallback(RemindSureClickListener outer, List remindIssues) {
    this.outer = outer;
    this.remindIssues = remindIssues;
  }

  @Override
  public void setSureClickListener(String password) {
    RPProgressFragment progress = new RPProgressFragment();
    // RemindIssuesHandler uses the tag remindIssues to find this progress dialog again and dismiss
    // it.
    progress.show(this.outer.fragment.getActivity().getFragmentManager(), "remindIssues");
    // The returned id is stored on the fragment so the handler can match replies. The handler is
    // bound to this thread's Looper, so no reply can be handled before this assignment finishes.
    this.outer.fragment.UUID_remindIssues = new MaintenanceService().remindIssues(this.outer.fragment.getActivity(), this.remindIssues, new RemindIssuesHandler(this));
  }

  @Override
  public void setCancelClickListener() {
    this.outer.fragment.mRemindDialog.dismiss();
  }
}
