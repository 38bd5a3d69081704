package cn.cmgame.billing.core;

import android.app.Activity;

/**
 * Runs once the billing SDK has started: finds the network, posts the user-agent log and, for a
 * packaged game whose order relation is not known yet, asks for it and starts the order timer.
 */
final class ApplyOrderStateTask implements Runnable {
	private final boolean needStartCheck;
	private final Activity activity;

	ApplyOrderStateTask(boolean needStartCheck, Activity activity) {
		this.needStartCheck = needStartCheck;
		this.activity = activity;
	}

	@Override
	public void run() {
		BillingManager billing = BillingManager.getInstance();
		if (billing == null || activity.isFinishing()) {
			return;
		}
		billing.detectNetworkState();
		billing.reportUserAgentInfo();
		if (needStartCheck) {
			billing.fetchOrderRelation();
			billing.startOrderTimer();
		}
	}
}
