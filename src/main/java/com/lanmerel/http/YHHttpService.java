package com.lanmerel.http;

import com.syrevel.bo.Common;
import com.syrevel.retailplus.BuildConfig;

import org.simpleframework.xml.core.Persister;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the lanmerel module: the analytics server (JSON), the file
 * upload host (JSON) and a LAN player (XML, read with Simple XML).
 */
public class YHHttpService {

    private static final YHHttpService INSTANCE = new YHHttpService();

    /**
     * Base address of the analytics server ({@link YHApiService}); the retailplus.server setting
     * (Common.serverAddress) points it at another host.
     */
    public static String apiBaseUrl = Common.serverAddress(YHApiService.API_SERVER_URL);
    /** Base address of the host that takes "api/FileUpload": the app's file server. */
    public static String uploadBaseUrl = uploadHost(Common.serverAddress(BuildConfig.UPLOAD_URL));

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(YHApiService.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(YHApiService.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    private YHHttpService() {
    }

    public static YHHttpService getInstance() {
        return INSTANCE;
    }

    public <T> T createServiceFrom(Class<T> service) {
        return json(apiBaseUrl).create(service);
    }

    public <T> T uploadServiceFrom(Class<T> service) {
        return json(uploadBaseUrl).create(service);
    }

    /** The service of the player at baseUrl, e.g. "http://&lt;ip&gt;:8085/". */
    public YHPlayerApiService getPlayerService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new XmlConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(YHPlayerApiService.class);
    }

    private Retrofit json(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** "https://host/path/file.aspx" gives "https://host/". */
    static String uploadHost(String url) {
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? url + "/" : url.substring(0, slash + 1);
    }

    /** Reads a player's XML replies into the Simple XML beans (ScheduleResult, ...). */
    private static class XmlConverterFactory extends Converter.Factory {
        private final Persister persister = new Persister();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (!(type instanceof Class)) {
                return null;
            }
            Class<?> cls = (Class<?>) type;
            return body -> {
                try {
                    return persister.read(cls, body.charStream(), false);
                } catch (java.io.IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                } finally {
                    body.close();
                }
            };
        }
    }
}
