/*
 * Lets the user choose a prepaid card type for payment and passes the choice on to the card pay
 * page. addContent builds a collapsible order summary, an optional shortcut to the last used card,
 * and an expandable list with two groups, game cards and phone cards. clearContentView fills that
 * list from BankCardRepository and reads the stored last-payment preferences. Both the shortcut
 * and a tap on a list child write the card name, frpid and dens into the shared bundle and push
 * PAGE_NON_BANK_CARD_PAY.
 */
package com.calmeto.android.plugin.account;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.PreferenceUtil;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.BankListAdapter;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

public final class NonBankCardTypeView extends PayModuleView implements ExpandableListView.OnChildClickListener {
	private ExpandableListView cardList = null;
	private TextView productNameText;
	private TextView orderIdText;
	private TextView amountText;
	private ImageView dividerView = null;

	/**
	 * The card arrays are indexed [group][child]. Group 0 keeps its ids and dens in cardFrpIds and
	 * cardDens, and group 1 keeps them in recentFrpIds and recentDens; the other row of each array
	 * stays null.
	 */
	private BankListAdapter cardAdapter = null;
	private String[] cardTypeNames = null;
	private String[][] cardNames = null;
	private String[][] cardFrpIds = null;
	private String[][] recentFrpIds = null;
	private String[][] cardDens = null;
	private String[][] recentDens = null;

	/**
	 * Read from preferences in clearContentView and passed unchanged when the shortcut is tapped.
	 */
	private String lastPayName = null;
	private String lastPayId = null;
	private String lastPayDens = null;
	private DrawableTextView amountButton;
	private DrawableTextView lastPayButton;
	/**
	 * false means the summary lines are hidden, which matches the GONE state they get in
	 * addContent.
	 */
	private boolean expanded = false;

	/**
	 * The amount row shows or hides the three summary lines and the divider together and swaps the
	 * arrow image to match. The shortcut pushes the pay page with the last used card.
	 * lastPayButton stays null when no name is stored, so that branch then matches no view.
	 */
	@Override
	protected final void onOtherViewClick(final View v) {
		if (amountButton == v) {
			if (this.expanded) {
				this.expanded = false;
				productNameText.setVisibility(View.GONE);
				orderIdText.setVisibility(View.GONE);
				amountText.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);

				ResourceUtil.getInstance();
				amountButton.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_down.png"));
			}
			else {
				this.expanded = true;
				productNameText.setVisibility(View.VISIBLE);
				orderIdText.setVisibility(View.VISIBLE);
				amountText.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);

				ResourceUtil.getInstance();
				amountButton.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_up.png"));
			}
		}
		else if (v == lastPayButton) {
			bundle.putString("nonbankCardName", lastPayName);
			bundle.putString("nonbankCardFrpid", lastPayId);
			bundle.putString("nonbankCardDens", lastPayDens);
			activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_PAY, bundle));
		}

	}

	@Override
	protected final void onButtonClick(View v) {
	}

	/**
	 * A null or empty yeepayAccount opens the guide and blocks back; otherwise back is allowed.
	 */
	@Override
	public final boolean canGoBack() {
		if (TextUtils.isEmpty(this.yeepayAccount)) {
			openGuider();
			return false;
		}
		return true;
	}

	/**
	 * Views are added in this order: amount row, hidden summary lines, optional shortcut, hidden
	 * divider, then the list. clearContentView must run before the adapter is built, because it
	 * fills cardTypeNames and cardNames.
	 */
	@Override
	protected final void addContent() {
		this.addServiceButton();

		Log.d("amount:", "amount: " + amount);

		int[] ints = { Color.rgb(0, 0, 0), Color.rgb(77, 183, 83),
				Color.rgb(0, 0, 0) };
		final String[] texts = { "应付金额：", amount, " 元" };

		ResourceUtil.getInstance();
		this.amountButton = new DrawableTextView(activity,
				ResourceUtil.buildColoredText(ints, texts), true);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp(45));
		amountButton.setLayoutParams(params);
		amountButton.setOnClickListener(this);
		this.addFeeView(amountButton);

		productNameText = new TextView(activity);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(dp(20), dp(4), dp(20), dp(4));
		productNameText.setLayoutParams(params1);
		productNameText.setText("商品名称：" + productName);
		productNameText.setTextSize(sp(10));
		productNameText.setSingleLine();
		productNameText.setTextColor(Color.parseColor("#ff6D6E71"));
		productNameText.setVisibility(View.GONE);
		addFeeView(productNameText);

		orderIdText = new TextView(activity);
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(dp(20), 0, dp(20), dp(4));
		orderIdText.setLayoutParams(params1);
		orderIdText.setText("订单编号：" + requestId);
		orderIdText.setTextSize(sp(10));
		orderIdText.setSingleLine();
		orderIdText.setTextColor(Color.parseColor("#ff6D6E71"));
		orderIdText.setVisibility(View.GONE);
		addFeeView(orderIdText);

		amountText = new TextView(activity);
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(dp(20), 0, dp(20), dp(4));
		amountText.setLayoutParams(params1);
		amountText.setText("应付金额：" + amount + " 元");
		amountText.setTextSize(sp(10));
		amountText.setSingleLine();
		amountText.setTextColor(Color.parseColor("#ff6D6E71"));
		amountText.setVisibility(View.GONE);
		addFeeView(amountText);

		PreferenceUtil.init(activity, "yeepay_setting");
		// The shortcut appears only when a name from an earlier successful payment is stored; the
		// id and dens for it are read later, in clearContentView.
		final String name = PreferenceUtil.getString("pay success name");
		if (!TextUtils.isEmpty(name)) {
			ints = new int[] { Color.rgb(77, 183, 83) };
			final String[] texts2 = { "您上次使用:" + name };

			ResourceUtil.getInstance();
			this.lastPayButton = new DrawableTextView(activity, ResourceUtil .buildColoredText(ints, texts2), true);
			final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dp(45));
			lastPayButton.setLayoutParams(params3);
			lastPayButton.setOnClickListener(this);
			ResourceUtil.getInstance();
			lastPayButton.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_right.png"));
			this.addFeeView(lastPayButton);
		}

		this.dividerView = new ImageView(activity);
		final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		dividerView.setLayoutParams(params2);
		dividerView.setVisibility(View.GONE);
		ResourceUtil.getInstance();
		dividerView.setBackgroundDrawable(ResourceUtil.getDrawable(activity, "line.png"));
		this.addFeeView(dividerView);

		// Fills the card arrays and the last-pay fields; without this call the adapter below would
		// receive null arrays.
		clearContentView();

		this.cardList = new ExpandableListView(activity);
		this.cardList.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchParams));
		this.cardAdapter = new BankListAdapter(this.activity, this.cardTypeNames, cardNames);
		this.cardList.setAdapter(this.cardAdapter);
		// Transparent cache hint, no dividers and no group arrow.
		this.cardList.setCacheColorHint(0);
		this.cardList.setDivider(null);
		this.cardList.setChildDivider(null);
		this.cardList.setGroupIndicator(null);
		this.cardList.setOnChildClickListener(this);
		// Opens the game card group at start; clearContentView always creates two groups, so index
		// 0 exists.
		this.cardList.expandGroup(0);
		this.addFeeView(cardList);
	}

	@Override
	protected final void onButtonClickListener() {
	}

	@Override
	protected final void onImageViewClick() {
	}

	@Override
	protected final void parseArguments() {
		// Reads only the order fields; yeepayAccount is the value canGoBack tests.
		super.parseArguments();
		customerNumber = bundle.getString("customerNumber");
		productDesc = bundle.getString("productDesc");
		productName = bundle.getString("productName");
		requestId = bundle.getString("requestId");
		amount = bundle.getString("amount");
		appId = bundle.getString("appId");
		time = bundle.getString("time");
		hmac = bundle.getString("hmac");
		from = bundle.getString("from");
		yeepayAccount = bundle.getString("yeepay_account");
	}

	/**
	 * Stores the tapped card's name, then picks the id and dens arrays by group title. For
	 * example, child 2 of group 1 uses recentFrpIds[1][2] and recentDens[1][2]. Returning false
	 * leaves the click marked as not handled.
	 */
	@Override
	public final boolean onChildClick(final ExpandableListView expandableListView, final View v, final int groupPosition, final int childPosition, final long childId) {
		bundle.putString("nonbankCardName", cardNames[groupPosition][childPosition]);
		if (cardTypeNames[groupPosition].equals("游戏点卡")) {
			bundle.putString("nonbankCardFrpid", cardFrpIds[groupPosition][childPosition]);
			bundle.putString("nonbankCardDens", cardDens[groupPosition][childPosition]);
			Logger.log("dens:" + cardDens[groupPosition][childPosition]);
		}
		else if (cardTypeNames[groupPosition].equals("手机充值卡")) {
			bundle.putString("nonbankCardFrpid", recentFrpIds[groupPosition][childPosition]);
			bundle.putString("nonbankCardDens", recentDens[groupPosition][childPosition]);
		}
		activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_PAY, bundle));
		return false;
	}

	// Loads the last used card and the game and phone card lists.
	private void clearContentView() {
		// Calling init before each read points PreferenceUtil at the same "yeepay_setting" store.
		PreferenceUtil.init(activity, "yeepay_setting");
		this.lastPayName = PreferenceUtil.getString("pay success name");
		PreferenceUtil.init(activity, "yeepay_setting");
		this.lastPayId = PreferenceUtil.getString("pay success id");
		PreferenceUtil.init(activity, "yeepay_setting");
		this.lastPayDens = PreferenceUtil.getString("pay success dens");

		// There are two groups, so each outer array has length 2.
		this.cardTypeNames = new String[2];
		this.cardFrpIds = new String[2][];
		this.recentFrpIds = new String[2][];
		this.cardDens = new String[2][];
		this.recentDens = new String[2][];
		this.cardNames = new String[2][];

		this.cardTypeNames[0] = "游戏点卡";
		BankCardRepository.reset();
		BankCardRepository.init(this.activity);
		BankCardRepository.reset();
		// Each repository row holds the name at index 0, the id at 1 and dens at 2; three rows
		// give inner arrays of length 3.
		final String[][] shortNameCardNameFrpIdList = BankCardRepository.getGameCards();
		this.cardNames[0] = new String[shortNameCardNameFrpIdList.length];
		this.cardFrpIds[0] = new String[shortNameCardNameFrpIdList.length];
		this.cardDens[0] = new String[shortNameCardNameFrpIdList.length];
		for (int i = 0; i < shortNameCardNameFrpIdList.length; i++) {
			cardNames[0][i] = shortNameCardNameFrpIdList[i][0];
			cardFrpIds[0][i] = shortNameCardNameFrpIdList[i][1];
			cardDens[0][i] = shortNameCardNameFrpIdList[i][2];
		}

		this.cardTypeNames[1] = "手机充值卡";
		BankCardRepository.reset();
		BankCardRepository.init(activity);
		BankCardRepository.reset();
		// Phone cards fill row 1 of recentFrpIds and recentDens, which onChildClick reads for the
		// phone card title.
		final String[][] shortNameCardNameFrpId = BankCardRepository.getPhoneCardList();
		this.cardNames[1] = new String[shortNameCardNameFrpId.length];
		this.recentFrpIds[1] = new String[shortNameCardNameFrpId.length];
		this.recentDens[1] = new String[shortNameCardNameFrpId.length];
		for (int i = 0; i < shortNameCardNameFrpId.length; i++) {
			cardNames[1][i] = shortNameCardNameFrpId[i][0];
			recentFrpIds[1][i] = shortNameCardNameFrpId[i][1];
			recentDens[1][i] = shortNameCardNameFrpId[i][2];
		}
	}
}
