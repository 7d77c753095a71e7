/*
 * Opens MaintainProblemNewActivity for a result under request code 3. It passes the current
 * problem category id when one exists, along with the activity's mMTNRepairProblems list.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.view.View;

import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.util.SingleClick;

import java.io.Serializable;

class MaintainApplyActivity$3 implements View.OnClickListener {
    final MaintainApplyActivity activity;

    MaintainApplyActivity$3(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    // @SingleClick is woven by SingleClickAspect to drop fast repeated clicks
    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MaintainProblemNewActivity.class);
        // The id extra is added only when a category exists and SDKUtil.isNull does not flag its
        // id; otherwise the extra is absent.
        if (!(this.activity.mMTNCategory == null || SDKUtil.isNull(this.activity.mMTNCategory.getRepairProblemCategoryId()))) {
            intent.putExtra("CategoryId", this.activity.mMTNCategory.getRepairProblemCategoryId());
        }
        // The cast selects the Serializable overload of putExtra, so the list and its elements
        // must be serializable when the intent is sent.
        intent.putExtra("mtnRepairProblems", (Serializable) this.activity.mMTNRepairProblems);
        this.activity.startActivityForResult(intent, 3);
    }
}
