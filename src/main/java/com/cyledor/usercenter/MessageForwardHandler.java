/*
 * Relays result messages to PaymentSdk.resultHandler: for what 90000 to 90003 it copies what and
 * obj into a new Message and sends that. Other codes, a null message or a null
 * PaymentSdk.resultHandler are dropped.
 */
package com.cyledor.usercenter;

import android.os.Handler;
import android.os.Message;

public final class MessageForwardHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null || PaymentSdk.resultHandler == null) {
			return;
		}
		Message message = new Message();
		message.obj = msg.obj;
		switch (msg.what) {
		case 90000:
			message.what = 90000;
			PaymentSdk.resultHandler.sendMessage(message);
			break;
		case 90001:
			message.what = 90001;
			PaymentSdk.resultHandler.sendMessage(message);
			break;
		case 90002:
			message.what = 90002;
			PaymentSdk.resultHandler.sendMessage(message);
			break;
		case 90003:
			message.what = 90003;
			PaymentSdk.resultHandler.sendMessage(message);
			break;
		}
	}

}
