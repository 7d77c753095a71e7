package com.zenvovio.util;

/**
 * Pinyin helpers; those of com.syrevel.util.PingYinUtil plus converterToFirstSpel2.
 */
public class PingYinUtil extends com.syrevel.util.PingYinUtil {
    /**
     * First letters of the pinyin, upper case, for sorting and searching: null gives "", and
     * letters that are not Chinese are upper-cased so that the order ignores case.
     */
    public static String converterToFirstSpel2(String chines) {
        if (chines == null) {
            return "";
        }
        return converterToFirstSpell(chines).toUpperCase();
    }
}
