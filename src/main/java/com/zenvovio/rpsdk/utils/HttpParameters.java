package com.zenvovio.rpsdk.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered name/value pairs of an upload; HttpManager sends each one as a request header.
 */
public class HttpParameters {
    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }

    /** The value of the first pair with this name, or "" when there is none. */
    public String getValue(String key) {
        int index = keys.indexOf(key);
        return index < 0 || values.get(index) == null ? "" : values.get(index);
    }
}
