package com.syrevel.module.http;

import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.zenvovio.retailplus.net.Tool;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app: createPortFrom and createServiceFrom on the company
 * server (Common.SERVER_PORT_OWNER), createPortFromIncomplete on a given base address. Every
 * request carries the headers lang, token (the JWT of the login) and User-Agent.
 */
public class RPlusHttpUtils {
    private static RPlusHttpUtils instance;
    private final OkHttpClient client;

    private RPlusHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    CCPApplication app = CCPApplication.getInstance();
                    if (app != null) {
                        builder.header("lang", Tool.getLanguage(app));
                        try {
                            builder.header("User-Agent", Tool.getUserAgent(app));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String token = Control.getControl().getJwtToken();
                    builder.header("token", token == null ? "" : token);
                    return chain.proceed(builder.build());
                })
                .build();
    }

    public static synchronized RPlusHttpUtils getInstance() {
        if (instance == null) {
            instance = new RPlusHttpUtils();
        }
        return instance;
    }

    /** A service on the company server. */
    public <T> T createPortFrom(Class<T> service) {
        return createPortFromIncomplete(service, Common.SERVER_PORT_OWNER);
    }

    /** A service on the company server. */
    public <T> T createServiceFrom(Class<T> service) {
        return createPortFromIncomplete(service, Common.SERVER_PORT_OWNER);
    }

    /** A service on baseUrl; a missing trailing "/" is added, as Retrofit needs one. */
    public <T> T createPortFromIncomplete(Class<T> service, String baseUrl) {
        if (baseUrl == null || baseUrl.length() == 0) {
            baseUrl = Common.SERVER_PORT;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
