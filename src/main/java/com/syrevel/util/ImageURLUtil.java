package com.syrevel.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows a picture from a web address (portraits, store thumbnails) in an ImageView through Glide.
 * loadImageNoCache loads it afresh each time, for a picture that was just replaced under the same
 * address.
 */
public class ImageURLUtil {

	public static void loadImage(String url, ImageView imageView) {
		if (imageView == null || TextUtils.isEmpty(url)) {
			return;
		}
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}

	public static void loadImageNoCache(String url, ImageView imageView) {
		if (imageView == null || TextUtils.isEmpty(url)) {
			return;
		}
		Glide.with(imageView.getContext()).load(url)
				.apply(RequestOptions.skipMemoryCacheOf(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE))
				.into(imageView);
	}
}
