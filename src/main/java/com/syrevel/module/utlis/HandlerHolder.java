/*
 * A Handler that passes each message, after the base handling, to the Callback given at
 * construction; it skips this when that Callback is null.
 */
package com.syrevel.module.utlis;

import android.os.Handler;
import android.os.Message;

public class HandlerHolder extends Handler{
    private Callback mListenerWeakReference;

    public HandlerHolder(Callback callback) {
        mListenerWeakReference = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mListenerWeakReference != null) {
            mListenerWeakReference.handleMessage(msg);
        }
    }
}
