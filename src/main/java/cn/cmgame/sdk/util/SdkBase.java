/*
 * Keeps the SDK's shared runtime state. The application context, network type flags, screen
 * density and a Handler live in static fields, while each instance holds its activity, screen size
 * and a cached connected flag. Constructing from an activity replaces the global application
 * context. detectNetworkState fills in the network statics and caches a positive result until
 * markDisconnected clears it. updateScreenMetrics measures the display and publishes the density
 * that getDensity reads.
 */
package cn.cmgame.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.cmgame.sdk.network.NetworkChangeReceiver;

public class SdkBase {
	public static Context appContext = null;
	protected static boolean wapNetwork = false;
	protected static NetworkType networkType;
	protected static float density = 1;
	protected static boolean wifiNetwork = false;
	protected NetworkChangeReceiver networkReceiver;
	protected static Handler handler;
	/**
	 * This flag is per instance, not static; once it is true, detectNetworkState returns true at
	 * once without querying the system again.
	 */
	protected boolean networkConnected = false;
	private int screenWidth;
	private int screenHeight;
	public Activity activity;

	public SdkBase(Activity activity) {
		this.activity = activity;
		// The context is static, so each new instance overwrites the one seen by the static
		// getters and by detectNetworkState.
		appContext = activity.getApplicationContext();
	}

	private SdkBase(Context context) {
		appContext = context;
	}

	public static boolean isWifi() {
		return wifiNetwork;
	}

	public static boolean isWap() {
		return wapNetwork;
	}

	public static NetworkType getNetworkType() {
		return networkType;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void clearAppContext() {
		appContext = null;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static float getDensity() {
		return density;
	}

	/**
	 * Performs the same measurement as updateScreenMetrics, except that it first clears the cached
	 * network flag.
	 */
	private void initScreenMetrics() {
		networkConnected = false;
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		MiscUtils.logMessage("GameBillling", "Screen_Size=" + screenWidth + "_"
				+ screenHeight);
		float density = metrics.densityDpi / 240.0f;
		if (density > 1.0f) {
			screenHeight = screenHeight - 50;
		}
		if (MiscUtils.isLowVersion() && 240 == metrics.densityDpi) {
			density = (float) (density * 0.7);
		}
		SdkBase.density = density;
	}

	public static void setDensity(float value) {
		SdkBase.density = value;
	}

	private void setScreenWidth(int value) {
		screenWidth = value;
	}

	private void setActivity(Activity value) {
		activity = value;
	}

	public static void setHandler(Handler value) {
		handler = value;
	}

	private static void setNetworkType(NetworkType value) {
		networkType = value;
	}

	private void setNetworkReceiver(NetworkChangeReceiver value) {
		networkReceiver = value;
	}

	private static void setWifi(boolean value) {
		wifiNetwork = value;
	}

	private void setScreenHeight(int value) {
		screenHeight = value;
	}

	private static void setWap(boolean value) {
		wapNetwork = value;
	}

	private boolean isNetworkConnected() {
		return networkConnected;
	}

	private Activity getActivity() {
		return activity;
	}

	public final synchronized boolean detectNetworkState() {
		boolean result;
		// Without a context nothing is queried, and the static network fields keep their previous
		// values.
		if (appContext == null) {
			result = false;
		} else if (networkConnected) {
			result = true;
		} else {
			// The fields are reset to no network before probing, so a failed probe leaves NONE
			// with both flags false.
			networkType = NetworkType.NONE;
			NetworkType network = NetworkType.NONE;
			wapNetwork = false;
			wifiNetwork = false;
			ConnectivityManager manager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Wi-Fi is checked first and wins when connected; the mobile network is only consulted
			// otherwise.
			NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State state = networkInfo != null ? networkInfo
					.getState() : null;
			if (MiscUtils.isConnectedState(state)) {
				MiscUtils.logMessage("Network", "Network=Wi-Fi");
				network = NetworkType.WIFI;
				wifiNetwork = true;
				networkType = network;
				networkConnected = true;
				result = true;
			} else {
				networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				state = networkInfo != null ? networkInfo.getState() : null;
				if (MiscUtils.isConnectedState(state)) {
					// A mobile connection whose extra info is exactly "cmwap" counts as CMWAP; any
					// other value, null included, counts as CMNET.
					if ((networkInfo != null)
							&& ("cmwap".equals(networkInfo.getExtraInfo()))) {
						wapNetwork = true;
						network = NetworkType.CMWAP;
						MiscUtils.logMessage("Network", "Network=CMWAP");
					} else {
						wapNetwork = false;
						network = NetworkType.CMNET;
						MiscUtils.logMessage("Network", "Network=CMNET");
					}
					networkType = network;
					networkConnected = true;
					result = true;
				} else {
					networkConnected = false;
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Clears only the cached flag, so the next detectNetworkState call queries the system again.
	 */
	public final void markDisconnected() {
		networkConnected = false;
	}

	public final NetworkChangeReceiver getNetworkReceiver() {
		return networkReceiver;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

	public final void updateScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		MiscUtils.logMessage("GameBillling", "Screen_Size=" + screenWidth + "_"
				+ screenHeight);
		// Density is measured against 240 dpi. 320 dpi gives 1.33 and trims 50 from the height,
		// 240 gives 1.0 with no trim, and 160 gives 0.67.
		float density = metrics.densityDpi / 240.0f;
		if (density > 1.0f) {
			screenHeight = screenHeight - 50;
		}
		// When MiscUtils.isLowVersion() is true and the display is exactly 240 dpi, density drops
		// from 1.0 to 0.7.
		if (MiscUtils.isLowVersion() && 240 == metrics.densityDpi) {
			density = (float) (density * 0.7);
		}
		// The local variable shadows the static field, hence the qualified name.
		SdkBase.density = density;
	}
}
