package cn.cmgame.billing.core;

import java.util.Timer;
import java.util.TimerTask;

/** The order timer's tick: asks for the order relation again until it is known, then stops. */
final class OrderCheckTask extends TimerTask {
	private final BillingManager billing;

	OrderCheckTask(BillingManager billing) {
		this.billing = billing;
	}

	@Override
	public void run() {
		if (billing.isOrderChecked()) {
			Timer timer = billing.getOrderTimer();
			if (timer != null) {
				timer.cancel();
			}
			billing.clearTimer();
		} else {
			billing.fetchOrderRelation();
		}
	}
}
