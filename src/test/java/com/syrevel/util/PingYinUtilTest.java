/*
 * Checks PingYinUtil's full spelling, its null and Latin-first cases and its first-letter form,
 * which contact sorting uses. It also checks that the app's string resources resolve under
 * Robolectric.
 */
package com.syrevel.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contact lists sort by these spellings; the app's resources load from the aapt apk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingYinUtilTest {

    @Test
    public void spellsChineseNamesForSorting() {
        assertEquals("zhangsan1", PingYinUtil.getPingYin("张三1"));
        // A name that starts with Latin letters is expected to give just "z", not a full spelling.
        assertEquals("z", PingYinUtil.getPingYin("Zhang三"));
        assertEquals("@", PingYinUtil.getPingYin(null));
        // The first-letter form is upper case for the Chinese characters and keeps "abc" as it is.
        assertEquals("ZSabc", PingYinUtil.converterToFirstSpell("张三abc"));
        assertEquals("RetailPlus", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
