// Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal is served by no registry): downloads a
// URL to a file with the JDK's HttpURLConnection on a worker thread, optionally resuming a partial
// file with a Range request, and reports to the AjaxCallBack on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final long LOADING_INTERVAL_MS = 1000;

    private int timeout = 10 * 1000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        return download(url, target, false, callBack);
    }

    public HttpHandler<File> download(final String url, final String target, final boolean isResume,
                                      final AjaxCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isCancelled()) callBack.onStart();
            }
        });
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(target), isResume, handler, callBack, main);
            }
        });
        return handler;
    }

    private void fetch(String url, File file, boolean isResume, final HttpHandler<File> handler,
                       final AjaxCallBack<File> callBack, Handler main) {
        int status = 0;
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            long have = isResume && file.exists() ? file.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            handler.attach(Thread.currentThread(), conn);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            status = conn.getResponseCode();
            // A resumed download that the server refuses with 416 is passed to onSuccess here with
            // the file as it stands. afinal itself reports a 416 through onFailure, adding to its
            // message that the download may already be complete.
            if (status == 416 && have > 0) {          // the partial file is already whole
                conn.disconnect();
                deliverSuccess(main, handler, callBack, file);
                return;
            }
            if (status >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
            }
            boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            long start = append ? have : 0;
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : start + length;
            long current = start;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (handler.isCancelled()) return;
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(main, handler, callBack, total, current);
                    }
                }
            } finally {
                conn.disconnect();
            }
            postLoading(main, handler, callBack, total < 0 ? current : total, current);
            deliverSuccess(main, handler, callBack, file);
        } catch (final Exception e) {
            if (handler.isCancelled()) return;
            final int errorNo = status;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) callBack.onFailure(e, errorNo, String.valueOf(e.getMessage()));
                }
            });
        }
    }

    private static void postLoading(Handler main, final HttpHandler<File> handler,
                                    final AjaxCallBack<File> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isCancelled()) callBack.onLoading(total, current);
            }
        });
    }

    private static void deliverSuccess(Handler main, final HttpHandler<File> handler,
                                       final AjaxCallBack<File> callBack, final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isCancelled()) callBack.onSuccess(file);
            }
        });
    }
}
