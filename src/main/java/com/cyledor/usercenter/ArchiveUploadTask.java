/*
 * Uploads an archive entry to the storage archive API in the background and turns the JSON reply
 * into a Message for the SDK's shared handler: 30010 on success, 30011 otherwise, with the reply's
 * data field as obj.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArchiveUploadTask extends AsyncTask {
	private UserCenterSdk sdk;

	public ArchiveUploadTask(UserCenterSdk sdk) {
		this.sdk = sdk;
	}

	protected final Object doInBackground(Object[] params) {
		// execute must be called with a String[] of key, version and data; the cast fails for any
		// other array type.
		String key = ((String[]) params)[0];
		String version = ((String[]) params)[1];
		String data = ((String[]) params)[2];
		HashMap map = new HashMap<String, String>();
		map.put("key", key);
		map.put("version", version);
		map.put("data", data);
		map.put("login_token", this.sdk.loginToken);
		UserCenterSdk.addDeviceInfo(map);
		return ApiClient.requestApi(UserCenterSdk. appKey, UserCenterSdk. secretKey,
				"storage", "archive", ApiClient.buildJsonData(map),
				UserCenterSdk. urlTo, UserCenterSdk. timeDifference,
				UserCenterSdk. generalConfig);
	}

	protected final void onPostExecute(Object paramObject) {
		super.onPostExecute(paramObject);
		Message msg = new Message();
		if (!ApiClient.handleCommonResponse((String) paramObject, msg,
				sdk.handler)) {
			msg.what = 30011;
			try {
				JSONObject jsonObject = new JSONObject((String) paramObject);
				if (ApiClient.isSuccess(jsonObject))
					msg.what = 30010;
				msg.obj = jsonObject.get("data");
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();

			} finally {
				// Sent even when parsing fails: an unparsable reply yields 30011 with a null obj.
				sdk.handler.sendMessage(msg);
			}

		}
	}

}
