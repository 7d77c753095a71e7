package com.syrevel.module.http;

/**
 * Result of the newer store API; the caller reads its Data.
 */
public class BaseResult<T> {
    private T Data;

    public T getData() {
        return Data;
    }
}
