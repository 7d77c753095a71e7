/*
 * Holds one process-wide DEBUG switch, which is false until assigned.
 */
package com.jaltetor.utils;

public class Constants {
    public static boolean DEBUG;
}
