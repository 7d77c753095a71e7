/*
 * Returns display text for a string key, preferring a per-language override from the shared
 * LanguageDiyInfo singleton over a default supplied by the caller. The code from Tool.getLanguage
 * picks which field of the matching entry is read, and any miss along the way falls back to the
 * default.
 */
package com.zenvovio.retailplus.net;

import android.content.Context;

import com.zenvovio.retailplus.net.bean.LanguageDiyInfo;

import java.util.List;

public class LanguageDiyUtil {

    /**
     * Scans for the first entry whose code equals the key and stops there, so later entries with
     * the same code are never read. A missing list, a null entry or detail, a language code
     * outside the five cases (such as "fr"), or a null field all leave newName null, which returns
     * defaultTxt.
     */
    private static String changeTxt(Context context, String code, String defaultTxt) {
        String lang = Tool.getLanguage(context);
        String newName = null;

        List<LanguageDiyInfo.Info> infoList = LanguageDiyInfo.getInfo().getLanguageInfo();
        if (infoList != null && infoList.size() > 0) {
            for (LanguageDiyInfo.Info info : infoList) {
                if (info != null) {
                    String code1 = info.getCode();
                    if (code1 != null && code1.equals(code)) {
                        LanguageDiyInfo.Info.DetailBean detail = info.getDetail();
                        if (detail != null) {
                            switch (lang) {
                                case "CHT":
                                    newName = detail.getTrZh();
                                    break;
                                case "KOR":
                                    newName = detail.getKr();
                                    break;
                                case "ENG":
                                    newName = detail.getEn();
                                    break;
                                case "JP":
                                    newName = detail.getJp();
                                    break;
                                case "CHS":
                                    newName = detail.getZh();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        return newName == null ? defaultTxt : newName;
    }

    /**
     * The resource string is resolved before the lookup, even when an override exists.
     */
    public static String diyLanguage(Context context, String code, int defaultId) {
        return changeTxt(context, code, context.getString(defaultId));
    }

    public static String diyLanguage(Context context, String code, String defaultTxt) {
        return changeTxt(context, code, defaultTxt);
    }

    public static final String HOME_MNT_TITLE = "maintenance_mnt_title";
    /**
     * This key and MNT_APPLY_PROP_TAB hold the same value, so both resolve to the same text.
     */
    public static final String MNT_APPLY_PROP_TITLE = "maintenance_prop_title";
    public static final String MNT_APPLY_PROP_TAB = "maintenance_prop_title";
    public static final String MNT_PROP_ACCEPT_TITLE = "maintenance_prop_accept";
    public static final String MNT_PROP_APPROVAL_TITLE = "maintenance_prop_approve";
    public static final String MNT_PROP_APPLY_TITLE = "maintenance_prop_apply_check";
}
