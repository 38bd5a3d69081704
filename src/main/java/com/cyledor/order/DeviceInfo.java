/*
 * Static helpers that gather device facts for order requests: a device id, the network kind,
 * package info and the SDK level. They also build the URL-encoded JSON request body and an MD5
 * hash. Failures give null or "" instead of throwing.
 */
package com.cyledor.order;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cyledor.DeviceUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Device facts and the request helpers of the order service. */
final class DeviceInfo {
	private DeviceInfo() {
	}

	static String getUid(Context context) {
		String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// Uses the telephony device id, and falls back to DeviceUtils when it is null.
		return id == null ? DeviceUtils.getDeviceId(context) : id;
	}

	static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives "none". Wifi gives "wifi", and
		// every other type gives "mobile".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	static PackageInfo getPackageInfo(Context context) {
		try {
			// Any exception gives null, so callers must handle null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	static String getCkid(Context context) {
		return DeviceUtils.getDeviceId(context);
	}

	static String getWifiMac(Context context) {
		return "";
	}

	/** The parameters as URL-encoded JSON; the app key goes with them as "app". */
	static String buildJsonData(HashMap params, String appKey) {
		// This writes into the caller's map and replaces any existing "app" entry.
		params.put("app", appKey);
		try {
			// For example, {"app":"k"} becomes %7B%22app%22%3A%22k%22%7D.
			return URLEncoder.encode(new JSONObject((Map) params).toString(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static String hash(String text) {
		return DeviceUtils.md5(text);
	}
}
