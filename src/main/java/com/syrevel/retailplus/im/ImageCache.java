package com.syrevel.retailplus.im;

/**
 * The one bitmap cache of the chat screens (paths and URLs to bitmaps).
 */
public class ImageCache extends com.syrevel.retailplus.localphoto.bean.ImageCache {
	private static final ImageCache INSTANCE = new ImageCache();

	public static ImageCache getInstance() {
		return INSTANCE;
	}
}
