package cn.cmgame.billing.core;

import android.content.Context;

/** Opens the game hall (or its page) on the main thread. */
final class ShowHallTask implements Runnable {
	private final Context context;

	ShowHallTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		BillingManager.openGameHallApp(context);
	}
}
