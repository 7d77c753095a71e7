/*
 * Click handler that opens the activity's shared timeBuilder picker with a listener that fills the
 * update-date field. It also registers a select-date callback that moves the picker back to the
 * current time whenever that callback reports a future date, so both the picker and the field stay
 * at or before now.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;

import java.util.Calendar;
import java.util.Date;

class PropApplyDetailsActivity$6 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$6(PropApplyDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        this.activity.timeBuilder.show(new PropApplyDetailsActivity$6$1(this));
        // Moves the picker back to now when a future date is selected
        this.activity.timeBuilder.getSelectDate((Date date) -> {
            Calendar selected = Calendar.getInstance();
            selected.setTime(date);
            if(selected.after(Calendar.getInstance())) {
                // A fresh Calendar is taken so the jump target is the present moment.
                Calendar now = Calendar.getInstance();
                this.activity.timeBuilder.gotoDate(now);
            }
        });
    }
}
