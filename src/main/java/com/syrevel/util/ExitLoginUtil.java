package com.syrevel.util;

import android.app.Activity;
import android.content.Intent;

import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;

/**
 * Ends the session. type 0: log out from the Me tab; type 1: log out after the language changed;
 * both forget the saved login and open the login screen afresh. type 2: leave the app from the
 * main screen; the saved login stays, so the next start may log in by itself.
 */
public class ExitLoginUtil {

	public static void exitLogin(Activity activity, int type) {
		if (activity == null) {
			return;
		}
		if (type == 2) {
			CCPApplication.getInstance().finishAll();
			activity.finish();
			return;
		}
		SharedPreferencesUtil.changeOfflineLoginData(activity, false);
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		CCPApplication.getInstance().finishAll();
		activity.finish();
	}
}
