package com.Callalin.DunfightENGF1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.Callalin.DunfightENGF.R;

/**
 * The payment-channel dialog of a purchase. The choice goes into GameFiles.count, which the
 * dismiss listener that ItarosActivity sets reads: 0 pays by the phone's operator (SMS), 1 to 4
 * through the user center (phone card, Alipay, Alipay, game card). The retry kind (OZSTORE) offers
 * the user-center ways only. Backing out reports a cancel to the engine.
 */
final class ChinaPaymentDialog extends Dialog {

	final ItarosActivity activity;
	final int cashType;

	ChinaPaymentDialog(ItarosActivity activity, int cashType) {
		super(activity);
		this.activity = activity;
		this.cashType = cashType;
		GameFiles.count = -1;
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				GameFiles.count = -1;
				ChinaPaymentDialog.this.activity.BuyItemResult(99, "item buy cancel");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chinapayment);
		if (cashType == ItarosActivity.OZSTORE) {
			showOtherWays();
		}
		findViewById(R.id.btn8pay).setOnClickListener(choice(0));
		findViewById(R.id.btnselectpay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOtherWays();
			}
		});
		findViewById(R.id.btnpaytype1).setOnClickListener(choice(1));
		findViewById(R.id.btnpaytype2).setOnClickListener(choice(2));
		findViewById(R.id.btnpaytype3).setOnClickListener(choice(3));
		findViewById(R.id.btnpaytype4).setOnClickListener(choice(4));
	}

	private void showOtherWays() {
		findViewById(R.id.bgbg_payment).setVisibility(View.GONE);
		findViewById(R.id.bgbg_payment2).setVisibility(View.VISIBLE);
	}

	private View.OnClickListener choice(final int count) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				GameFiles.count = count;
				dismiss();
			}
		};
	}
}
