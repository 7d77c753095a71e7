/*
 * Runs on the thread that created it and passes each client in ReceiveThread's messages to the
 * activity's addImm under the "IMM" key. It holds the activity through a weak reference, so once
 * the activity has been collected, later messages are dropped.
 */
package com.lanmerel.ui;

import android.os.Handler;
import android.os.Message;

import com.lanmerel.bean.ImmClientBean;

import java.lang.ref.WeakReference;

class ReceiveHandler extends Handler {

    private WeakReference<LanmeRelAddPlayerActivity> activity;

    ReceiveHandler(LanmeRelAddPlayerActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        LanmeRelAddPlayerActivity mActivity = activity.get();
        if (mActivity != null) {
            ImmClientBean client = msg.getData().getParcelable("IMM");
            mActivity.addImm(client);
        }
    }
}
