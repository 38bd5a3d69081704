/*
 * Finds the consumer code for the billing code and refuses the charge with resultError when none
 * matches or checkRecentRequest returns true; otherwise it opens a dialog that the back key cannot
 * close. Buy disables both buttons and sends the SMS, and the sent-status broadcast or an
 * exception while sending goes to charged. Cancel drops the recent-request mark and reports a
 * cancel. Each of these paths ends in finish, but a missing BillingManager ends run with no report
 * at all.
 */
package cn.cmgame.billing.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import cn.cmgame.billing.model.ConsumerCodeInfo;
import cn.cmgame.billing.model.GameInfo;
import cn.cmgame.sdk.util.AppConstants;
import cn.cmgame.sdk.util.MiscUtils;
import cn.cmgame.sdk.util.ResourceHelper;

/**
 * The charge: a confirmation dialog with the item, its price and the seller; on Buy one charge SMS
 * (the consumer code, to the charge number of Charge.xml) through SmsManager; on the phone
 * network's answer the bought flag of a one-time code, the charge counter, the charge log and the
 * callback.
 */
final class StartChargeTask implements Runnable {
	/**
	 * The receiver's filter and the PendingIntent's broadcast use this same action, so the send
	 * status comes back to this task's receiver.
	 */
	static final String ACTION_SENT = "cn.cmgame.billing.CHARGE_SMS_SENT";

	private final Context context;
	private final boolean ignoreFlag;
	private final String billingCode;
	/**
	 * Set in showDialog; the cancel listener, the receiver and the catch block dismiss it.
	 */
	private Dialog dialog;

	/** forceCharge was applied by startCharge's checks; ignoreFlag marks a repeatable code. */
	StartChargeTask(Context context, boolean forceCharge, boolean ignoreFlag, String billingCode) {
		this.context = context;
		this.ignoreFlag = ignoreFlag;
		this.billingCode = billingCode;
	}

	@Override
	public void run() {
		BillingManager billing = BillingManager.getInstance();
		if (billing == null) {
			return;
		}
		ConsumerCodeInfo item = findItem(billing);
		// A true checkRecentRequest refuses the charge the same way a missing item does, before
		// any dialog is built.
		if (item == null || BillingManager.checkRecentRequest(billingCode)) {
			finish(false, "" + AppConstants.resultError);
			return;
		}
		showDialog(billing, item);
	}

	/**
	 * The first match in list order wins, matched by suffix: billing code 005 matches a consumer
	 * code ending in 005. A null list or no match gives null.
	 */
	private ConsumerCodeInfo findItem(BillingManager billing) {
		if (billing.getConsumerCodeList() == null) {
			return null;
		}
		Iterator it = billing.getConsumerCodeList().iterator();
		while (it.hasNext()) {
			ConsumerCodeInfo info = (ConsumerCodeInfo) it.next();
			if (info.getConsumerCode() != null && info.getConsumerCode().endsWith(billingCode)) {
				return info;
			}
		}
		return null;
	}

	private static String text(String name) {
		return ResourceHelper.getStringOrEmpty(name);
	}

	private void showDialog(final BillingManager billing, final ConsumerCodeInfo item) {
		GameInfo game = billing.getGameInfo();
		dialog = new Dialog(context, ResourceHelper.getStyleId("Theme_billing_dialog"));
		// Because the dialog is not cancelable, it closes only through Cancel or the send result,
		// and each of these reaches finish.
		dialog.setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(ResourceHelper.getDrawable("gc_bg_small"));
		ImageView logo = new ImageView(context);
		logo.setImageDrawable(ResourceHelper.getDrawable("gc_logo"));
		layout.addView(logo);
		TextView title = new TextView(context);
		title.setText(text("gc_billing_title"));
		layout.addView(title);
		final TextView info = new TextView(context);
		// The price is held as an int and shown through centsToYuan; every label is a string
		// resource looked up by name.
		info.setText(text("gc_billing_info_sms_1") + "\n"
				+ text("gc_billing_info_sms_2") + " " + item.getConsumerName() + "\n"
				+ text("gc_billing_info_sms_3") + " " + MiscUtils.centsToYuan(item.getPriceInt()) + " "
				+ text("gc_billing_info_sms_4") + "\n"
				+ text("gc_billing_info_sms_7") + " " + game.getCpName() + "\n"
				+ text("gc_billing_info_sms_8") + " " + game.getCustomerServiceTel() + "\n"
				+ text("gc_billing_info_sms_6") + "\n" + text("gc_billing_info_sms_9"));
		layout.addView(info);
		final Button buy = new Button(context);
		buy.setText(text("gc_billing_purchase"));
		buy.setBackgroundDrawable(ResourceHelper.getDrawable("gc_billing_green_selector"));
		layout.addView(buy);
		final Button cancel = new Button(context);
		cancel.setText(text("gc_billing_dialog_cancel"));
		cancel.setBackgroundDrawable(ResourceHelper.getDrawable("gc_billing_cancel_selector"));
		layout.addView(cancel);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling both buttons stops a second SMS, or a cancel, once sending has begun.
				buy.setEnabled(false);
				cancel.setEnabled(false);
				info.setText(text("gc_billing_sending"));
				sendCharge(billing, item);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing the mark lets the same code be charged again; the null result makes
				// finish report a cancel.
				BillingManager.removeRecentRequest(billingCode);
				finish(false, null);
			}
		});
		dialog.setContentView(layout);
		dialog.show();
	}

	private void sendCharge(final BillingManager billing, ConsumerCodeInfo item) {
		final Context app = context.getApplicationContext();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Unregistering first means the receiver handles only one status.
				app.unregisterReceiver(this);
				dialog.dismiss();
				// Only RESULT_OK counts as success; any other result code on the sent broadcast is
				// a failure.
				charged(billing, getResultCode() == Activity.RESULT_OK);
			}
		};
		try {
			app.registerReceiver(receiver, new IntentFilter(ACTION_SENT));
			PendingIntent sent = PendingIntent.getBroadcast(app, 0, new Intent(ACTION_SENT), 0);
			// No service centre and no delivery intent are given, so success means the message
			// left the phone, not that it arrived.
			SmsManager.getDefault().sendTextMessage(billing.getChargeConfig().getSmsNumber(), null,
					item.getConsumerCode(), sent, null);
		} catch (Exception e) {
			e.printStackTrace();
			app.unregisterReceiver(receiver);
			dialog.dismiss();
			charged(billing, false);
		}
	}

	private void charged(BillingManager billing, boolean success) {
		// Repeatable codes, with ignoreFlag true, never touch the bought flag; one-time codes
		// record both success and failure.
		if (!ignoreFlag) {
			BillingManager.setDataFlag(billingCode, success);
		}
		String result = "" + (success ? AppConstants.resultSuccess : AppConstants.resultError);
		// Success bumps the charge counter; failure clears the recent-request mark so the user can
		// retry.
		if (success) {
			BillingManager.incrementCounter(billingCode);
		} else {
			BillingManager.removeRecentRequest(billingCode);
		}
		billing.reportChargeLog(result);
		MiscUtils.showToast(context, ResourceHelper.getStringId(success ? "gc_billing_ok" : "gc_billing_fail"));
		finish(success, result);
	}

	/** Tells the callback: success, failure, or (result null) cancel. */
	private void finish(boolean success, String result) {
		BillingManager billing = BillingManager.getInstance();
		if (billing != null) {
			billing.clearForceCharge();
		}
		ResultCallback callback = BillingManager.getChargeCallback();
		// Unity gets the result string, or resultCode1001 for a cancel, even when no callback is
		// set.
		BillingManager.sendUnityMessage(result == null ? "" + AppConstants.resultCode1001 : result);
		if (callback == null) {
			return;
		}
		if (success) {
			callback.a(billingCode);
		} else if (result != null) {
			callback.b(billingCode);
		} else {
			callback.c(billingCode);
		}
	}
}
