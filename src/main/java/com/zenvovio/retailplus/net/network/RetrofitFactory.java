/*
 * Builds Retrofit service implementations whose OkHttp client stamps every request with language,
 * token and User-Agent headers. The one-argument overload uses the owner server from ConstantNet
 * as base URL; both return null when no URL is available, and each call builds a fresh client and
 * Retrofit instance.
 */
package com.zenvovio.retailplus.net.network;

import android.content.Context;
import android.text.TextUtils;

import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.Tool;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     *      Token
     */
    public static String TOKEN = "";

    /**
     *     Creates a Retrofit service for the owner server; null if no server is set
     */
    public static <Result> Result createRetrofit(Class<Result> clazz, Context context) {
        if (TextUtils.isEmpty(ConstantNet.SERVER_PORT_OWNER)) return null;
        return createRetrofit(clazz, ConstantNet.SERVER_PORT_OWNER, context);
    }

    /**
     *     Creates a Retrofit service for the given base url; null if the url is empty
     */
    public static <Result> Result createRetrofit(Class<Result> clazz, String baseUrl, final Context context) {
        // Retrofit.Builder.baseUrl also rejects a URL whose path does not end in a slash, throwing
        // instead of returning null.
        if (TextUtils.isEmpty(baseUrl)) return null;

        OkHttpClient builder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() { // Header
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        requestBuilder.header("lang", Tool.getLanguage(context));
                        requestBuilder.method(request.method(), request.body());
                        requestBuilder.header("token", TOKEN);
                        // If getUserAgent throws, the request still proceeds, but without the
                        // User-Agent header removed just before.
                        try {
                            requestBuilder.removeHeader("User-Agent");
                            requestBuilder.addHeader("User-Agent", Tool.getUserAgent(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//gson
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder)
                .build()
                .create(clazz);
    }
}
