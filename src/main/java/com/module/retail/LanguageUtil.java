package com.module.retail;

import android.content.Context;

import com.zenvovio.retailplus.net.LanguageDiyUtil;

/**
 * Texts that a company may rename: the text the company set for the resource's name (the custom
 * module names loaded at login), else the resource's own text.
 */
public class LanguageUtil {

    public static String setDBString(Context context, int resId) {
        return LanguageDiyUtil.diyLanguage(context, context.getResources().getResourceEntryName(resId), resId);
    }

    public static String setDBString2(Context context, int resId) {
        return setDBString(context, resId);
    }
}
