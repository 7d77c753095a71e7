package com.syrevel.retailplus.vm.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too large for an Intent from one screen to the next, by key.
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }
}
