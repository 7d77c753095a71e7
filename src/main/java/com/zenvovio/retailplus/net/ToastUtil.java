package com.zenvovio.retailplus.net;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * One Toast is shared by all methods, so a new message replaces the visible one instead of
	 * queueing. Its duration and context come from the call that first created it.
	 */
	private static Toast toast;

	/**
	 * 短Toast(Resource)
	 * @param context
	 * @param resurce
	 */
	public static void showToast(Context context, int resurce) {
		String msg = context.getResources().getString(resurce);
		showShortToast(context,msg);
	}
	
	/**
	 * 长Toast(Resource)
	 * @param context
	 * @param resurce
	 */
	public static void showLongToast(Context context, int resurce) {
		String msg = context.getResources().getString(resurce);
		showLong(context,msg);
	}
	
	/**
	 * 短Toast(String)
	 * @param context
	 * @param msg
	 */
	public static void showShortToast(Context context, String msg) {
		try {
			if(toast == null){
				toast = Toast.makeText(context.getApplicationContext(), msg,
						Toast.LENGTH_SHORT);
			}else{
				toast.setText(msg);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 长Toast(String)
	 * @param context
	 * @param msg
	 */
	public static void showLong(Context context, String msg) {
		try {
			if(toast == null){
				toast = Toast.makeText(context.getApplicationContext(), msg,
						Toast.LENGTH_LONG);
			}else{
				toast.setText(msg);
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
    public static void showCenterToast(Context ctx, String str) {
        // Any exception, including a toast view that is not a LinearLayout, is logged and nothing
        // is shown.
        try {
            if (toast != null) {
                toast.setText(str);
            } else {
                toast = Toast.makeText(ctx.getApplicationContext(), str, Toast.LENGTH_LONG);
            }
            // Gravity stays on the shared toast, so later short and long toasts also show
            // centered.
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView imageCodeProject = new ImageView(ctx.getApplicationContext());
            // A text toast has no view of its own from Android 11 (target 30) on, and in the
            // Robolectric host: it shows its text alone.
            if (toastLayout != null && !(toastLayout.getChildAt(0) instanceof ImageView)) toastLayout.addView(imageCodeProject, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
