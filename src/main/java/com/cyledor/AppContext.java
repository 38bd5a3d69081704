package com.cyledor;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/** Holds the running game activity for the pay hub, and the SIM's subscriber id (IMSI). */
public final class AppContext {
	private static Activity activity;

	private AppContext() {
	}

	public static void setActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	/** The game activity itself: the hub calls back into it. */
	public static Context getContext() {
		return activity;
	}

	/** The IMSI, or null without a SIM. */
	public static String getImsi() {
		try {
			return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static void showMessage(String title, String message) {
		Toast.makeText(activity, title.length() == 0 ? message : title + ": " + message, Toast.LENGTH_LONG).show();
	}
}
