/*
 * Background heartbeat call: params must be a String[] of user id, user name and login time, sent
 * with device info through ApiClient.send as user/heartbeat. Nothing is returned or posted back.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

final class HeartbeatTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] args = (String[]) params;

		HashMap<String, String> arguments = new HashMap<String, String>();
		arguments.put("user_id", args[0]);
		arguments.put("user_name", args[1]);
		arguments.put("login_time", args[2]);
		arguments = UserCenterSdk.addDeviceInfo(arguments);

		Log.d("timer", "-----------------Timer---------------------");
		ApiClient.send("user", "heartbeat", arguments);
		return null;
	}
}
