package com.syrevel.retailplus.ronglian;

import android.preference.PreferenceManager;

/**
 * The application's default preferences, loaded once when the application starts.
 */
public class CcpPreferences {

	public static void loadDefaults() {
		PreferenceManager.getDefaultSharedPreferences(CCPApplication.getInstance());
	}
}
