package cn.cmgame.billing.core;

import android.content.Context;

/** Installs the game's listener in the billing SDK on the main thread. */
final class PostListenerTask implements Runnable {
	private final BillingListener listener;

	PostListenerTask(Context context, BillingListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		BillingManager.setListenerStatic(listener);
	}
}
