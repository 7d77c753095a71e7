package com.syrevel.util;

import android.text.TextUtils;

/**
 * Gives a filter date its time of day for a request: type 0 (begin) gets 00:00:00 and type 1
 * (end) 23:59:59, so the whole end day is included. An empty date stays empty (no bound); a date
 * that already has a time is sent as it is.
 */
public class RequestDateUtil {
    public static String dateDefault(int type, String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String day = date.trim().replace('/', '-');
        if (day.length() > 10) {
            return day;
        }
        return day + (type == 0 ? " 00:00:00" : " 23:59:59");
    }
}
