package cn.lorviria.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

// 消息发送线程
final class SmsSendThread extends Thread {
	final SMS sms;

	SmsSendThread(SMS sms) {
		this.sms = sms;
	}

	/**
	 * 给目标地址发送短信
	 */
	@Override
	public final void run() {
		// 判断手机是否准备就绪
		if (SMS.isSimReady(SMS.simState)) {
			// 准备就绪
			Log.d("99", "pp");
			// Any exception while preparing or sending reports code 104, the same code as a SIM
			// that is not ready.
			try {

				// 发送短信
				PendingIntent pi = PendingIntent.getBroadcast(sms, 0, new Intent(
						"EGAME_SMS_SENT"), 0);
				// Registered before sendTextMessage so the sent broadcast fired through pi is not
				// missed.
				sms.registerReceiver(sms.sentReceiver, new IntentFilter(
						"EGAME_SMS_SENT"));
				// 记录短信
				sms.recordSendMessage();
				sms.smsManager.sendTextMessage(SMS.destAddress, null,
						SMS.messageText, pi, null);
			} catch (Exception localException) {
				// 发送失败
				sms.handler.sendEmptyMessage(104);
			}
		} else {
			// 没准备好，发送失败序号
			sms.handler.sendEmptyMessage(104);
		}
	} 
}
