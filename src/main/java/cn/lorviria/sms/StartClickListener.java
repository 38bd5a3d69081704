package cn.lorviria.sms;

import android.view.View;

// 激活按钮监听
final class StartClickListener implements View.OnClickListener {
	final SMS sms;

	StartClickListener(SMS sms) {
		this.sms = sms;
	}

	/**
	 * The sending flag is static, so while it is set no instance can start another send thread.
	 */
	@Override
	public final void onClick(View v) {
		// 判断短信状态（发送完毕、正在运行）
		if (!SMS.sending) {
			// 修改状态为运行中
			SMS.sending = true;
			// 禁止点击激活按钮
			sms.startButton.setVisibility(View.GONE);
			// 更改激活状态文字描述
			sms.statusView.setText(SMS.statusMessage);
			// 禁止点击取消按钮
			sms.cancelButton.setVisibility(View.GONE);
			// 启动线程
			new SmsSendThread(sms).start();
		}
	}
}
