package com.jaltetor.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered key/value list of the upload parameters; HttpManager sends each pair as a request
 * header, in the order they were added. Values may be null.
 */
public class HttpParameters {

    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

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

    /** The value of the first pair with this key, or null when there is none. */
    public String getValue(String key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }
}
