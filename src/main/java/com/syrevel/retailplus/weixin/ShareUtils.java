/*
 * Shows a bottom popup with share choices and sends web page links to Weixin. initShareWindow
 * builds the popup from a title, three labels and three click listeners and keeps it in one static
 * field. shareWX builds the page message, picks a thumbnail on a background thread, sends the
 * request, and dismisses that popup. Callers pass the first two listeners, which are expected to
 * call shareWX with the matching transaction code.
 */
package com.syrevel.retailplus.weixin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.syrevel.retailplus.R;
import com.syrevel.widget.ReminderDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * ShareWX Utils
 * 
 */

public class ShareUtils {
	/**
	 * Only the most recently built popup is kept here, and each initShareWindow call replaces it.
	 * This field is what lets the cancel entry and shareWX close the popup.
	 */
	private static PopupWindow mPopwinShare;

	public static void initShareWindow(final Context context, final View vParent, DisplayMetrics dm,
			final View.OnClickListener onClickListener, final View.OnClickListener onClickListener2) {
		String strShareTitle = context.getString(R.string.i_like_R_Plus);
		List<String> listStr = new ArrayList<String>();
		// Labels and listeners are matched by index, so slots 0, 1 and 2 in both lists must stay
		// in the same order.
		listStr.add(0, context.getResources().getString(R.string.share_friends));
		listStr.add(1, context.getResources().getString(R.string.share_wxq));
		listStr.add(2, context.getResources().getString(R.string.quit_enterprise_cancel));
		
		List<View.OnClickListener> listLis = new ArrayList<View.OnClickListener>();
		listLis.add(0, onClickListener);
		listLis.add(1, onClickListener2);
		listLis.add(2, (View v) -> popupWindowShareDismiss());
		ReminderDialog dialog = new ReminderDialog(context, strShareTitle, listStr, listLis, dm);
		mPopwinShare = dialog.initPopupView(context);

		// The popup is anchored to the bottom of the window that holds vParent, with no offset.
		mPopwinShare.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
	}

	private static void popupWindowShareDismiss() {
		if (mPopwinShare != null && mPopwinShare.isShowing())
			mPopwinShare.dismiss();
	}
	
	/**
	 * An inttransaction of 0 sends to a chat session, and any other value posts to the timeline. A
	 * null api skips sending but still closes the popup.
	 */
	public static void shareWX(final Context context, final IWXAPI api, int inttransaction, final String strWebUrl,
			final String strWebTitle, final String strWebDesc, final String strImgPath) {
		if (api != null) {
			switch (inttransaction) {
			case 0: // SESSION
				final WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = strWebUrl;
				final WXMediaMessage msg = new WXMediaMessage();
				msg.title = strWebTitle;
				msg.description = strWebDesc;
				msg.mediaObject = webpage;

				// The thumbnail may need a network download, so building and sending happen off
				// the calling thread.
				new Thread(() -> {
					// Any path starting with "http", including "https", is downloaded. Any other
					// path, including null, uses the app icon instead.
					if (strImgPath != null && strImgPath.startsWith("http")) {
						msg.thumbData = Util.getHtmlByteArray(strImgPath);
						// fall back to the app icon when the downloaded thumbnail is empty or over 32 KB
						if (msg.thumbData != null && (msg.thumbData.length > 32768 || msg.thumbData.length <= 0))
							msg.thumbData = Util.bmpToByteArray(
									BitmapFactory.decodeResource(context.getResources(), R.drawable.retailplus_app_icon),
									true);
					} else {
						msg.thumbData = Util.bmpToByteArray(
								BitmapFactory.decodeResource(context.getResources(), R.drawable.retailplus_app_icon),
								true);
					}

					final SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Each transaction label is "webpage" plus the current milliseconds, for
					// example "webpage123456".
					req.transaction = buildTransaction();
					req.message = msg;
					api.sendReq(req);
				}).start();
				break;
			default:
				// This branch repeats the session branch with the same message setup and only adds
				// the timeline scene.
				final WXWebpageObject webpage1 = new WXWebpageObject();
				webpage1.webpageUrl = strWebUrl;
				final WXMediaMessage msg1 = new WXMediaMessage();
				msg1.title = strWebTitle;
				msg1.description = strWebDesc;
				msg1.mediaObject = webpage1;

				new Thread(() -> {
					if (strImgPath != null && strImgPath.startsWith("http")) {
						msg1.thumbData = Util.getHtmlByteArray(strImgPath);
						// fall back to the app icon when the downloaded thumbnail is empty or over 32 KB
						if (msg1.thumbData != null && (msg1.thumbData.length > 32768 || msg1.thumbData.length <= 0))
							msg1.thumbData = Util.bmpToByteArray(
									BitmapFactory.decodeResource(context.getResources(), R.drawable.retailplus_app_icon),
									true);
					} else {
						msg1.thumbData = Util.bmpToByteArray(
								BitmapFactory.decodeResource(context.getResources(), R.drawable.retailplus_app_icon),
								true);
					}

					final SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction();
					req.message = msg1;
					// Setting the scene is what makes this a timeline post. The session branch
					// leaves the request's default scene.
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
				}).start();
			}
		}

		// This runs right after the thread is started, so the popup closes before the send
		// finishes.
		popupWindowShareDismiss();
	}
	
	private static String buildTransaction() {
		return "webpage" + System.currentTimeMillis();
	}	
}
