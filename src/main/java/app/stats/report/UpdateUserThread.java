/*
 * Sends the version-update report on a background thread; on an ok reply it stores the new version
 * code so reportVersionUpdate stops reporting that version.
 */
package app.stats.report;

import app.stats.StatFacade;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.util.Http;

final class UpdateUserThread extends Thread {

	private final String url;
	private final SharedPreferences pref;
	private final int versionCode;

	UpdateUserThread(String url, SharedPreferences pref, int versionCode) {
		this.url = url;
		this.pref = pref;
		this.versionCode = versionCode;
	}

	@Override
	public final void run() {
		try {
			String result = Http.get(url);
			StatFacade.logDebug("PBDataStat", "update user url ret: " + result);
			if (StatReporter.isResponseOk(result)) {
				Editor edit = pref.edit();
				// Stored only after an ok reply; otherwise the older code stays, and the report is
				// sent again on the next start.
				edit.putInt("VersionCode", versionCode);
				edit.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
