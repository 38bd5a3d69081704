/*
 * Stores a spinner's chosen position in whichever NonBankCardPayPage index field matches the view
 * passed in.
 */
package com.calmeto.android.plugin.account;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	final NonBankCardPayPage page;

	SpinnerSelectionListener(NonBankCardPayPage page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A view that matches none of the three fields leaves every index unchanged.
		if (view == page.firstCardTypeButton) {
			page.selectedIndex1 = position;
		} else if (view == page.secondCardTypeButton) {
			page.selectedIndex2 = position;
		} else if (view == page.thirdCardTypeButton) {
			page.selectedIndex3 = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
