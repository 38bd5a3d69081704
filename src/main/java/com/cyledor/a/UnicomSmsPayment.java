/*
 * Handles purchases by showing the SMS billing dialog with a product name, price and code chosen
 * from the product id. init must run first to create the instance and register it with
 * CyledorPayManager. startPay stores the id in a static field that SmsPayCallback reads, so only
 * the latest purchase is tracked.
 */
package com.cyledor.a;

import com.cyledor.AppContext;
import com.cyledor.CyledorPayManager;
import com.multimode_billing_sms.ui.PayCallback;
import com.multimode_billing_sms.ui.SmsSender;

public final class UnicomSmsPayment implements com.cyledor.PayCallback {

	private static final String hotline = "000 000 0000";
	private static final String companyName = "示例软件工作室";
	private static UnicomSmsPayment instance = null;

	static String currentProductId = null;

	private PayCallback callback = new SmsPayCallback(
			this);

	public static void init() {
		instance = new UnicomSmsPayment();
		CyledorPayManager.setUnicomCallback(instance);
	}

	@Override
	public void startPay(String s, int i) {
		String productName = null;
		String price = null;
		String code = null;
		// Set before the dialog opens so the callback reports the result against this product.
		currentProductId = s;
		// An unrecognised id leaves name, price and code null, and the dialog is still shown with
		// them.
		if (s.compareTo("CYLEDOR_GAMEBREAK") == 0) {
			productName = "激活正版游戏";
			price = "4";
			code = "130109173121";
		} else if (s.compareTo("CYLEDOR_REBORN") == 0) {
			productName = "2枚复活币";
			price = "4";
			code = "130109173300";
		} else if (s.compareTo("CYLEDOR_BUYSERA6") == 0) {
			productName = "100点券";
			price = "2";
			code = "130109173407";
		} else if (s.compareTo("CYLEDOR_BUYSERA7") == 0) {
			productName = "300点券";
			price = "6";
			code = "130109173440";
		} else if (s.compareTo("CYLEDOR_BUYSERA8") == 0) {
			productName = "550点券";
			price = "10";
			code = "130109173545";
		}
		if (!SmsSender.getInstance().isSimReady()) {
			SmsSender.getInstance().markSimReady();
		}

		SmsSender.getInstance()
				.showPayDialog(
						AppContext.getContext(),
						companyName,
						hotline,
						"DNF：地下城与勇士",
						productName,
						price,
						code, callback);

	}

	@Override
	public void cancelPay() {

	}

	@Override
	public boolean isPaying() {
		// Always reports true, whatever the state of a purchase.
		return true;
	}

	@Override
	public String getOrderId() {
		return "China-Unicom-SMS";
	}
}
