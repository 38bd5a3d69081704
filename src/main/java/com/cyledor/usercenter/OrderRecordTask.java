/*
 * Fetches the order record address: params[0] is sent as login_token to order/record. On a
 * successful reply, 40000 is posted to UserCenterSdk.handler with data.url; otherwise 40001 is
 * posted with the data field.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRecordTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] loginToken = (String[]) params;
		HashMap<String, String> arguments = new HashMap<String, String>();
		// No device info is added here, unlike the other order calls.
		arguments.put("login_token", loginToken[0]);

		String response = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "order", "record",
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
			msg.what = 40001;
			try {
				JSONObject dataObj = new JSONObject(res);
				if (ApiClient.isSuccess(dataObj)) {
					msg.what = 40000;
					JSONObject urls = new JSONObject(dataObj.get("data")
							.toString());
					msg.obj = urls.get("url");
				} else {
					msg.obj = dataObj.get("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Sent from finally, so a JSON error still posts: a reply that isn't JSON gives
				// 40001 with no obj, while a success reply without url gives 40000 with no obj.
				UserCenterSdk.handler.sendMessage(msg);
			}
		}
	}

}
