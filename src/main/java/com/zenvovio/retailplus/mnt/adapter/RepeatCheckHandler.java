/*
 * Handles the reply to a duplicate-category lookup. It acts only when the map's "UUID" equals the
 * adapter's latest lookup id. msg.what 0 opens a RepeatedMntDialog over the returned issues and
 * then dismisses the "repeat_repair_pg" progress fragment. msg.what -1 only dismisses that
 * fragment, with no message to the user.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.widget.RepeatedMntDialog;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RepeatCheckHandler extends Handler {
    final RepeatCheckClickListener listener;

    RepeatCheckHandler(RepeatCheckClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        HashMap map = (HashMap) msg.obj;
        // msg.obj must be a HashMap with a "UUID" entry. A reply from an older lookup fails the
        // comparison and is ignored.
        Object UUID = map.get("UUID");
        String uuid1 = listener.adapter.UUID_getCategoryrepeatList;
        if (UUID.equals(uuid1)) {
            // 0: success, -1: failure
            switch (msg.what) {
                case 0:
                    // The "DATA" entry is cast unchecked to a list of MTNRepairIssueDetail. Its
                    // items are copied into a List<MTNIssueDetail>, which is the type the dialog
                    // takes and which each item is assignable to.
                    listener.adapter.mRepeatedMTNRepairIssueDetail = (List<MTNRepairIssueDetail>) map.get("DATA");
                    List<MTNIssueDetail> list = new ArrayList<>();
                    for (MTNRepairIssueDetail detail : listener.adapter.mRepeatedMTNRepairIssueDetail) {
                        list.add(detail);
                    }
                    // Any dialog still showing from an earlier lookup is dismissed before its
                    // reference is replaced, so it does not stay on screen with no reference to
                    // it.
                    if (listener.adapter.mRepeatedMntDialog != null && listener.adapter.mRepeatedMntDialog.isShowing()) {
                        listener.adapter.mRepeatedMntDialog.dismiss();
                    }
                    listener.adapter.mRepeatedMntDialog = new RepeatedMntDialog(listener.adapter.mContext, R.style.customer_dialog, list, listener.adapter.mContext.getString(com.syrevel.rpsdk.R.string.repeated_repair));
                    listener.adapter.mRepeatedMntDialog.show();
                    // The progress fragment is dismissed after the result dialog is shown, and
                    // only if its own dialog is still showing.
                    DialogFragment fragment1 = (DialogFragment) ((Activity) listener.adapter.mContext).getFragmentManager().findFragmentByTag("repeat_repair_pg");
                    if (fragment1 != null) {
                        if (fragment1.getDialog() != null && fragment1.getDialog().isShowing()) {

                            fragment1.dismiss();

                        }
                    }
                    break;
                case -1:
                    DialogFragment fragment2 = (DialogFragment) ((Activity) listener.adapter.mContext).getFragmentManager().findFragmentByTag("repeat_repair_pg");
                    if (fragment2 != null) {
                        if (fragment2.getDialog() != null && fragment2.getDialog().isShowing()) {

                            fragment2.dismiss();

                        }
                    }
                    break;
            }
        }
    }
}
