/*
 * Background job that fetches a JSON settings document by GET and copies its values into the
 * shared manager: impression interval and duration from one section, and the scan value and a
 * switch flag from another, with the flag persisted through a store. A request or parse failure is
 * printed and leaves the manager's current values in place.
 */
package com.jalvatia;

import android.text.TextUtils;

import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.http.HttpRequester;
import com.jalvatia.monitor.ScanConfigStore;
import com.jalvatia.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigFetchTask implements Runnable {

	final JalvatiaManager manager;
	final String url;

	ConfigFetchTask(JalvatiaManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	@Override
	public final void run() {
		String responseText = null;
		try {
			HttpRequester httpRequester = HttpRequester.getInstance(manager.activity);
			responseText = httpRequester.request(String.class, url, "GET", null);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		// A failed request leaves responseText null, so nothing below runs.
		if (!TextUtils.isEmpty(responseText)) {
			Logger.logDebug("AdSdk", responseText);

			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(responseText);
				// getJSONObject throws when the section is absent, skipping both impression
				// values; optInt covers a present section that lacks one key.
				JSONObject jalvatiaSdkInfo = jsonObject.getJSONObject("JalvaTia");
				manager.impressInterval = jalvatiaSdkInfo.optInt("Impress-Interval", 75);
				manager.impressDuration = jalvatiaSdkInfo.optInt("Impress-Duration", 25);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (jsonObject != null) {
				try {
					JSONObject scanject = jsonObject.getJSONObject("scan");
					manager.scan = scanject.optInt("scan", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (jsonObject != null) {
				try {
					JSONObject scanject = jsonObject.getJSONObject("scan");
					manager.scan = scanject.optInt("scan");
					// Only the value 1 turns the stored switch on; a missing key reads as 0 and
					// stores false.
					boolean scanSwitch = scanject.optInt("switch") == 1;
					ScanConfigStore store = ScanConfigStore.getInstance(manager.activity);
					store.putBoolean("switch", scanSwitch);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
