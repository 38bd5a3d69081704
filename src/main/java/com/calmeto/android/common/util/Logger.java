/*
 * Writes the plug-in's info, debug and error logs under one fixed tag.
 */
package com.calmeto.android.common.util;

import android.util.Log;

/** The plug-in's log, under one tag. */
public final class Logger {
    private static final String TAG = "calmeto";

    private Logger() {
    }

    public static void log(String message) {
        // String.valueOf makes a null message log as the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
