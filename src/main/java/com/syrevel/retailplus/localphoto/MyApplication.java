package com.syrevel.retailplus.localphoto;

import android.util.DisplayMetrics;

/**
 * The picker's screen size: SelectPhotoActivity fills it, the grid sizes its cells from it.
 */
public class MyApplication {

	private static final DisplayMetrics displayMetrics = new DisplayMetrics();

	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
}
