/*
 * Activity that registers the Weixin API when it is created and keeps shop and contact details as
 * string fields. onCreate creates the API, registers the same app id and then calls initView.
 * buildTransaction makes time-based transaction labels.
 */
package com.syrevel.retailplus.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * ShareActivity : weixin
 * 
 */

public class ShareActivity extends Activity {

	private static final int mIntTHUMB_SIZE = 150;

	private String mStrShopTitle = "R+";
	private String mStrShopAddress = "示例市示例路1号";
	private String mStrShopZipcode = "000000";
	private String mStrShopTel = "000-00000001";
	private String mStrShopFax = "000-00000002";
	private String mStrShopEmail = "contact@company.example";
	private String mStrShopOpentime = "10:00-22:00";

	private String mStrManName = "Alex";
	private String mStrManCompany = "示例网络科技";
	private String mStrManPosition = "Android开发";
	private String mStrManEmail = "contact@company.example";
	private String mStrManWorkplace = "示例市示例路1号";
	private String mStrManOfficeTel = "10000000000";

	private IWXAPI mApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The API is created and registered with the same id before initView runs, so mApi is
		// ready for any later use.
		mApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
		mApi.registerApp("WX_APP_ID_PLACEHOLDER");

		initView();
	}

	private void initView() {
	}

	/**
	 * A null type gives only the current milliseconds; otherwise the type is prefixed, so "img" at
	 * 123456 ms gives "img123456".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
