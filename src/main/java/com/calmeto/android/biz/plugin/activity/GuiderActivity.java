package com.calmeto.android.biz.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calmeto.android.core.bank.BankCardRepository;

/**
 * The plug-in's entry. Started for a result with the order extras, it starts the page host named
 * in extra "start activitiy" with those extras and the card lists that the catalogue holds. A page
 * hands the result back by starting this activity again (PayModuleView.openGuider, CLEAR_TOP on a
 * singleTop activity, so it arrives in onNewIntent): a bundle with "returnCode" becomes result 0
 * with the order and result fields; anything else, or the page host closing, finishes with no data.
 */
public class GuiderActivity extends Activity {
	private static final int REQUEST_PAGES = 1;
	private static final String[] RESULT_KEYS = { "returnCode", "errMsg", "customerNumber", "requestId",
			"amount", "time", "hmac", "appId" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null || !(extras.getSerializable("start activitiy") instanceof Class)) {
			finish();
			return;
		}
		BankCardRepository.loadBanks(this);
		putNames(extras, "available credits", BankCardRepository.getCreditCards());
		putNames(extras, "available debits", BankCardRepository.getSavingsCards());
		putNames(extras, "available games", BankCardRepository.getGameCards());
		putNames(extras, "available mobiles", BankCardRepository.getPhoneCardList());
		Intent pages = new Intent(this, (Class<?>) extras.getSerializable("start activitiy"));
		pages.putExtras(extras);
		startActivityForResult(pages, REQUEST_PAGES);
	}

	private static void putNames(Bundle extras, String key, String[][] rows) {
		String[] names = new String[rows == null ? 0 : rows.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = rows[i][0];
		}
		extras.putStringArray(key, names.length == 0 ? new String[] { "" } : names);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey("returnCode")) {
			Intent data = new Intent();
			for (String key : RESULT_KEYS) {
				data.putExtra(key, extras.getString(key));
			}
			setResult(0, data);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the page host closed without handing a result back: the user left the payment
		if (requestCode == REQUEST_PAGES && !isFinishing()) {
			finish();
		}
	}
}
