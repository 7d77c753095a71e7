/*
 * Wraps the application context with SupportLanguageUtil.attachBaseContext for three saved
 * language values and reads the returned context's locale. JAPANESE and TRADITIONAL_CHINESE should
 * map to fixed locales, and AUTO to getSystemPreferredLanguage.
 */
package com.syrevel.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The language chosen in Settings (prefs "language") becomes the screens' locale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportLanguageUtilTest {

    @Test
    public void savedLanguageSetsTheLocaleAndAutoFollowsTheSystem() {
        Context base = RuntimeEnvironment.getApplication();
        assertEquals(Locale.JAPAN, locale(SupportLanguageUtil.attachBaseContext(base, "JAPANESE")));
        assertEquals(Locale.TRADITIONAL_CHINESE, locale(SupportLanguageUtil.attachBaseContext(base, "TRADITIONAL_CHINESE")));
        assertEquals(SupportLanguageUtil.getSystemPreferredLanguage(), locale(SupportLanguageUtil.attachBaseContext(base, "AUTO")));
    }

    /**
     * Reads the first entry of the configuration's locale list, the one resources are resolved
     * against first.
     */
    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
