// Stand-in for AndBase's com.ab.util.AbDateUtil (AndBase is served by no registry): the date
// helper the app's wheel pickers call.
package com.ab.util;

public class AbDateUtil {
    /** Gregorian rule: every 4th year, but not every 100th unless every 400th. */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
