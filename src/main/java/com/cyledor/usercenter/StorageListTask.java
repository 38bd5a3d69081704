/*
 * Lists the stored entries for a key: params[0] is sent with sdk.loginToken and device info to
 * storage/getList. If dispatchResponse returns false, 30000 on success or 30001 otherwise is
 * posted to UserCenterSdk.handler with data as obj.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class StorageListTask extends AsyncTask {

	private UserCenterSdk sdk;

	public StorageListTask(UserCenterSdk sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] args = (String[]) params;
		HashMap<String, String> arguments = new HashMap<String, String>();
		arguments.put("key", args[0]);
		arguments.put("login_token", sdk.loginToken);

		UserCenterSdk.addDeviceInfo(arguments);
		String response = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "storage", "getList",
				ApiClient.buildQuery(arguments), UserCenterSdk.urlTo,
				UserCenterSdk.timeDifference,UserCenterSdk.generalConfig);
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
			msg.what = 30001;
			try {
				JSONObject dataObj = new JSONObject(res);

				if (ApiClient.isSuccess(dataObj)) {
					msg.what = 30000;
				}

				// getString converts data to a String, whereas the delete and latest tasks pass
				// the raw value from get, so this handler always receives text.
				msg.obj = dataObj.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				UserCenterSdk.handler.sendMessage(msg);
			}
		}
	}

}
