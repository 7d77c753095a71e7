// Stand-in for AndBase's com.ab.util.AbStrUtil (AndBase is served by no registry): the string
// helpers the app's wheel pickers call.
package com.ab.util;

public class AbStrUtil {
    /**
     * Pads each one-digit number of a date or time text to two digits: "2024-3-5 9:7" gives
     * "2024-03-05 09:07". Other characters stay as they are.
     */
    public static String dateTimeFormat(String dateTime) {
        if (dateTime == null) return null;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < dateTime.length()) {
            char c = dateTime.charAt(i);
            if (Character.isDigit(c)) {
                int j = i;
                while (j < dateTime.length() && Character.isDigit(dateTime.charAt(j))) j++;
                if (j - i == 1) out.append('0');
                out.append(dateTime, i, j);
                i = j;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /** Display length of a text: a character outside ASCII (e.g. Chinese) counts 2, others 1. */
    public static int strLength(String value) {
        if (value == null) return 0;
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            length += value.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
