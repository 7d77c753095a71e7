package com.zenvovio.retailplus.net;

import android.os.Handler;

/**
 * The net package's name for the shared message holder: passes every message to the callback.
 */
public class HandlerHolder extends com.syrevel.module.utlis.HandlerHolder {

    public HandlerHolder(Handler.Callback callback) {
        super(callback);
    }
}
