package com.syrevel.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a picture (a web address or a local file) on a background thread and hands the drawable
 * to the callback on the main thread. loadDrawable keeps what it loaded for the next call with
 * the same address; loadDrawableNoCacche always loads again.
 */
public class AsyncImageLoader {

	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			Drawable cached = ref != null ? ref.get() : null;
			if (cached != null) {
				callback.imageLoaded(cached);
				return cached;
			}
		}
		load(imageUrl, callback, true);
		return null;
	}

	public void loadDrawableNoCacche(final String imageUrl, final ImageCallback callback) {
		load(imageUrl, callback, false);
	}

	private void load(final String imageUrl, final ImageCallback callback, final boolean cache) {
		new Thread(() -> {
			Bitmap bitmap = BitmapUtil.getBitmap(imageUrl, null);
			if (bitmap == null) {
				return;
			}
			final Drawable drawable = new BitmapDrawable(bitmap);
			if (cache) {
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<>(drawable));
				}
			}
			handler.post(() -> callback.imageLoaded(drawable));
		}).start();
	}
}
