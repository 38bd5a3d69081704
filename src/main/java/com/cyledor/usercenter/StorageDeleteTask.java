/*
 * Deletes a stored value: params are key and version, sent with sdk.loginToken and device info to
 * storage/delete. If dispatchResponse returns false, 30006 on success or 30007 otherwise is posted
 * to UserCenterSdk.handler, with the reply's data field as obj.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class StorageDeleteTask extends AsyncTask {

	private UserCenterSdk sdk;

	public StorageDeleteTask(UserCenterSdk sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] args = (String[]) params;

		HashMap<String, String> arguments = new HashMap<String, String>();
		arguments.put("key", args[0]);
		arguments.put("version", args[1]);
		arguments.put("login_token", sdk.loginToken);

		UserCenterSdk.addDeviceInfo(arguments);

		String response = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "storage", "delete",
				ApiClient.buildQuery(arguments), UserCenterSdk.urlTo,
				UserCenterSdk.timeDifference, UserCenterSdk.generalConfig);

		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		super.onPostExecute(res);

		Message msg = new Message();
		boolean breakFlag = ApiClient.dispatchResponse(res, msg,
				UserCenterSdk.handler);
		if (!breakFlag) {
			msg.what = 30007;
			try {
				JSONObject dataObj = new JSONObject(res);
				if (ApiClient.isSuccess(dataObj)) {
					msg.what = 30006;
				}
				msg.obj = dataObj.get("data");
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The finally block sends even when parsing fails: a reply that isn't JSON gives
				// 30007 with no obj, and a success reply lacking data gives 30006 with no obj.
				UserCenterSdk.handler.sendMessage(msg);
			}
		}
	}

}
