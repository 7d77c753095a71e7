package com.zenvovio.rpsdk.utils;

/**
 * Name of the preferences file that holds the chosen language (the same file as the app's
 * com.syrevel.util.SharedPreferencesUtil writes).
 */
public class SharedPreferencesUtil {
    public static String sLanguage = "language";
}
