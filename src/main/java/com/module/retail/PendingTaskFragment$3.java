/*
 * Confirm handler for the delete prompt on an in-progress draft. It re-reads the report at the
 * stored position from the fragment's current list and, if that report has JSON, parses it and
 * passes it to requestVisitClear. Cancel does nothing.
 */
package com.module.retail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.bvisiting.BVisitData;

class PendingTaskFragment$3 implements HintDialog.CallBackClickListener {
    final PendingTaskFragment fragment;
    final int position;

    PendingTaskFragment$3(PendingTaskFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void setSureClickListener(String key) {
        UnFinishReport unFinishReport = this.fragment.bvInfoCurrentListBeans.get(this.position);
        if (unFinishReport != null && !TextUtils.isEmpty(unFinishReport.getStrJson())) {
            BVisitData mData = (new Gson()).fromJson(unFinishReport.getStrJson(), BVisitData.class);
            this.fragment.requestVisitClear(mData);
        }

    }

    @Override
    public void setCancelClickListener() {
    }
}
