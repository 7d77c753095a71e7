package com.syrevel.retailplus;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.syrevel.retailplus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RetailPlus";
  public static final int VERSION_CODE = 32101127;
  public static final String VERSION_NAME = "3.23.0710";
  // Fields from build type: release
  public static final String APP_TWE_UTIL = "com.syrevel.retailplus.twe.TWEChooseStoreActivity";
  // Fields from build type: release
  public static final String APP_TWE_DB = "com.syrevel.retailplus.db.ProductSearchActivity";
    public static final String SERVER_PORT = "http://newstart.vendor.example/CenterServiceV3220420/";
  public static final String H5_URL = "http://h5.vendor.example/";
  public static final String WEB_URL = "http://web.vendor.example/";
  public static final String STORE_URL = "https://api.vendor.example/retail/";
  public static final String VERSION_TXT_URL = "http://newfile.vendor.example/AppInstall/versions/android.txt";
  public static final String VERSION_UP_DATA_URL ="http://newfile.vendor.example/Appinstall/";
  public static final String MILLSTONE_DOMAIN = "http://flow.partner.example:8888/bi/passengerflowcharts/dayflow?storeId=1";
  public static final String HLZD_DOMAIN = "http://mobile.cloud.example:8080/ProManMobile/";
  public static final String PUBLIC_URL = "http://files.cloud.example";
  public static final String UPLOAD_URL = "https://newfile.vendor.example/FileUpload/UploadSystemFile.aspx";
  public static final String INCOMPLETE_URL = "https://goods.cloud.example/api/";
  public static final String INFO_URL_VERSION="https://infoapi.vendor.example/V3220420/";
  public static final String INFO_URL="https://infoapi.vendor.example/";
    public static final String YZ_DOMAIN = "http://newbizapi.vendor.example/YZAPI/index.html?token=";
  public static final String JAPAN_VERSION = "CHINESE_VERSION";
    public static final String BI_URL = "https://biapi.vendor.example/";

  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
