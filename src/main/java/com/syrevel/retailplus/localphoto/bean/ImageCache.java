/*
 * Bitmap cache keyed by string whose entries drop once a key is unreferenced; isCached also needs
 * a non-null bitmap.
 */
package com.syrevel.retailplus.localphoto.bean;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class ImageCache extends WeakHashMap<String, Bitmap>{

	public boolean isCached(String key){
		return (containsKey(key)) && (get(key) != null);
	}
}
