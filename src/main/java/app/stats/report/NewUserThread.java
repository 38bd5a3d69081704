/*
 * Sends the install report on a background thread; on an ok reply it sets isNewUser to false so
 * reportNewUser stops sending it.
 */
package app.stats.report;

import app.stats.StatFacade;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.util.Http;

final class NewUserThread extends Thread {

	private final String url;
	private final SharedPreferences pref;

	NewUserThread(String url, SharedPreferences pref) {
		this.url = url;
		this.pref = pref;
	}

	@Override
	public final void run() {
		try {
			String result = Http.get(url);
			StatFacade.logDebug("PBDataStat", "new user url ret: " + result);
			// pref is null when no Activity was available, and then the flag is left as it is.
			if (StatReporter.isResponseOk(result) && pref != null) {
				Editor edit = pref.edit();
				edit.putBoolean("isNewUser", false);
				edit.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
