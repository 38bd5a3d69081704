/*
 * Handles what==1 messages that carry a payment result string: it dismisses the progress view,
 * cuts the memo text out of the string and checks the result with PayResult.verify. It then sends
 * PaymentSdk.orderJson to PaymentSdk.resultHandler, shows an alert, or falls back to
 * UserCenterSdk.fetchAppKey so the server is asked about the order.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class AlipayResultHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String res = (String) msg.obj;
		switch (msg.what) {
		case 1:
			PaymentSdk.dismissProgress();
			try {
				// memo is the text between "memo={" and "};result="; if "};result=" is absent,
				// indexOf gives -1, substring throws, and the catch falls back to fetchAppKey.
				int pos = res.indexOf("memo={");
				String memo = res.substring(pos + "memo={".length(), res
						.indexOf("};result="));
				pos = res.indexOf("out_trade_no=\"");
				// fails when the out_trade_no field is missing
				res.substring(pos + "out_trade_no=\"".length(),
						res.indexOf("\"&subject="));
				PayResult payResult = new PayResult(res);
				int verified = payResult.verify();
				Message message = new Message();
				message.what = 90001;
				// order_id is written into the shared orderJson before any branch sends it, so
				// every sent message carries the current order number.
				PaymentSdk.orderJson = UserCenterSdk.putJsonValue(PaymentSdk.orderJson,
						"order_id", PaymentSdk.orderNo);
				message.obj = PaymentSdk.orderJson;

				if (verified == 1) {
					ApiClient.showAlert((Activity) PaymentSdk.context, "",
							"");
					PaymentSdk.resultHandler.sendMessage(message);
				} else if (verified == 2) {
					if (payResult.isPaySuccess()) {
						message.what = 90000;
						PaymentSdk.resultHandler.sendMessage(message);
					} else {
						UserCenterSdk.fetchAppKey(PaymentSdk.orderNo, PaymentSdk.resultHandler);
					}
				} else {
					ApiClient.showAlert((Activity) PaymentSdk.context, "",
							memo);
				}
			} catch (Exception e) {
				// Any exception, including a null res, ends in a server-side status query instead
				// of a result message.
				UserCenterSdk.fetchAppKey(PaymentSdk.orderNo, PaymentSdk.resultHandler);

			}
			break;
		}
	}

}
