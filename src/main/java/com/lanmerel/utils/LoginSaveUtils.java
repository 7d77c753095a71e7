package com.lanmerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the lanmerel login data (LoginManager, StoreDataManager) in its own SharedPreferences
 * file, objects as JSON.
 */
public class LoginSaveUtils {

    private static final String NAME = "lanmerel_login";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setObject(Context context, String key, Object object) {
        sp(context).edit().putString(key, object == null ? null : GSON.toJson(object)).apply();
    }

    /** The object saved under key, or null when there is none or it can't be read. */
    public static <T> T getObject(Context context, String key, Class<T> cls) {
        String json = sp(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Forgets everything saved (log-out). */
    public static void clearObject(Context context) {
        sp(context).edit().clear().apply();
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }
}
