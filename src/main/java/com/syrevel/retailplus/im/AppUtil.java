/*
 * Declares an empty utility class in the IM package; it has no members.
 */
package com.syrevel.retailplus.im;

public class AppUtil {
}
