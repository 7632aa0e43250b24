/*
 * Stores strings and booleans in one private preferences file. Writes use apply, so a following
 * read sees the value at once while it reaches disk asynchronously.
 */
package com.cloud.photography.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取（SharedPreferences）
 */
public class AbSharedUtil {

    /**
     * Every accessor opens this one file, so all keys share a single namespace.
     */
    private static final String SHARED_PATH = "app_share";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never written or was written as null.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * defValue is returned only when the key is absent; a key holding a non-boolean value makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
