/*
 * Base observer for server results that turns the outcome into a subclass callback or a short
 * toast. A result with status 1 goes to onSuccess. Any other status shows the server's error
 * message. A stream error is mapped to an ExceptionReason whose message is toasted on the activity
 * passed in. Toasts read strings from that activity, so it must not be null when a failure
 * arrives.
 */
package com.lanmerel.http;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.syrevel.rpsdk.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T extends BaseResult> implements Observer<T> {
    private Activity activity;
    private boolean isAddInStop = false;

    public BaseObserver(Activity context) {
        activity = context;
    }

    public BaseObserver(Activity context, boolean isAddInStop) {
        this(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        dismissProgress();

        // Only status 1 counts as success; every other value, including 0 and negatives, goes to
        // onFailed.
        if (t.getStatus() == 1) {
            onSuccess(t);
        } else {
            onFailed(t);
        }
    }

    private void dismissProgress() {
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        // The checks run in order, so the first matching type wins. A SocketTimeoutException is an
        // InterruptedIOException and so maps to a timeout, not a connect error.
        if (e instanceof HttpException) {//httpError
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {//ConnectError
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {//TimeoutError
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {//parseError
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    private void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                break;
            case CONNECT_TIMEOUT:
                Toast.makeText(activity, activity.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
                break;
            case BAD_NETWORK:
                Toast.makeText(activity, activity.getString(R.string.network_problems), Toast.LENGTH_SHORT).show();
                break;
            case PARSE_ERROR:
                Toast.makeText(activity, activity.getString(R.string.parse_date_failure), Toast.LENGTH_SHORT).show();
                break;
            // Unknown errors fall through to default and show no toast.
            case UNKNOWN_ERROR:

            default:
                break;
        }
    }

    private void onFailed(T t) {
        String error_message = t.getError_message();
        // A null or empty message falls back to a generic string resource.
        if (TextUtils.isEmpty(error_message)) {
            Toast.makeText(activity, activity.getString(R.string.abnormal_data_request), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    /**
     * Kinds of stream error; onException gives each its own toast, except UNKNOWN_ERROR.
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }
}
