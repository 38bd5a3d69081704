package com.Callalin.DunfightENGF1;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells the engine whether the phone is online through Wi-Fi. */
final class NetworkManager {

	private final ConnectivityManager manager;

	NetworkManager(ConnectivityManager cm) {
		manager = cm;
	}

	boolean isOnlineWifi() {
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
}
