/*
 * Performs requests with Retrofit: each call wraps params through commonParams, gets the endpoint
 * for requestType from RequestType.createRetrofit, enqueues it asynchronously and reports through
 * the ICallBack. The url argument is only checked for emptiness; the endpoint is fixed by
 * requestType. The call field holds only the latest request, which cancel acts on.
 */
package com.zenvovio.retailplus.net.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitProcessor implements IHttpProcessor {

    private Call<JsonResult> call;

    @Override
    public void post(Context context, String url, int requestType, Map<String, Object> params, final ICallBack iCallBack) {

        if (TextUtils.isEmpty(url)) return;

        params = RequestType.commonParams(context, params);

        call = RequestType.createRetrofit(params, requestType, context);
        if (call == null) return;

        call.enqueue(new Callback<JsonResult>() {

            @Override
            public void onResponse(Call<JsonResult> call, Response<JsonResult> response) {

                JsonResult result = response.body();

                // A non-200 status or missing body invokes no callback. Otherwise Code 0 with
                // non-empty Value calls onSuccess(Value), Code 0 with empty Value calls
                // onFailure(""), and any other code reports its number, e.g. Code 3 gives
                // onFailure("3").
                if (response.code() != 200 || result == null) return;
                if (result.getCode() == 0) {
                    String value = result.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        iCallBack.onSuccess(value);
                    } else {
                        iCallBack.onFailure("");
                    }
                } else {
                    iCallBack.onFailure(String.valueOf(result.getCode()));
                }
            }

            @Override
            public void onFailure(Call<JsonResult> call, Throwable t) {
                // Network errors pass the throwable's message, which may be null.
                iCallBack.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void get(Context context, String url, int requestType, Map<String, Object> params, final ICallBack iCallBack) {
        if (TextUtils.isEmpty(url)) return;

        params = RequestType.commonParams(context, params);
        call = RequestType.createRetrofit(params, requestType, context);
        if (call == null) return;

        call.enqueue(new Callback<JsonResult>() {

            @Override
            public void onResponse(Call<JsonResult> call, Response<JsonResult> response) {

                JsonResult result = response.body();

                // Unlike post, Code is not checked: any non-empty Value reaches onSuccess, and an
                // empty one triggers no callback.
                if (response.code() != 200 || result == null) return;
                String value = result.getValue();
                if (!TextUtils.isEmpty(value)) iCallBack.onSuccess(value);
            }

            @Override
            public void onFailure(Call<JsonResult> call, Throwable t) {
                iCallBack.onFailure(t.getMessage());
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
