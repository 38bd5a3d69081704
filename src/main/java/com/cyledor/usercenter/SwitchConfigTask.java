/*
 * Fetches unit/switchConfig with the time offset given in params[0]. On success it stores the
 * general, heartbeat and storage strings from data in CYLEDOR_SDK preferences and in
 * UserCenterSdk.generalConfig, UserCenterSdk.heartbeatConfig and SessionManager.storage.
 * onPostExecute posts exactly one message to UserCenterSdk.handler: 80001 once all three are
 * stored, otherwise 80002.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchConfigTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] args = (String[]) params;
		Log.d("test", Long.valueOf(args[0])+"");
		// The offset comes from params rather than UserCenterSdk.timeDifference; ServerTimeTask
		// passes the value it has just stored there.
		String response = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "unit", "switchConfig", null, null,
				Long.valueOf(args[0]),"2");
		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		super.onPostExecute(res);

		Message msg = new Message();
		msg.what = 80002;

		try {
			JSONObject responseObj = new JSONObject(res);
			boolean success = ApiClient.isSuccess(responseObj);
			if (success) {

				Object dataStr = responseObj.get("data");
				JSONObject dataJO = new JSONObject(dataStr.toString());
				// All three getString calls run before anything is saved, so a missing key throws
				// before any write, and the message stays 80002.
				String generalStr = dataJO.getString("general");
				String heartbeatStr = dataJO.getString("heartbeat");
				String storageStr = dataJO.getString("storage");
				SharedPreferences sp = UserCenterSdk.appContext.getSharedPreferences(
						"CYLEDOR_SDK", Context.MODE_PRIVATE);
				sp.edit().putString("general", generalStr).commit();
				sp.edit().putString("heartbeat", heartbeatStr).commit();
				sp.edit().putString("storage", storageStr).commit();
				// Later ApiClient.call invocations pass generalConfig, so calls made after this
				// point use the new value.
				UserCenterSdk.generalConfig = generalStr;
				UserCenterSdk.heartbeatConfig = heartbeatStr;
				SessionManager.storage = storageStr;

				msg.what = 80001;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Posted from finally, so the handler hears back even after a JSON error.
			UserCenterSdk.handler.sendMessage(msg);
		}

	}

}
