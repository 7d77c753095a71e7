/*
 * Shared constants: a provider authority string, the standard APK MIME type, and SDK level
 * threshold 24.
 */
package com.syrevel.permision;

/**
 * Constant
 *
 */

public class Constant {

    public static final String FILE_PROVIDER = "com.syrevel.retailplus.fileprovider";

    public static final String INSTALL_APK = "application/vnd.android.package-archive";

    public static final int VERSION_CODES = 24;

}
