/*
 * Receives the reply to the request that adds people to the issue and closes the dialog fragment
 * tagged "addEmailPerson" if it is showing. A reply is acted on only when the "UUID" entry of its
 * map equals UUID_addPerson, so replies to other requests are ignored.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class MaintainApplyDetailsActivity$15$1$1 extends Handler {
    final MaintainApplyDetailsActivity$15$1 callback;

    MaintainApplyDetailsActivity$15$1$1(MaintainApplyDetailsActivity$15$1 callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is cast to HashMap, so a message carrying any other object type throws
        // ClassCastException here.
        Object UUID = ((HashMap) msg.obj).get("UUID");
        if (UUID.equals(this.callback.listener.activity.UUID_addPerson)) {
            DialogFragment frag;
            // what values -1 and 0 both only close a showing fragment, and any other value does
            // nothing. No message is shown for either outcome.
            switch (msg.what) {
                case -1:
                    frag = (DialogFragment) this.callback.listener.activity.getFragmentManager().findFragmentByTag("addEmailPerson");
                    if (frag != null && frag.getDialog() != null && frag.getDialog().isShowing()) {
                        frag.dismissAllowingStateLoss();
                        return;
                    }
                    return;
                case 0:
                    frag = (DialogFragment) this.callback.listener.activity.getFragmentManager().findFragmentByTag("addEmailPerson");
                    if (frag == null) {
                        return;
                    }
                    if (frag.getDialog() != null && frag.getDialog().isShowing()) {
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
