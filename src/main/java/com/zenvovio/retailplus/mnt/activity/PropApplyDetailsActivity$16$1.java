/*
 * Sends the acceptance status change for the current issue. The request carries the comment and
 * media from the add-issue fragment, plus the ratings, date and count shown by the activity. The
 * reply goes to the nested Handler, which closes the progress dialog opened here.
 */
package com.zenvovio.retailplus.mnt.activity;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.widget.addissue.AddIssueFragment;
import com.zenvovio.widget.addissue.IssueModel;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;

class PropApplyDetailsActivity$16$1
  implements AddIssueFragment.Callback
{
  final PropApplyDetailsActivity$16 clickListener;
  
  PropApplyDetailsActivity$16$1(PropApplyDetailsActivity$16 clickListener)
  {
    this.clickListener = clickListener;
  }
  
  @Override
  public void save(IssueModel model)
  {
    new RPProgressFragment().show(clickListener.activity.getFragmentManager(), "setIssueStatusCheckPass");
    // The displayed date, which has minutes only, is passed through
    // TimeZoneUtil.timezoneDefaultToGMT8 and returned in a pattern that includes seconds.
    String updateTime = TimeZoneUtil.timezoneDefaultToGMT8(clickListener.activity.mTvUpdateDate.getText().toString(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
    String countText = clickListener.activity.num_tv.getText().toString();
    // If parsing fails, for example on empty or non-numeric text, the count stays 1; the text "3"
    // gives 3.
    int count = 1;
    try
    {
      count = Integer.parseInt(countText);
    }
    catch (Exception e) {}
    // The two scores come from the activity's rating fields, and the returned UUID is what the
    // handler matches replies against.
    clickListener.activity.UUID_setIssueStatus_acceptance = new MaintenanceService().setIssueStatus(clickListener.activity, clickListener.activity.mMTNIssueId, 0, "CQ", model.getComment().getComment(), model.getMediaList(), updateTime, clickListener.activity.mScoreMaintainQuality, clickListener.activity.mScoreMaintainSpeed, -1, count, new PropApplyDetailsActivity$16$1$1(this));
  }
  
  @Override
  public void cancle() {}
}
