package com.jaltetor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects the app's log (its logcat entries) into a file and uploads it with
 * {@link HttpManager#uploadFile}. {@link #init} sets the upload address and the parameters sent
 * with each file; {@link #upload} collects and sends in the background.
 */
public class LogCollector {

    private static Context context;
    private static String uploadUrl;
    private static HttpParameters params;

    public static void init(Context ctx, String url, HttpParameters parameters) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        uploadUrl = url;
        params = parameters;
    }

    /**
     * Collects the log and uploads it; does nothing before init. With wifiOnly the upload waits
     * for a Wi-Fi connection (nothing is sent on mobile data).
     */
    public static void upload(boolean wifiOnly) {
        if (context == null || uploadUrl == null || params == null) {
            return;
        }
        if (wifiOnly && !isWifi(context)) {
            return;
        }
        new Thread(() -> {
            File file = collect(context);
            if (file != null) {
                send(file);
            }
        }, "LogCollector").start();
    }

    /** Writes the app's logcat entries to a new .log file; null when there is nothing. */
    static File collect(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log");
        try {
            // An app reads only its own entries of the log buffer.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            file.delete();
            return null;
        }
        if (file.length() == 0) {
            file.delete();
            return null;
        }
        return file;
    }

    /** Uploads one log file under its own name; the file is deleted once the server took it. */
    static boolean send(File file) {
        HttpParameters fileParams = new HttpParameters();
        for (int i = 0; i < params.size(); i++) {
            String key = params.getKey(i);
            fileParams.add(key, "FileName".equals(key) ? file.getName() : params.getValue(i));
        }
        try {
            HttpManager.uploadFile(uploadUrl, fileParams, file);
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isWifi(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
