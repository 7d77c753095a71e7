/*
 * Holds IM_APP_KEY, a public, non-final static string readable and writable app-wide.
 */
package com.zenvovio.retailplus;

public class Common {
    public static String IM_APP_KEY = "YOUR_IM_APP_KEY";

}
