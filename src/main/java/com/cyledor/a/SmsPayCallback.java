/*
 * Maps the billing SDK's integer result to a PayResult for the product recorded in
 * UnicomSmsPayment.currentProductId, then closes the progress display.
 */
package com.cyledor.a;

import com.cyledor.PayResult;
import com.cyledor.CyledorPayManager;
import com.multimode_billing_sms.ui.PayCallback;
import com.multimode_billing_sms.ui.SmsSender;

final class SmsPayCallback implements PayCallback {

	final UnicomSmsPayment owner;

	SmsPayCallback(UnicomSmsPayment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismissed() {
	}

	@Override
	public void onResult(int result) {
		// Codes 1 and 3 count as success, 2 as failure and 4 as cancellation; any other code
		// reports nothing, but progress is still dismissed.
		if (result == 1 || result == 3) {
			CyledorPayManager.handlePayResult(PayResult.RQF_PAY_SUCCEED,
					UnicomSmsPayment.currentProductId);
		} else if (result == 2) {

			CyledorPayManager.handlePayResult(PayResult.RQF_PAY_FAILED,
					UnicomSmsPayment.currentProductId);
		} else if (result == 4) {
			CyledorPayManager.handlePayResult(PayResult.RQF_PAY_CANCLE,
					UnicomSmsPayment.currentProductId);
		}

		SmsSender.getInstance().dismissProgress();
	}
}
