/*
 * Cancels the current order: the background step sends UserCenterSdk.orderId with device info to
 * order/cancelOrder. Back on the UI thread, ApiClient.dispatchResponse sees the reply first. If it
 * returns false, 90002 is posted to UserCenterSdk.handler with extraData, or with the string
 * no_order_id when no order id is set.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

final class CancelOrderTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] params) {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("order_id", UserCenterSdk.orderId);
		Log.d("test", "cancle_orderID" + UserCenterSdk.orderId);
		UserCenterSdk.addDeviceInfo(args);
		String response = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "order", "cancelOrder",
				ApiClient.buildQuery(args), UserCenterSdk.urlTo,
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
		// A true return from dispatchResponse ends handling here; 90002 is otherwise posted
		// whether or not the cancel succeeded.
		if (!breakFlag) {
			msg.what = 90002;
			if (UserCenterSdk.orderId != null) {
				msg.obj = UserCenterSdk.extraData;
			} else {
				msg.obj = "no_order_id";
			}
			UserCenterSdk.handler.sendMessage(msg);
		}
	}

}
