/*
 * Creates an order on the server and starts payment for it. doInBackground sends the first
 * OrderInfo's description as coin_num and its money, with sdk.apiPath as order_type, to
 * order/getOrderId. onPostExecute stores the returned order_id in UserCenterSdk.orderId and
 * extraData. It then starts PaymentSdk.payWithAlipay or CKYeePayActivity, depending on
 * sdk.requestType. When the reply reports failure, 90001 is posted with extraData.
 */
package com.cyledor.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public final class OrderIdTask extends AsyncTask {

	private UserCenterSdk sdk;

	public OrderIdTask(UserCenterSdk sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		// Only the first element is read, so execute must be given at least one OrderInfo.
		OrderInfo[] orderInfo = (OrderInfo[]) params;
		HashMap<String, String> orderParams = new HashMap<String, String>();

		orderParams.put("coin_num", orderInfo[0].getDescription());
		orderParams.put("money", orderInfo[0].getMoney());

		orderParams.put("order_type", sdk.apiPath);
		orderParams.put("coin_type_id", "");

		orderParams = UserCenterSdk.addDeviceInfo(orderParams);
		String response = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "order", "getOrderId",
				ApiClient.buildQuery(orderParams), UserCenterSdk.urlTo,
				UserCenterSdk.timeDifference,UserCenterSdk.generalConfig);
		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		// The progress view is dismissed before the reply is checked, so it closes on every
		// outcome.
		PaymentSdk.dismissProgress();

		Message msg = new Message();
		boolean breakFlag = ApiClient.dispatchResponse(res, msg,
				UserCenterSdk.handler);
		if (!breakFlag) {
			msg.what = 90001;

			try {
				JSONObject responseObj = new JSONObject(res);
				Object dataStr = responseObj.get("data");
				boolean success = ApiClient.isSuccess(responseObj);
				if (success) {
					dataStr = new JSONObject(dataStr.toString());
					// Static and shared: CancelOrderTask later cancels this id, and the
					// CKYeePayActivity intent below passes the same value as yeePayOrderId.
					UserCenterSdk.orderId = ((JSONObject) dataStr).get("order_id").toString();
					UserCenterSdk.extraData = UserCenterSdk.putJsonValue(UserCenterSdk.extraData, "order_id",
							UserCenterSdk.orderId);
					// 5 selects Alipay, any other value the Yeepay plugin
					if (5 == sdk.requestType) {
						PaymentSdk.payWithAlipay(UserCenterSdk.orderId,
								sdk.order);
					} else {

						Intent yeepayIntent = new Intent();
						yeepayIntent.putExtra("productInfo", sdk.order);
						yeepayIntent.putExtra("yeePayOrderId", UserCenterSdk.orderId);
						yeepayIntent.setClass(UserCenterSdk.appContext,
								CKYeePayActivity.class);
						// requestType also serves as the option selector read by getYeePaySupport:
						// 1 shows all options, 2 credit and debit, 3 games, 4 mobiles; any other
						// value besides 5 opens the activity with no option shown.
						yeepayIntent.putExtra("yeePaySupport", sdk.requestType);
		                Log.d("test", "跳转ckyeepayactivity界面");
						UserCenterSdk.appContext.startActivity(yeepayIntent);
					}
				} else {
					msg.obj = UserCenterSdk.extraData;
					UserCenterSdk.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// A parse error is only printed, and no message is posted to the handler.
				e.printStackTrace();
			}

		}
	}

}
