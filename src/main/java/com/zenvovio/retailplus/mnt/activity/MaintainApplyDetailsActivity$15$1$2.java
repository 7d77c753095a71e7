/*
 * Receives the reply to the comment commit request and updates the activity. A message is acted on
 * only if its map has a "UUID" entry equal to UUID_commitIssueComment. On what 0 it shows a
 * save-success toast and calls initInterface(1). It then clears both remind lists, hides the
 * count, brackets and every special portrait, shows the remind label again, and closes the
 * "commitIssueComment" progress dialog. On -1 it only closes that dialog.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrevel.rpsdk.R;

import java.util.HashMap;
import java.util.Iterator;

    class MaintainApplyDetailsActivity$15$1$2 extends Handler {
        final MaintainApplyDetailsActivity$15$1 callback;

        MaintainApplyDetailsActivity$15$1$2(MaintainApplyDetailsActivity$15$1 callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            HashMap map = (HashMap) msg.obj;
            // containsKey is checked first, so a reply map without a UUID key is skipped before
            // equals is called.
            if (map.containsKey("UUID") && map.get("UUID").equals(this.callback.listener.activity.UUID_commitIssueComment)) {
                DialogFragment frag;
                switch (msg.what) {
                    case -1:
                        frag = (DialogFragment) this.callback.listener.activity.getFragmentManager().findFragmentByTag("commitIssueComment");
                        if (frag != null && frag.getDialog() != null && frag.getDialog().isShowing()) {
                            frag.dismissAllowingStateLoss();
                            return;
                        }
                        return;
                    case 0:
                        Toast.makeText(this.callback.listener.activity, this.callback.listener.activity.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        this.callback.listener.activity.initInterface(1);
                        // Unlike cancle() in the callback, this success path leaves
                        // mRemindAllUsers and the related persons' select-changed flags as they
                        // are.
                        this.callback.listener.activity.mRemindRelatedUsers.clear();
                        this.callback.listener.activity.mRemindEmailUsers.clear();
                        this.callback.listener.activity.mTvRemindAmount.setVisibility(android.view.View.GONE);
                        this.callback.listener.activity.mTvLeftBracket.setVisibility(android.view.View.GONE);
                        this.callback.listener.activity.mTvRightBracket.setVisibility(android.view.View.GONE);
                        this.callback.listener.activity.mTvRemind.setVisibility(android.view.View.VISIBLE);
                        // Each entry of mSpecialProtraits is cast to ImageView, so that list must
                        // hold only image views.
                        Iterator iterator = this.callback.listener.activity.mSpecialProtraits.iterator();
                        while (iterator.hasNext()) {
                            ((ImageView) iterator.next()).setVisibility(android.view.View.GONE);
                        }
                        // Uses the same tag the callback's save gave the progress fragment.
                        // dismissAllowingStateLoss lets the close go through even after the
                        // activity has saved its state.
                        frag = (DialogFragment) this.callback.listener.activity.getFragmentManager().findFragmentByTag("commitIssueComment");
                        if (frag != null && frag.getDialog() != null && frag.getDialog().isShowing()) {
                            frag.dismissAllowingStateLoss();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
