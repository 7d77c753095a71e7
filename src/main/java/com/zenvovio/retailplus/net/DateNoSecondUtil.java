package com.zenvovio.retailplus.net;

/**
 * Drops the seconds of a date-time text: "2020-05-01 10:20:30" gives "2020-05-01 10:20"; a
 * server date with a 'T' separator gets a space. Other text is returned as it is.
 */
public class DateNoSecondUtil {

    public static String formatDate(java.util.Date date) {
        return date == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        String text = date.trim().replace('T', ' ');
        int dot = text.indexOf('.', text.lastIndexOf(':'));
        if (dot > 0 && text.indexOf(':') > 0) {
            text = text.substring(0, dot);
        }
        if (text.matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}")) {
            return text.substring(0, text.lastIndexOf(':'));
        }
        return text;
    }
}
