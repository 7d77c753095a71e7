/*
 * Receives the result of the dialog for choosing a previous maintenance record to link to this
 * request. A non-null pick is stored and its age is shown. A null pick clears the text, hides the
 * row and turns the repair switch off. close() does the same hiding only when no record has been
 * chosen, which is marked by a negative mIntFormerMaintainPosition.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.retailplus.mnt.bean.PropReplaceModel;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.widget.SelectReplaceDialog;
import com.syrevel.rpsdk.R;

import java.util.Date;

class PropApplyActivity$13 implements SelectReplaceDialog.CallBack
{
    final PropApplyActivity outer;
    PropApplyActivity$13(PropApplyActivity activity) {
        super();
        this.outer = activity;
    }

    @Override
    public void save(PropReplaceModel propReplaceModel, int index) {

        if (null != propReplaceModel) {

            outer.mReplaceModelDetail = propReplaceModel;
            // The reference date is the acceptance date when status is 7 and the completion date
            // otherwise; i is the day count DateUtil reports between that date and now.
            int i = DateUtil.daysBetweenOfTwo(propReplaceModel.getStatus() == 7 ? DateUtil.StringToDate(propReplaceModel.getAcceptanceDate(), "yyyy-MM-dd HH:mm:ss") : DateUtil.StringToDate(propReplaceModel.getCompleteDate(), "yyyy-MM-dd HH:mm:ss"), new Date()); //  完成日 获取当前日期差
            // For example, i = 1 shows the singular one-day text, i = 4 shows the plural days
            // text, and an i of 0 or less shows the clock time instead.
            if (i >= 1) {
                if (i == 1) {
                    outer.mTvFormerMaintain.setText(String.valueOf(outer.getString(R.string.finish_at) + i + outer.getString(R.string.one_day_before)));
                } else {
                    outer.mTvFormerMaintain.setText(String.valueOf(outer.getString(R.string.finish_at) + i + outer.getString(R.string.days_before)));
                }

            } else {
                // Characters 11 to 15 of that format are HH:mm, read from the same date as the day
                // count.
                String time = (propReplaceModel.getStatus() == 7 ? propReplaceModel.getAcceptanceDate() : propReplaceModel.getCompleteDate()).substring(11, 16);
                outer.mTvFormerMaintain.setText(time);
            }
        } else {
            outer.mTvFormerMaintain.setText("");
            outer.mRlFormerMaintain.setVisibility(View.GONE);
            outer.mSvIsRepair.toggleSwitch(false);
        }
        // The index is stored even when the pick is null, so the check in close() reads whatever
        // index was passed here.
        outer.mIntFormerMaintainPosition = index;
    }


    @Override
    public void close() {
        if (outer.mIntFormerMaintainPosition < 0) {
            outer.mRlFormerMaintain.setVisibility(View.GONE);
            outer.mSvIsRepair.toggleSwitch(false);
        }
    }
}
