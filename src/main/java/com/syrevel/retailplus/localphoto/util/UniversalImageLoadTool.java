package com.syrevel.retailplus.localphoto.util;

import android.graphics.Bitmap;
import android.view.View;

import com.syrevel.retailplus.localphoto.imageaware.RotateImageViewAware;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * The picker's use of the image loader: thumbnails cached in memory and on disc, shown upright.
 */
public class UniversalImageLoadTool {

	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * Whether the image loader is already set up.
	 */
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}

	/**
	 * Shows defaultRes until the picture at uri is loaded, then the picture.
	 */
	public static void disPlay(String uri, final RotateImageViewAware imageAware, int defaultRes) {
		imageAware.getWrappedView().setImageResource(defaultRes);
		ImageLoader.getInstance().displayImage(uri, imageAware.getWrappedView(), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageAware.setImageBitmap(loadedImage);
			}
		});
	}
}
