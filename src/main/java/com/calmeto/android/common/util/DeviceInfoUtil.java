/*
 * Reads the phone's IMEI, IMSI and Wi-Fi MAC and turns dp into pixels. Every identifier getter
 * returns UNKNOWN instead of null, empty or a runtime error. The application context is kept in a
 * static field, set by init(Context) or on the first telephony call.
 */
package com.calmeto.android.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** The phone's identifiers (never null: "UNKNOWN" when the phone does not give one) and dp sizes. */
public final class DeviceInfoUtil {
    public static final String UNKNOWN = "UNKNOWN";
    private static final DeviceInfoUtil INSTANCE = new DeviceInfoUtil();
    /**
     * Needed by getMacAddress. It is null until init(Context), getDeviceId or getSubscriberId has
     * run.
     */
    private static Context appContext;

    private DeviceInfoUtil() {
    }

    public static DeviceInfoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing.
     */
    public static void init() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The identifiers are read afresh on every call, so there is nothing to refresh. */
    public static void refresh() {
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel. For example, 2 dp at density 1.5 gives 3.0 +
        // 0.5, which becomes 3.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The IMEI. */
    public static String getDeviceId(Context context) {
        try {
            return orUnknown(telephony(context).getDeviceId());
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }

    /** The SIM's IMSI. */
    public static String getSubscriberId(Context context) {
        try {
            return orUnknown(telephony(context).getSubscriberId());
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }

    /** The Wi-Fi MAC address. */
    public static String getMacAddress() {
        try {
            // If appContext is still null, the NullPointerException is caught below and the result
            // is UNKNOWN.
            WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            return orUnknown(wifi.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }

    private static TelephonyManager telephony(Context context) {
        // Stores the application context on first use, so that getMacAddress works afterwards.
        if (appContext == null) {
            init(context);
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orUnknown(String value) {
        // Treats both null and an empty string as UNKNOWN.
        return value == null || value.length() == 0 ? UNKNOWN : value;
    }
}
