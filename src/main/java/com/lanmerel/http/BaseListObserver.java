/*
 * Base observer for list results that passes only non-empty lists to onSuccess and stops errors
 * without telling the subclass.
 */
package com.lanmerel.http;

import android.app.Activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseListObserver<T> implements Observer<T> {
    private Activity activity;
    private boolean isAddInStop = false;

    protected BaseListObserver(Activity context) {
        activity = context;
    }

    public BaseListObserver(Activity activity, boolean isAddInStop) {
        this(activity);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        dismissProgress();

        // A value that is not a List, or an empty list, is dropped with no callback, so onSuccess
        // never receives an empty list.
        if(t instanceof List){
            if(((List) t).size() > 0){
                onSuccess(t);
            }
        }
    }

    private void dismissProgress() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors end here; subclasses get no failure callback.
        dismissProgress();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);
}
