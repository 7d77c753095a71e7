package com.syrevel.bo;

import com.syrevel.retailplus.BuildConfig;

/**
 * Server addresses and keys shared by the services.
 * The absolute addresses come from BuildConfig. When the Java system property
 * {@value #SERVER_PROPERTY} is set (e.g. "http://127.0.0.1:8080"), it replaces the scheme, host and
 * port of each of them, keeping its path, so a run or a test can point the app at a local server.
 * Without it the addresses stand as BuildConfig has them.
 */
public class Common {
    /** System property that replaces the base server address of every absolute URL below. */
    public static final String SERVER_PROPERTY = "retailplus.server";

    /** Returns url with its scheme, host and port replaced by the {@value #SERVER_PROPERTY} setting, if set. */
    public static String serverAddress(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0 || url == null) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    /** Platform server; WelcomeActivity/LoginActivity choose it from SERVERURLS. */
    public static String SERVER_PORT = serverAddress(BuildConfig.SERVER_PORT);
    /** Company server, set after login from OwnerInfo.getOwnerUrl(). */
    public static String SERVER_PORT_OWNER = "";
    public static String UPLOAD_URL = serverAddress(BuildConfig.UPLOAD_URL);
    /** Company upload address, set from OwnerInfo.getUploadFilePath(). */
    public static String NewUPLOAD_URL = "";
    /** Company download address with four %s: file id, size, type, owner code. */
    public static String DOWNLOAD_URL = "";

    /** Platform servers, probed in order; UPLOAD_URLS is parallel to it. */
    public static String[] SERVERURLS = {SERVER_PORT};
    public static String[] UPLOAD_URLS = {UPLOAD_URL};

    /* Relative service paths, appended to SERVER_PORT_OWNER. */
    public static final String USER_URL = "User/";
    public static final String STORE_URL = "Store/";
    public static final String CUSTOMER_URL = "Customer/";
    public static final String HANDOVERBOOK_URL = "HandOverBook/";
    public static final String TASK_URL = "Task/";
    public static final String VISUALDISPLAY_URL = "VisualDisplay/";
    public static final String DOCUMENT_URL = "Document/";
    public static final String ELEARNING_URL = "Elearning/";
    public static final String KPIREPORT_URL = "KPIReport/";
    public static final String COURTESYCALL_URL = "CourtesyCall/";
    public static final String DATAREPORT_URL = "DataReport/";
    public static final String IM_URL = "IM/";
    public static final String MESSAGE_URL = "Message/";
    public static final String TRAFFIC_URL = "Traffic/";
    public static final String PERFORMANCEEVALUATION_URL = "PerformanceEvaluation/";
    public static final String INSPECTION_URL = "Inspection/";
    public static final String STOREMNT_URL = "StoreMnt/";
    public static final String STOREVISIT_URL = "StoreVisit/";
    public static final String RECTIFICATION_URL = "Rectification/";
    public static final String SYSTEM_URL = "System/";
    public static final String PRODUCT_URL = "Product/";
    public static final String BVISIT_URL = "BoutiqueVisit/";
    public static final String COMMON_URL = "Common/";
    public static final String COMPARISONHTML_URL = "web/kpi/comparison.html";
    public static final String COMBININGHTML_URL = "web/kpi/combining.html";

    /* Absolute addresses (Retrofit bases end in "/"). */
    public static final String VERSION_TXT_URL = serverAddress(BuildConfig.VERSION_TXT_URL);
    public static final String BI_URL = serverAddress(BuildConfig.BI_URL);
    public static final String STORE_API_URL = serverAddress(BuildConfig.STORE_URL);
    public static final String INFO_URL = serverAddress(BuildConfig.INFO_URL);
    public static final String INFO_URL_VERSION = serverAddress(BuildConfig.INFO_URL_VERSION);
    public static final String INCOMPLETE_URL = serverAddress(BuildConfig.INCOMPLETE_URL);
    public static final String WEB_URL = serverAddress(BuildConfig.WEB_URL);
    public static final String H5_URL = serverAddress(BuildConfig.H5_URL);
    public static final String HLZD_DOMAIN = serverAddress(BuildConfig.HLZD_DOMAIN);
    public static final String YZ_DOMAIN = serverAddress(BuildConfig.YZ_DOMAIN);
    public static final String MILLSTONE_DOMAIN = serverAddress(BuildConfig.MILLSTONE_DOMAIN);

    public static String IM_APP_KEY = com.zenvovio.retailplus.Common.IM_APP_KEY;
    /** AES key (16 bytes) of the remembered passwords in UsernameCacheService. */
    public static final String PRIVATEKEYAES = "RetailPlus#Local";
}
