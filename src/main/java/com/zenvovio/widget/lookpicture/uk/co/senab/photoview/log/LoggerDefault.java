/*
 * Implements each Logger method by calling the same-named android.util.Log method with the same
 * arguments and returning its result, the number of bytes written.
 */
package com.zenvovio.widget.lookpicture.uk.co.senab.photoview.log;

import android.util.Log;

/**
 * The Logger that writes to android.util.Log.
 */
public class LoggerDefault implements Logger {

    /**
     * The two-argument forms log the message alone at the matching level.
     */
    @Override
    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    /**
     * The three-argument forms append the throwable's stack trace to the message.
     */
    @Override
    public int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }
}
