package com.selvalin.utils.common;

import android.util.Log;

/**
 * 日志打印工具类。
 * 通过调整 enabled 和 debugEnabled 的值来决定是否打印日志。
 * 可以使用 TAG 修改日志输出前缀。
 *
 */
public final class Logger {

    /**
     * 输出日志的前缀，默认以此为前缀。
     */
    public static String TAG = "DEBUG";

    /**
     * 是否开启日志打印。
     */
    public static boolean enabled = true;

    /**
     * 是否开启调试日志打印。
     */
    public static boolean debugEnabled = true;

    /**
     * 打印日志。
     * @param msg 打印的日志内容
     */
    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 自定义前缀，打印日志。
     * @param TAG 前缀
     * @param msg 打印的日志内容
     */
    public static void logWithTag(String TAG, String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 打印 DEBUG 日志。
     * @param msg 打印的日志内容
     */
    private static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 自定义前缀，打印 DEBUG 日志。
     * @param TAG 前缀
     * @param msg 打印的日志内容
     */
    private static void logDebugWithTag(String TAG, String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

}
