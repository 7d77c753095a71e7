/*
 * Holds a single process-wide flag in a static field; it starts false.
 */
package com.zenvovio.retailplus.mnt;

public class NextClick {
    public static boolean clickNext;
}
