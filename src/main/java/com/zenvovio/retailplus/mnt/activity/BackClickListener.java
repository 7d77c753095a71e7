/*
 * Closes ApplyListActivity when back is tapped, then sets the slide-out-to-the-right exit
 * animation. overridePendingTransition comes after finish so that it applies to this closing
 * transition.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;

class BackClickListener implements View.OnClickListener {
    final ApplyListActivity activity;
    BackClickListener(ApplyListActivity activity){
        this.activity =activity;
    }
    @SingleClick
    @Override
    public void onClick(View view) {
            /*按钮事件*/
        activity.finish();
        activity.overridePendingTransition(R.anim.remain,R.anim.out_from_right_200ms);
    }

}
