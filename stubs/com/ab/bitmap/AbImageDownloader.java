// Stand-in for AndBase's com.ab.bitmap.AbImageDownloader (AndBase is served by no registry): shows
// an image from a URL (http(s), file or a plain path) in an ImageView. The picture is fetched on a
// worker thread, sized to width x height by the type (0 cuts it to fill, 1 scales it to fit,
// 2 keeps it whole), kept in a memory cache, and set on the main looper; the loading image shows
// meanwhile, the error image on failure, and the no-image one for an empty URL.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbImageDownloader {
    public static final int CUTIMG = 0;
    public static final int SCALEIMG = 1;
    public static final int ORIGINALIMG = 2;

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The last URL asked for each view, so that a recycled row shows its own image. */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

    private final Context context;
    private int width = 100;
    private int height = 100;
    private int type = SCALEIMG;
    private int loadingImage;
    private int errorImage;
    private int noImage;

    public AbImageDownloader(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setErrorImage(int resId) {
        errorImage = resId;
    }

    public void setNoImage(int resId) {
        noImage = resId;
    }

    public void display(final ImageView view, final String url) {
        if (view == null) return;
        if (url == null || url.trim().length() == 0) {
            synchronized (WANTED) { WANTED.remove(view); }
            if (noImage != 0) view.setImageResource(noImage);
            return;
        }
        final String key = url + "#" + type + "#" + width + "x" + height;
        synchronized (WANTED) { WANTED.put(view, key); }
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) view.setImageResource(loadingImage);
        final int w = width, h = height, t = type, error = errorImage;
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = size(load(url), w, h, t);
                if (bitmap != null) CACHE.put(key, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (WANTED) {
                            if (!key.equals(WANTED.get(view))) return;
                        }
                        if (bitmap != null) view.setImageBitmap(bitmap);
                        else if (error != 0) view.setImageResource(error);
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap size(Bitmap src, int w, int h, int type) {
        if (src == null || type == ORIGINALIMG || w <= 0 || h <= 0) return src;
        int sw = src.getWidth(), sh = src.getHeight();
        if (sw <= 0 || sh <= 0) return src;
        if (type == CUTIMG) {
            float scale = Math.max((float) w / sw, (float) h / sh);
            int cw = Math.min(sw, Math.round(w / scale)), ch = Math.min(sh, Math.round(h / scale));
            Bitmap cut = Bitmap.createBitmap(src, (sw - cw) / 2, (sh - ch) / 2, Math.max(1, cw), Math.max(1, ch));
            return Bitmap.createScaledBitmap(cut, w, h, true);
        }
        float scale = Math.min((float) w / sw, (float) h / sh);
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(sw * scale)), Math.max(1, Math.round(sh * scale)), true);
    }
}
