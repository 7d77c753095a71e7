package com.syrevel.retailplus.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Byte helpers for the WeChat share thumbnails.
 */
public class Util {

	/**
	 * The bitmap as PNG bytes; recycle frees the bitmap afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * The bytes found at the address, or null when they can't be read.
	 */
	public static byte[] getHtmlByteArray(final String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					output.write(buffer, 0, n);
				}
				return output.toByteArray();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
