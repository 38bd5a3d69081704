/*
 * Resolves the system default proxy as an HttpHost, using the same non-Wi-Fi rule that
 * HttpRequester.buildRequest applies inline.
 */
package com.jalvatia.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;

public final class ProxyHelper {

	// The system proxy is only used on non-Wi-Fi networks
	private static HttpHost getProxyHost(Context context) {
		HttpHost proxy = null;
		if (context != null) {
			String host = null;
			int port = 0;
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
			if ((mNetworkInfo != null) && (mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
				host = Proxy.getDefaultHost();
				port = Proxy.getDefaultPort();
			}
			// Proxy.getDefaultHost returns null when no proxy is configured, so the result is null
			// in that case as well as on Wi-Fi.
			if (host != null) {
				proxy = new HttpHost(host, port);
			}
		}
		return proxy;
	}

}
