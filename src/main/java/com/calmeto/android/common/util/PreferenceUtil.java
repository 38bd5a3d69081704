/*
 * Keeps one private preferences file in a static field. init must run before getString or
 * putString, or they fail on the null field.
 */
package com.calmeto.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file, opened by init and read and written by key. */
public final class PreferenceUtil {
    private static SharedPreferences prefs;

    private PreferenceUtil() {
    }

    public static void init(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Returns null when the key has never been written.
        return prefs.getString(key, null);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is saved.
        prefs.edit().putString(key, value).commit();
    }
}
