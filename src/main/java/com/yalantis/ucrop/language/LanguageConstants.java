/*
 * String keys that SupportLanguageUtil maps to Locales. The values are what callers must pass, so
 * SIMPLIFIED_CHINESE is matched by "CHINESE", not by its field name.
 */
package com.yalantis.ucrop.language;

public class LanguageConstants {

    //English
    public static final String ENGLISH = "ENGLISH";
    //简体中文
    public static final String SIMPLIFIED_CHINESE = "CHINESE";
    //繁体中文
    public static final String TRADITIONAL_CHINESE = "TRADITIONAL_CHINESE";
    //日本语
    public static final String JAPAN = "JAPANESE";
    //法语
    public static final String FRANCE = "FRENCH";
    //德语
    public static final String GERMAN = "GERMAN";
    //韩语
    public static final String KOREA = "KOREA";
    //葡萄牙
    public static final String PORTUGUESE = "PORTUGUESE";
    //西班牙
    public static final String SPANISH = "SPANISH";
}
