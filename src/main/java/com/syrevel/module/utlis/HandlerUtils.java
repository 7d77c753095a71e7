/*
 * A static holder whose private constructor throws an Error, so it cannot be instantiated.
 */
package com.syrevel.module.utlis;

public class HandlerUtils {
    /**
     * Prevent instantiation
     */
    private HandlerUtils() {
        throw new Error("u can't instantiate me...");
    }
}
