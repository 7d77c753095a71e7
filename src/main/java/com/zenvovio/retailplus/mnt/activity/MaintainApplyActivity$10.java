/*
 * Handles the result of the dialog for choosing a former repair record on the apply screen. It
 * writes the chosen record, a relative finish-time label and the chosen position back into the
 * activity's fields. A null record clears the label, hides the former-repair row and turns the
 * repair switch off. close() does the same, but only when the stored position is negative.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.SelectRepairDialog;
import com.syrevel.rpsdk.R;

import java.util.Date;

class MaintainApplyActivity$10 implements SelectRepairDialog.CallBack {
    final MaintainApplyActivity activity;

    MaintainApplyActivity$10(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void save(MTNRepairIssueDetail mtnRepairIssueDetail, int intPosition) { 
        if (mtnRepairIssueDetail != null) {
            this.activity.mFormerRepairIssueDetail = mtnRepairIssueDetail;
            // The add date must be in "yyyy-MM-dd HH:mm:ss" form. day is the whole-day count
            // between it and now, as computed by DateUtil.daysBetweenOfTwo.
            int day = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(this.activity.mFormerRepairIssueDetail.getAddDate(), "yyyy-MM-dd HH:mm:ss"), new Date());
            if (day >= 1) {
                // One day gets its own suffix string so the label can read in the singular, while
                // for example day 3 uses the plural suffix.
                if (day == 1) {
                    this.activity.mTvFormerMaintain.setText(this.activity.getString(R.string.finish_at) + day + this.activity.getString(R.string.one_day_before));
                } else {
                    this.activity.mTvFormerMaintain.setText(this.activity.getString(R.string.finish_at) + day + this.activity.getString(R.string.days_before));
                }
            } else {
                // Under one day old, only the clock time is shown: characters 11 to 15 of
                // "yyyy-MM-dd HH:mm:ss" are "HH:mm", so "2000-01-01 09:30:00" shows "09:30".
                this.activity.mTvFormerMaintain.setText(this.activity.mFormerRepairIssueDetail.getAddDate().substring(11, 16));
            }
        } else {
            this.activity.mTvFormerMaintain.setText("");
            this.activity.mRlFormerMaintain.setVisibility(View.GONE);
            this.activity.mSvIsRepair.toggleSwitch(false);
        }
        // Stored even when the record is null, so close() always sees the latest position.
        this.activity.mIntFormerMaintainPosition = intPosition;
    }

    @Override
    public void close() {
        // A negative position reverts the row and the switch when the dialog is dismissed.
        if (this.activity.mIntFormerMaintainPosition < 0) {
            this.activity.mRlFormerMaintain.setVisibility(View.GONE);
            this.activity.mSvIsRepair.toggleSwitch(false);
        }
    }
}
