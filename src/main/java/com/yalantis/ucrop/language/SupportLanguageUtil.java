/*
 * Gives a Context whose resources use a Locale picked by a LanguageConstants key.
 * attachBaseContext is the public entry point. On API 24 and later it returns a new context built
 * from a copied configuration. On earlier versions it changes the given context's resource
 * configuration in place and returns the same context. A key that is not in the table falls back
 * to the system's preferred locale.
 */
package com.yalantis.ucrop.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupportLanguageUtil {
    private static Map<String, Locale> mSupportLanguages = new HashMap<String, Locale>(7) {
        {
            put(LanguageConstants.ENGLISH, Locale.ENGLISH);
            put(LanguageConstants.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);
            put(LanguageConstants.TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE);
            put(LanguageConstants.JAPAN, Locale.JAPAN);
            put(LanguageConstants.FRANCE, Locale.FRANCE);
            put(LanguageConstants.GERMAN, Locale.GERMANY);
            put(LanguageConstants.KOREA, Locale.KOREA);
            // Portuguese and Spanish have no Locale constants, so they are built from language and
            // country codes.
            put(LanguageConstants.PORTUGUESE, new Locale("pt", "PT"));
            put(LanguageConstants.SPANISH, new Locale("es", "ES"));
        }
    };

    private static boolean isSupportLanguage(String language) {
        return mSupportLanguages.containsKey(language);
    }

    /**
     * A null or unknown key does not fail. It resolves to the system's preferred locale.
     */
    private static Locale getSupportLanguage(String language) {
        if (isSupportLanguage(language)) {
            return mSupportLanguages.get(language);
        }
        return getSystemPreferredLanguage();
    }

    /**
     * 获取系统偏好语言
     *
     * @return Locale
     */
    public static Locale getSystemPreferredLanguage() {
        Locale locale;
        // LocaleList exists from API 24 on. Its first entry is the user's top preference, while
        // older versions only have the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * @param context  context
     * @param language config 中支持的语言
     */
    private static void applyLanguage(Context context, String language) {
        Resources resource = context.getResources();
        Configuration configuration = resource.getConfiguration();
        Locale locale = getSupportLanguage(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
            // On these versions, changing the configuration object alone does not reach the
            // resources. updateConfiguration pushes the locale into them.
            resource.updateConfiguration(configuration, resource.getDisplayMetrics());
        }
    }

    public static Context attachBaseContext(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigurationResources(context, language);
        } else {
            applyLanguage(context, language);
            return context;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (TextUtils.isEmpty(language)) {
            configuration.setLocale(SupportLanguageUtil.getSystemPreferredLanguage());
        } else {
            configuration.setLocale(SupportLanguageUtil.getSupportLanguage(language));
        }
        return context.createConfigurationContext(configuration);
    }

}
