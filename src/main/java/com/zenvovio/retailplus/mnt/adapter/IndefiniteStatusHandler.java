/*
 * Handles the service reply for a hold submission from a sub-adapter row. It acts only when the
 * map's "UUID" equals the adapter's latest hold id. msg.what 0 means success and -1 means failure;
 * other values are ignored. On success the row turns orange "hold", the issue gets status 2 and
 * becomes unverified, and its id leaves the host's pass list before showNextStep runs. On failure
 * it only shows a toast and dismisses the progress fragment.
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

class IndefiniteStatusHandler extends Handler {
    final IndefiniteReasonCallback callback;
    final FragmentManager manager;

    IndefiniteStatusHandler(IndefiniteReasonCallback callback, FragmentManager manager) {
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a HashMap with a "UUID" entry. A missing entry makes the equals call
        // throw NullPointerException.
        HashMap map = (HashMap) msg.obj;
        if (map.get("UUID").equals(callback.listener.adapter.UUID_setIssueStatus_indefinite)) {
            // 0: success, -1: failure
            switch (msg.what) {
                case 0:
                    Toast.makeText(callback.listener.adapter.mContext, callback.listener.adapter.mContext.getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
                    // The progress fragment is found by the same tag it was shown with, and is
                    // dismissed only if its dialog is still showing.
                    DialogFragment fragment1 = (DialogFragment) manager.findFragmentByTag("setIssueStatus_indefinite");
                    if (fragment1 != null) {
                        if (fragment1.getDialog() != null && fragment1.getDialog().isShowing()) {

                            fragment1.dismiss();

                        }
                    }

                    callback.holder.tvStatus.setText(callback.listener.adapter.mContext.getString(R.string.hold));
                    callback.holder.ivStatus.setImageResource(R.drawable.icon_bm_whitedown);
                    callback.holder.rlStatus.setBackgroundResource(R.drawable.bg_allconers5_orange);

                    // Status 2 is the value getView and the hold action read as "on hold". A later
                    // hold choice on this issue therefore skips the reason form.
                    callback.detail.setStatus(2);
                    callback.detail.setVerified(false);
                    // The pass list is chosen by host type. Removing the id before showNextStep
                    // lets the next-step view hide when no issue remains passed.
                    if (callback.listener.adapter.mContext instanceof MaintainApplyCheckActivity) {
                        ((MaintainApplyCheckActivity) callback.listener.adapter.mContext).getmPassIds().remove(callback.detail.getId());

                    } else if (callback.listener.adapter.mContext instanceof ApplyCheckActivity) {
                        ((ApplyCheckActivity) callback.listener.adapter.mContext).getMntPassIds().remove(callback.detail.getId());
                    }
                    callback.listener.adapter.showNextStep();

                    break;
                case -1:
                    Toast.makeText(callback.listener.adapter.mContext, callback.listener.adapter.mContext.getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
                    DialogFragment fragment = (DialogFragment) manager.findFragmentByTag("setIssueStatus_indefinite");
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
