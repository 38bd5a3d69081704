/*
 * Waits on a Timer, then opens a non-forced charge for the stored billing code through the SDK's
 * current charge callback, unless the SDK instance is already gone.
 */
package cn.cmgame.billing.core;

import android.app.Activity;

import java.util.TimerTask;

/** Offers the activation charge some time after a delayed start. */
final class DelayedInitTask extends TimerTask {
	private final Activity activity;
	private final String billingCode;

	DelayedInitTask(Activity activity, String billingCode) {
		this.activity = activity;
		this.billingCode = billingCode;
	}

	@Override
	public void run() {
		// TimerTask.run executes on the Timer's own thread, so the work is posted to the
		// activity's UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BillingManager billing = BillingManager.getInstance();
				if (billing != null) {
					// The timer is cleared before the charge starts.
					billing.clearTimer();
					BillingManager.startCharge(activity, false, false, billingCode,
							BillingManager.getChargeCallback());
				}
			}
		});
	}
}
