/*
 * Handles the service reply for a refusal from a sub-adapter row. It acts only when the map's
 * "UUID" equals adapter.UUID_setIssueStatus. msg.what 0 means success and -1 means failure; other
 * values are ignored. On success the row turns red "refused", the issue gets status 11 and becomes
 * unverified, and its id leaves the host's pass list. On failure it only shows a toast and
 * dismisses the progress fragment.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvovio.retailplus.mnt.activity.ApplyCheckActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyCheckActivity;
import com.syrevel.rpsdk.R;

import java.util.HashMap;

class RefuseStatusHandler extends Handler {
    final RefuseReasonCallback callback;
    final FragmentManager manager;

    RefuseStatusHandler(RefuseReasonCallback callback, FragmentManager manager) {
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a HashMap with a "UUID" entry, or the equals call throws
        // NullPointerException.
        HashMap map = (HashMap) msg.obj;
        if (map.get("UUID").equals(callback.listener.adapter.UUID_setIssueStatus)) {
            // 0: success, -1: failure
            switch (msg.what) {
                case 0:
                    Toast.makeText(callback.listener.adapter.mContext, callback.listener.adapter.mContext.getResources().getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                    // The progress fragment is looked up by the tag RefuseReasonCallback used, and
                    // is dismissed only if its dialog is showing.
                    DialogFragment fragment1 = (DialogFragment) manager.findFragmentByTag("setIssueStatus_refuse");
                    if (fragment1 != null) {
                        if (fragment1.getDialog() != null && fragment1.getDialog().isShowing()) {

                            fragment1.dismiss();

                        }
                    }
                    // StatusClickListener compares the row text with this refused string and
                    // returns early on a match, so the status menu no longer opens for this row.
                    callback.holder.tvStatus.setText(callback.listener.adapter.mContext.getString(R.string.refused));
                    callback.holder.ivStatus.setImageResource(R.drawable.icon_bm_whitedown);
                    callback.holder.rlStatus.setBackgroundResource(R.drawable.bg_allconers5_red);

                    // Status 11 is the value the refuse action checks to skip the reason form.
                    callback.detail.setStatus(11);
                    callback.detail.setVerified(false);
                    if (callback.listener.adapter.mContext instanceof MaintainApplyCheckActivity) {
                        ((MaintainApplyCheckActivity) callback.listener.adapter.mContext).getmPassIds().remove(callback.detail.getId());

                    } else if (callback.listener.adapter.mContext instanceof ApplyCheckActivity) {
                        ((ApplyCheckActivity) callback.listener.adapter.mContext).getMntPassIds().remove(callback.detail.getId());
                    }
                    // Called after the id is removed, so the next-step view reflects the shorter
                    // pass list.
                    callback.listener.adapter.showNextStep();

                    break;
                case -1:
                    Toast.makeText(callback.listener.adapter.mContext, callback.listener.adapter.mContext.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
                    DialogFragment fragment = (DialogFragment) manager.findFragmentByTag("setIssueStatus_refuse");
                    if (fragment != null) {
                        if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {

                            fragment.dismiss();

                        }
                    }
                    break;
            }
        }
    }
}
