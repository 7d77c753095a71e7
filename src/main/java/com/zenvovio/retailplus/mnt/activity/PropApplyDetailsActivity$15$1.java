/*
 * Receives the reason entered in the add-issue fragment and sends it as a redeliver status change
 * for the current issue. The reply goes to a Handler that closes the progress dialog shown here.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

import java.util.Date;

class PropApplyDetailsActivity$15$1
  implements AddIssueFragment.Callback
{
  final PropApplyDetailsActivity$15 clickListener;
  
  PropApplyDetailsActivity$15$1(PropApplyDetailsActivity$15 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  @Override
  public void save(IssueModel model)
  {
    // This tag must match the one the handler looks up, or the dialog stays open after the reply.
    new RPProgressFragment().show(clickListener.activity.getFragmentManager(), "setIssueStatusCheckPass");
    // The device's current time, formatted to the second.
    String updateTime = DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
    // The returned UUID is stored on the activity so the handler can tell this request's reply
    // from others.
    clickListener.activity.UUID_setIssueStatus_redeliver = new MaintenanceService().setIssueStatus(clickListener.activity, clickListener.activity.mMTNIssueId, 0, "RD", model.getComment().getComment(), model.getMediaList(), updateTime, -1, -1, -1, new PropApplyDetailsActivity$15$1$1(this));
  }
  
  @Override
  public void cancle() {}
}
