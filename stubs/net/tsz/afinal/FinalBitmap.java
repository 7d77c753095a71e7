// Stand-in for afinal's net.tsz.afinal.FinalBitmap (afinal is served by no registry): loads an
// image from a URL (http(s), file or a plain path) on a worker thread, keeps it in a memory cache
// and shows it in the view (ImageView content, else the background) on the main looper.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
    private static FinalBitmap instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    /**
     * Only a memory cache, 8 MB counted in bitmap bytes. Unlike afinal, which also keeps loaded
     * images on disk, this stub fetches or decodes a bitmap dropped from here again.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The last URL asked for each view, so that a recycled row shows its own image. */
    private final Map<View, String> wanted = new WeakHashMap<>();

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) instance = new FinalBitmap(context);
        return instance;
    }

    public void display(final View view, final String uri) {
        if (view == null || uri == null || uri.length() == 0) return;
        wanted.put(view, uri);
        Bitmap cached = cache.get(uri);
        if (cached != null) {
            show(view, cached);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) return;
                cache.put(uri, bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(wanted.get(view))) show(view, bitmap);
                    }
                });
            }
        });
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
        else view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    private static Bitmap load(String uri) {
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            }
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
