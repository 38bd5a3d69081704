package app.stats.report;

import app.stats.StatFacade;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.util.Http;

final class SessionUploadThread extends Thread {

	private final String url;
	private final SharedPreferences pref;

	SessionUploadThread(String url, SharedPreferences pref) {
		this.url = url;
		this.pref = pref;
	}

	@Override
	public final void run() {
		try {
			String result = Http.get(url);
			StatFacade.logDebug("PBDataStat", "uploadSessionData ret: " + result);
			if (StatReporter.isResponseOk(result)) {
				Editor edit = pref.edit();
				edit.clear();
				edit.commit();
				StatReporter.refreshSession();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
