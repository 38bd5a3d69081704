/*
 * Receives the outcome of a sent SMS, records it in SMS's static sendState (2 on success, -1
 * otherwise), and posts 103 or 104 to the owner's handler.
 */
package cn.lorviria.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SmsSendReceiver extends BroadcastReceiver {
	final SMS owner;

	SmsSendReceiver(SMS sms) {
		this.owner = sms;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			SMS.sendState = 2;
			Log.i("SMS", "SMS send ok");
			SMS.notifySent();
			owner.handler.sendEmptyMessage(103);
			break;
		default:
			SMS.sendState = -1;
			Log.e("SMS", "SMS send err:" + getResultCode());
			owner.handler.sendEmptyMessage(104);
			break;
		}
		// Cleared on both paths, after the handler message is queued.
		SMS.sending = false;
	}
}
