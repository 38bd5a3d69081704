package cn.lorviria.sms;

import android.os.Handler;
import android.os.Message;

// 信息处理器
final class SmsHandler extends Handler {
	final SMS sms;

	SmsHandler(SMS sms) {
		this.sms = sms;
	}

	/**
	 * Runs on the looper of the thread that built this handler. Codes other than 102 to 105 are
	 * ignored.
	 */
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {

		case SMS.MSG_SEND:
			sms.sendMessages();
			break;
		case 103:
			sms.finishSend();
			break;
		// 发送失败
		case 104:
			sms.failedSend();
			break;
		case 105:
			sms.cancelSend();
			break;

		default:
			break;
		}
	}
}
