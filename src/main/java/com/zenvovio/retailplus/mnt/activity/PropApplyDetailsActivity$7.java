package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.view.View;

import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.addissue.CreatePositionFragment;
import com.syrevel.retailplus.R;

/**
 * Opens the position fragment, with or without the first blueprint.
 */
class PropApplyDetailsActivity$7 implements View.OnClickListener {
    final PropApplyDetailsActivity activity;

    PropApplyDetailsActivity$7(PropApplyDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        String fileId = null;
        // With no detail or no blueprints, a fresh Point and a null file id are used.
        if(this.activity.mMTNIssueDetail == null || this.activity.mMTNIssueDetail.getBluePrints() == null || this.activity.mMTNIssueDetail.getBluePrints().size() <= 0) {
            this.activity.mPoint = new Point();
            transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new CreatePositionFragment(this.activity.mPoint, 0,
                    new PropApplyDetailsActivity$7$2(this), fileId, false));
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        else {
            // Only the first blueprint is used, even when there are several.
            fileId = this.activity.mMTNIssueDetail.getBluePrints().get(0).getFileId();
            this.activity.mPoint = this.activity.mMTNIssueDetail.getBluePrints().get(0).getPoint();
            // In this branch the fragment is added only for a point whose mapX is non-zero.
            if(this.activity.mPoint.getMapX() != 0) {
                // The blueprint bitmap is loaded off the main thread before the fragment is added
                new Thread(new PropApplyDetailsActivity$7$1(this, fileId, transaction)).start();
            }
        }
    }
}
