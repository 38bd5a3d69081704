/*
 * Wraps the private "scan_config" SharedPreferences with typed getters and setters;
 * ApkStatReporter reads its app and appv strings when it builds the tracking URL.
 */
package com.jalvatia.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class ScanConfigStore {
    private SharedPreferences preferences;
    /**
     * Shared instance created lazily by getInstance from the first context passed in; the public
     * constructor makes separate instances over the same preferences file.
     */
    private static ScanConfigStore instance;
    public static final String SWITCH_KEY = "switch";
    public static final String SCAN_LIST_KEY = "scan_list";
    public static final String PACKAGE_LIST_KEY = "package_list";
    public static final String APP_KEY = "app";
    public static final String APP_VERSION_KEY = "appv";
    public static final String WIFI_MAC_KEY = "wmac";
    public static final String MD5_KEY = "md5";
    public static final String UNUSED_KEY_1 = "";
    public static final String UNUSED_KEY_2 = "";

    static {
        ScanConfigStore.instance = null;
    }

    public ScanConfigStore(final Context context) {
        super();
        this.preferences = null;
        if (this.preferences == null) {
            this.preferences = context.getSharedPreferences("scan_config", Context.MODE_PRIVATE);
        }
    }

    public static ScanConfigStore getInstance(final Context context) {
        if (ScanConfigStore.instance == null) {
            ScanConfigStore.instance = new ScanConfigStore(context);
        }
        return ScanConfigStore.instance;
    }

    /**
     * A missing key reads as 0 here and as false in getBoolean; getString takes its default from
     * the caller.
     */
    public final int getInt(final String s) {
        return this.preferences.getInt(s, 0);
    }

    public final void putInt(final String s, final int n) {
        final SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt(s, n);
        // commit writes synchronously and returns whether it succeeded; putString and remove log
        // that result, while this method and putBoolean discard it.
        edit.commit();
    }

    public final void putString(final String s, final String s2) {
        final SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(s, s2);
        Log.i("setString", "[" + s + "] : " + edit.commit());
    }

    public final void putBoolean(final String s, final boolean b) {
        final SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean(s, b);
        edit.commit();
    }

    public final String getString(final String s, final String s2) {
        final String string = this.preferences.getString(s, s2);
        // Every read is logged with its key and the value returned, including the caller's
        // default.
        Log.i("getString", "[" + s + "] : " + string);
        return string;
    }

    public final boolean getBoolean(final String s) {
        return this.preferences.getBoolean(s, false);
    }

    public final void remove(final String s) {
        final SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove(s);
        Log.i("remove", "[" + s + "] : " + edit.commit());
    }
}
