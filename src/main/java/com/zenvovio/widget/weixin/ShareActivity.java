/*
 * An Activity holding fixed shop and contact strings, a thumbnail size and an IWXAPI field.
 * onCreate only calls initView, which is empty, so none of these values are read in the shown
 * code.
 */
package com.zenvovio.widget.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareActivity extends Activity {
  private IWXAPI mApi;

  private String mStrShopTitle = "R+";
  private String mStrShopAddress = "示例市示例路1号";
  private String mStrShopZipcode = "000000";
  private String mStrShopTel = "000-00000000";
  private String mStrShopFax = "000-00000001";
  private String mStrShopEmail = "alex@company.example";
  private String mStrShopOpentime = "10:00-22:00";

  private String mStrManName = "Alex";
  private String mStrManCompany = "示例网络科技";
  private String mStrManPosition = "Android开发";
  private String mStrManEmail = "alex@company.example";
  private String mStrManWorkplace = "示例市示例路1号";
  private String mStrManOfficeTel = "10000000000";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initView();
  }

  private static final int mIntTHUMB_SIZE = 150;

  /**
   * Appends the current time in milliseconds to the type, or uses the time alone when type is
   * null. For example, "img" at 1000 ms gives "img1000".
   */
  private String buildTransaction(final String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis())
        : type + System.currentTimeMillis();
  }

  private void initView() {

  }
}
