package com.syrevel.module.http;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's Retrofit callbacks; subclasses call super first and then handle the result.
 * A failure is logged here.
 */
public class RPlusCallBack<T> implements Callback<T> {
    private static final String TAG = "RPlusCallBack";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response != null && !response.isSuccessful()) {
            Log.w(TAG, call.request().url() + " -> HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w(TAG, call.request().url() + " failed", t);
    }
}
