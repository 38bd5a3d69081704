/*
 * Uploads the per-day session URL on a background thread. On an ok reply it deletes the stored
 * days that were sent, then calls refreshSession, which adds one to today's count.
 */
package app.stats.report;

import app.stats.StatFacade;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.util.Http;

import java.util.Map;

final class SessionUploadThread extends Thread {

	private final String url;
	private final SharedPreferences pref;
	private final Map<String, ?> sent;

	SessionUploadThread(String url, SharedPreferences pref) {
		this.url = url;
		this.pref = pref;
		// Snapshot taken on the caller's thread when the thread is created, before startSession's
		// refreshSession changes today's entry.
		this.sent = pref.getAll();
	}

	@Override
	public final void run() {
		try {
			String result = Http.get(url);
			StatFacade.logDebug("PBDataStat", "uploadSessionData ret: " + result);
			if (StatReporter.isResponseOk(result)) {
				Editor edit = pref.edit();
				Map<String, ?> now = pref.getAll();
				for (Map.Entry<String, ?> entry : sent.entrySet()) {
					// Only entries still equal to the snapshot are removed, so a day changed after
					// the URL was built, such as today after refreshSession or updatePlayTime,
					// stays stored.
					if (entry.getValue() != null && entry.getValue().equals(now.get(entry.getKey()))) {
						edit.remove(entry.getKey());
					}
				}
				edit.commit();
				StatReporter.refreshSession();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
