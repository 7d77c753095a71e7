package com.syrevel.util;

import android.content.Context;

import java.util.Locale;

/**
 * Whether the app runs in English: read once at the start (WelcomeActivity) from the language
 * chosen in the settings, else from the system; dates are then written in the English order.
 */
public class EnvironmentUtils {
    private static boolean sEnglish = !"zh".equals(Locale.getDefault().getLanguage());

    public static void initLanguageEnvironment(Context context) {
        Locale locale = com.zenvovio.retailplus.net.Tool.getSetLanguageLocale(context);
        sEnglish = locale == null || !"zh".equals(locale.getLanguage());
    }

    public static boolean isEnglishEnvironment() {
        return sEnglish;
    }

    public static boolean isEnglishDateFormatEnvironment() {
        return sEnglish;
    }
}
