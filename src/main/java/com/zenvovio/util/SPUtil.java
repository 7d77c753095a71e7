package com.zenvovio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the maintenance screens. A null name gives the default file "mnt_store".
 */
public class SPUtil {
    public static final String DEFAULT_NAME = "mnt_store";

    public static SharedPreferences getSP(Context context, String name) {
        return context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value, String name) {
        getSP(context, name).edit().putString(key, value).apply();
    }
}
