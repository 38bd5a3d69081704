package com.calmeto.android.plugin.fastpay.module;

import android.view.View;
import android.widget.TextView;

import com.calmeto.android.plugin.template.PayModuleView;

import java.util.List;

/**
 * The pay-method choice that BankTypeDialogListener updates: the chosen index and its label, the
 * balance and card rows that it shows or hides, and whether the pay type is locked.
 */
public class PayMethodPage extends PayModuleView {
	int selectedIndex = 0;
	TextView payMethodView;
	List<String> payMethods;
	View balanceRow;
	View cardRow;
	boolean lockedPayType = false;
}
