package cn.lorviria.sms;

import android.view.View;

/**
 * Posts MSG_SEND so the send runs later on the handler's thread.
 */
final class MessageClickListener implements View.OnClickListener {
	final SMS sms;

	MessageClickListener(SMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick(View v) {
		sms.handler.sendEmptyMessage(SMS.MSG_SEND);
	}
}
