package com.syrevel.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmaps of the shared screens. It joins the chat screens' BitmapUtil (file pictures, the
 * can-send check, saving), and adds pictures from the web and resources decoded at a size.
 */
public class BitmapUtil extends com.syrevel.retailplus.im.BitmapUtil {

	/** The picture at a web address or a file path, at its own pixel size; null when none. */
	public static Bitmap getBitmap(String path, Activity activity) {
		if (path == null) {
			return null;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return getNetBitmap(path);
		}
		return getBitmap(path);
	}

	/** Downloads the picture at url; null when it can't be had. */
	public static Bitmap getNetBitmap(String url) {
		if (url == null) {
			return null;
		}
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			try (InputStream in = con.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/** The resource picture decoded at the smallest power-of-two scale still covering the size. */
	public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sample * 2) >= reqWidth
					&& options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
