/*
 * Gathers device, locale, network and app details into a parameter map, turns the map and the app
 * key into a JSON payload, and hands it to an OrderIdRequest on a new thread. submitOrder sets the
 * static context and app id, and the field-filling code then reads them, so they hold the values
 * of the latest call. Every lookup goes through the given context, which must be an Activity for
 * the screen size to be read.
 */
package com.cyledor.order;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public final class OrderSubmitter {
	
	/**
	 * Shared across calls and overwritten by every submitOrder, so it always holds the context of
	 * the most recent call.
	 */
	private static Context context;
	private static String appId;
	
	/**
	 * Puts the common device fields into the given map and returns that same map; it reads the
	 * static context and appId, so those must be set first.
	 */
	private static HashMap fillCommonParams(HashMap extras) {
		// uid
		extras.put("uid", DeviceInfo.getUid(context));
		// "5" when the device id is all zeros, else "2"
		extras.put("", "000000000000000"
				.equalsIgnoreCase(((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId()) ? "5" : "2");
		// gps
		extras.put("gps", "0,0");
		// device type
		extras.put("", "Android");
		// device type version
		final String version = Build.VERSION.RELEASE;
		// The empty-string test calls equals on the literal, so a null version cannot throw here.
		extras.put("",
				("".equals(version) || version == null) ? "" : version);
		extras.put("", "0");
		// test
		extras.put("test", "1");
		extras.put("", "0");
		// device resolution
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The cast above requires context to be an Activity; the value is width,height in pixels,
		// for example 1080,1920.
		extras.put("", dm.widthPixels + ","
				+ dm.heightPixels);
		// orientation 3:landscape 1:portrait 0:other
		extras.put(
				"",
				context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "3"
						: (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "1"
								: "0"));
		// network type
		extras.put("net", DeviceInfo.getNetworkType(context));
		// app
		extras.put("app", appId);
		// app version
		PackageInfo info = DeviceInfo.getPackageInfo(context);
		// Falls back to an empty version name when the package info lookup returns null.
		extras.put("",
				info == null ? "" : info.versionName);
		// sdk version
		extras.put("", DeviceInfo.getSdkVersion());
		// country code
		final String countryCode = Locale.getDefault().getCountry();
		extras.put("cc",
				("".equals(countryCode) || countryCode == null) ? ""
						: countryCode);
		// language
		final String language = Locale.getDefault().getLanguage();
		extras.put("lang",
				("".equals(language) || language == null) ? "" : language);
		extras.put("sdk", "");
		// ckid
		extras.put("ckid", DeviceInfo.getCkid(context));
		// wifi mac
		extras.put("wmac", DeviceInfo.getWifiMac(context));
		// carrier
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		extras.put(
				"",
				("".equals(tManager.getSimOperator()) || tManager
						.getSimOperator() == null) ? "" : tManager
						.getSimOperator());
		
		return extras;
	}
	
	/**
	 * Builds the order map from the coin count, the price or code value and fixed order type 40,
	 * then adds the device fields and starts the network request; it returns before any reply
	 * arrives.
	 */
	private static void submitOrder(final String appId, final String appKey, final String coinNum, final String priceOrCode, final OrderCallback callback, Context ctx) {
		// These statics are set first because the lookups below and fillCommonParams read them.
		context = ctx;
		OrderSubmitter.appId = appId;
		HashMap params = null;
		params = new HashMap();
		params.put("coin_num", coinNum);
		params.put("money", priceOrCode);
		params.put("order_type", "40");
		// uid
		params.put("uid", DeviceInfo.getUid(context));
		// "5" when the device id is all zeros, else "2"
		params.put("", "000000000000000"
				.equalsIgnoreCase(((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId()) ? "5" : "2");
		// gps
		params.put("gps", "0,0");
		// device type
		params.put("", "Android");
		// device type version
		final String version = Build.VERSION.RELEASE;
		params.put("",
				("".equals(version) || version == null) ? "" : version);
		params.put("", "0");
		// test
		params.put("test", "1");
		params.put("", "0");
		// device resolution
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		params.put("", dm.widthPixels + ","
				+ dm.heightPixels);
		// orientation 3:landscape 1:portrait 0:other
		params.put(
				"",
				context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "3"
						: (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "1"
								: "0"));
		// network type
		params.put("net", DeviceInfo.getNetworkType(context));
		// app
		params.put("app", appId);
		// app version
		PackageInfo info = DeviceInfo.getPackageInfo(context);
		params.put("",
				info == null ? "" : info.versionName);
		// sdk version
		params.put("", DeviceInfo.getSdkVersion());
		// country code
		final String countryCode = Locale.getDefault().getCountry();
		params.put("cc",
				("".equals(countryCode) || countryCode == null) ? ""
						: countryCode);
		// language
		final String language = Locale.getDefault().getLanguage();
		params.put("lang",
				("".equals(language) || language == null) ? "" : language);
		params.put("sdk", "");
		// ckid
		params.put("ckid", DeviceInfo.getCkid(context));
		// wifi mac
		params.put("wmac", DeviceInfo.getWifiMac(context));
		// carrier
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator is called up to three times; an empty or null result is stored as an
		// empty string.
		params.put(
				"",
				("".equals(tManager.getSimOperator()) || tManager
						.getSimOperator() == null) ? "" : tManager
						.getSimOperator());
		String jsonData = null;
		// The payload is built on the calling thread from the finished map and the app key.
		jsonData = DeviceInfo.buildJsonData(params, appKey);
		
		// The request runs on its own thread, so callback.onComplete runs on that thread, not on
		// the caller's.
		new Thread(new OrderIdRequest(appId, appKey, jsonData, callback)).start();
	}
}
