/*
 * Starts configuration: it stores the given app and secret keys in sdk.preferences and fetches
 * unit/serverTime. On success it saves the server-minus-device offset as
 * UserCenterSdk.timeDifference and in CYLEDOR_SDK preferences, then chains a SwitchConfigTask with
 * that offset. Any failure posts 80002 to UserCenterSdk.handler; success posts nothing here and
 * leaves the result message to SwitchConfigTask.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public final class ServerTimeTask extends AsyncTask {

	private UserCenterSdk sdk;

	public ServerTimeTask(UserCenterSdk sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] args = (String[]) params;
		sdk.preferences.edit().putString("app_key", args[0]).commit();
		sdk.preferences.edit().putString("secret_key", args[1]).commit();
		// The call reads the static UserCenterSdk.appKey and secretKey, not the args just written
		// to preferences, and passes offset 0 and config "2".
		String response = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "unit", "serverTime", null, null, 0L, "2");
		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;

		Message msg = new Message();
		msg.what = 80002;
		try {
			JSONObject responseObj = new JSONObject(res);
			boolean success = ApiClient.isSuccess(responseObj);
			if (success) {
				String serverTime = responseObj.get("data").toString();
				long now = System.currentTimeMillis() / 1000;
				// The offset is in seconds: a server time of 1000 with a device time of 970 gives
				// l = 30. A non-numeric data value throws and falls to the catch, which posts
				// 80002.
				long l = Long.parseLong(serverTime) - now;
                Log.d("test", "timeDifference+"+l);
				UserCenterSdk.timeDifference = l;
				UserCenterSdk.appContext
						.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE)
						.edit().putLong("timeDifference", l).commit();

				SwitchConfigTask switchTask = new SwitchConfigTask();
				// The offset is passed as a string because SwitchConfigTask reads String params;
				// it converts it back with Long.valueOf.
				String[] args = { String.valueOf(l) };
				switchTask.execute(args);
			} else {
				UserCenterSdk.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			UserCenterSdk.handler.sendMessage(msg);
		}

	}

}
