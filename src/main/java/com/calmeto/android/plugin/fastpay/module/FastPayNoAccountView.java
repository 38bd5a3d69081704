/*
 * Builds a payment screen for a user with no bound account: an order summary panel (amount,
 * product name, order number) above a tabbed pager whose pages list banks grouped by card type.
 * addContent first loads the saved default bank and the per-type bank names and ids into parallel
 * arrays, then hands the labels and names to the pager adapter. Each selection callback looks up
 * the name and id for the chosen row, writes them into the shared bundle and pushes the bank card
 * info page. The current page index goes into the bundle so parseArguments can restore the pager
 * position on a later visit.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.util.PreferenceUtil;
import com.calmeto.android.common.view.BankListAdapter;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.common.view.OnBankSelectListener;
import com.calmeto.android.common.view.BankListFragmentAdapter;
import com.calmeto.android.common.view.TitlePageIndicator;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

import java.util.ArrayList;
import java.util.List;

public class FastPayNoAccountView extends PayModuleView implements ViewPager.OnPageChangeListener,
		ExpandableListView.OnChildClickListener, OnBankSelectListener {

	/**
	 * Static and incremented for each pager built, so pagers created by different instances of
	 * this view get distinct view ids.
	 */
	private static int nextPagerId = 9999;
	private ExpandableListView bankListView = null;
	private BankListAdapter bankListAdapter = null;
	private TextView orderIdView;
	private TextView productNameView;
	private TextView amountView;
	private DrawableTextView detailToggle;
	private ImageView detailIcon;
	private DrawableTextView payButton;
	private static final String CREDIT_CARD_LABEL = "信用卡";
	private static final String SAVINGS_CARD_LABEL = "储蓄卡";

	private List bankTypeNames = null;
	/**
	 * bankNames and bankIds are parallel and indexed [card type][row], so a name and its id share
	 * both indexes; index 0 is credit cards and index 1 is savings cards when present.
	 */
	private String[] typeNames = null;
	private String[][] bankNames = null;
	private String[][] bankIds = null;

	private String defaultBankName = null;
	private String defaultBankId = null;
	/**
	 * Starts at 0, follows scrolling, and is restored from the bundle key "noAccountPager" that
	 * onBankSelected writes.
	 */
	private int currentPagerIndex = 0;

	private boolean detailsExpanded = false;

	@Override
	protected void parseArguments() {
		super.parseArguments();
		customerNumber = bundle.getString("customerNumber");
		productDesc = bundle.getString("productDesc");
		productName = bundle.getString("productName");
		requestId = bundle.getString("requestId");
		amount = bundle.getString("amount");
		appId = bundle.getString("appId");
		time = bundle.getString("time");
		hmac = bundle.getString("hmac");
		// 获取当前的账号
		yeepayAccount = bundle.getString("yeepay_account");

		// The saved index is only applied when the key exists, so the first visit opens on page 0.
		if (bundle.containsKey("noAccountPager")) {
			currentPagerIndex = bundle.getInt("noAccountPager");
		}
	}

	@Override
	public void onBankSelected(int which) {
		// which is a row on the page shown now, so both lookups use currentPagerIndex; for example
		// page 1, row 2 sends bankNames[1][2] and bankIds[1][2].
		bundle.putString("bankName", bankNames[currentPagerIndex][which]);
		bundle.putString("bankId", bankIds[currentPagerIndex][which]);
		bundle.putString("from", "FastPayNoAccountActivity");
		// Saving the page lets a return to this screen reopen on the same card type.
		bundle.putInt("noAccountPager", currentPagerIndex);
		activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BANK_CARD_INFO, bundle));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the first page on screen, so while dragging from page 0 towards page 1 this
		// stays 0, and becomes 1 once page 1 has settled.
		currentPagerIndex = position;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// groupPosition picks the card type and childPosition the bank; unlike onBankSelected, no
		// page index is saved here, and returning false leaves the click unconsumed.
		bundle.putString("bankName", bankNames[groupPosition][childPosition]);
		bundle.putString("bankId", bankIds[groupPosition][childPosition]);
		bundle.putString("from", "FastPayNoAccountActivity");
		activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BANK_CARD_INFO, bundle));
		return false;
	}



	@Override
	protected void onImageViewClick() {
	}

	@Override
	protected void onButtonClickListener() {
	}

	// Loads the saved default bank and the credit/savings bank lists
	private void clearContentView() {

		// The default bank name and id are read from separate keys in the same settings store; the
		// pay button sends this pair instead of a list row.
		PreferenceUtil.init(activity, "yeepay_setting");
		defaultBankName = PreferenceUtil.getString("pay success name");
		PreferenceUtil.init(activity, "yeepay_setting");
		defaultBankId = PreferenceUtil.getString("pay success id");
		String defaultBankName = this.defaultBankName;
		// Gets one label per card type that has data; its size fixes the outer length of
		// typeNames, bankNames and bankIds.
		bankTypeNames = new ArrayList();
		BankCardRepository.init();
		BankCardRepository.loadBanks(activity);
		BankCardRepository.init();
		String[][] creditCards = BankCardRepository.getCreditCards();
		// The credit label is added whenever the array is non-null, even if it is empty, while
		// savings also needs at least one row.
		if (creditCards != null) {
			bankTypeNames.add(CREDIT_CARD_LABEL);
		}
		BankCardRepository.init();
		String[][] savingsCards = BankCardRepository.getSavingsCards();
		if (savingsCards != null && savingsCards.length > 0) {
			bankTypeNames.add(SAVINGS_CARD_LABEL);
		}
		int length = bankTypeNames.size();
		// With both types present the length is 2, giving credit index 0 and savings index 1.
		typeNames = new String[length];
		bankIds = new String[length][];
		bankNames = new String[length][];
		typeNames[0] = CREDIT_CARD_LABEL;
		BankCardRepository.init();
		BankCardRepository.loadBanks(activity);
		bankNames[0] = new String[creditCards.length];
		bankIds[0] = new String[creditCards.length];
		for (int i = 0; i < creditCards.length; i++) {
			// Each repository row holds the bank name in column 0 and its id in column 1; they are
			// split into the parallel arrays.
			bankNames[0][i] = creditCards[i][0];
			bankIds[0][i] = creditCards[i][1];
		}
		if (savingsCards != null && savingsCards.length > 0) {
			typeNames[1] = SAVINGS_CARD_LABEL;
			BankCardRepository.init();
			BankCardRepository.loadBanks(activity);
			bankNames[1] = new String[savingsCards.length];
			bankIds[1] = new String[savingsCards.length];
			for (int i = 0; i < savingsCards.length; i++) {
				bankNames[1][i] = savingsCards[i][0];
				bankIds[1][i] = savingsCards[i][1];
			}
		}
	}

	@Override
	protected void addContent() {
		addServiceButton();
		// Groups the amount, product name and order number lines into one panel on a background
		// drawable.
		LinearLayout llDetail = new LinearLayout(activity);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ResourceUtil.init();
		llDetail.setBackgroundDrawable(ResourceUtil.getDrawable(activity, "pay_info_bg.png"));
		llDetail.setOrientation(LinearLayout.VERTICAL);
		addFeeView(llDetail);
		// 添加应付金额
		amountView = new TextView(activity);
		lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(dp(20), dp(4), dp(20), 0);
		amountView.setLayoutParams(lParams);
		// The amount is shown exactly as passed in the bundle, with no formatting.
		amountView.setText("应付金额："+amount+"元");
		amountView.setTextSize(sp(14));
		amountView.setSingleLine();
		amountView.setTextColor(Color.WHITE);
		llDetail.addView(amountView);
		// 添加商品名
		productNameView = new TextView(activity);
		lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(dp(20), dp(4), dp(20), 0);
		productNameView.setLayoutParams(lParams);
		productNameView.setText("商品名称：" + productName);
		productNameView.setTextSize(sp(10));
		productNameView.setSingleLine();
		productNameView.setTextColor(Color.parseColor("#ffa1d59b"));
		llDetail.addView(productNameView);
		// 添加订单号
		orderIdView = new TextView(activity);
		lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(dp(20), 0, dp(20), dp(4));
		orderIdView.setLayoutParams(lParams);
		orderIdView.setText("订单编号：" + requestId);
		orderIdView.setTextSize(sp(10));
		orderIdView.setSingleLine();
		orderIdView.setTextColor(Color.parseColor("#ffa1d59b"));
		llDetail.addView(orderIdView);

		// Must run before the adapter is built, because it fills bankTypeNames and bankNames,
		// which the adapter reads.
		clearContentView();
		TitlePageIndicator titlePagerIndicator = new TitlePageIndicator(activity);
		LinearLayout.LayoutParams linNameLayoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
		titlePagerIndicator.setLayoutParams(linNameLayoutParams);
		titlePagerIndicator.setBackgroundColor(Color.BLACK);
		titlePagerIndicator.setSelectedColor(Color.parseColor("#19820e"));
		titlePagerIndicator.setTitleTextSize(dp(18));
		// Page changes reach this class through the indicator, which keeps currentPagerIndex in
		// step with the pager.
		titlePagerIndicator.setOnPageChangeListener(this);
		addFeeView(titlePagerIndicator);

		// Tab titles come from bankTypeNames and page contents from bankNames, with this class
		// passed in as the bank selection listener.
		BankListFragmentAdapter fragmentAdapter = new BankListFragmentAdapter(activity.getSupportFragmentManager(), (String[]) bankTypeNames.toArray(new String[bankTypeNames.size()]), bankNames, this);
		ViewPager viewPager = new ViewPager(activity);
		LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
		// A weight of 1 lets the pager take whatever height the panel and indicator leave over.
		vpParams.weight = 1;
		viewPager.setId(nextPagerId++);
		viewPager.setLayoutParams(vpParams);
		viewPager.setAdapter(fragmentAdapter);
		// Restores the page chosen before, as read in parseArguments.
		viewPager.setCurrentItem(currentPagerIndex);
		addFeeView(viewPager);

		// Linked last, once the pager already has its adapter and starting page.
		titlePagerIndicator.setViewPager(viewPager);
	}

	@Override
	protected void onOtherViewClick(View v) {
		if (v == detailToggle) {
			// Each click flips detailsExpanded: collapsing hides the three order lines and the
			// icon and shows a down arrow, while expanding reverses both.
			if (detailsExpanded) {
				// hide details
				detailsExpanded = false;
				productNameView.setVisibility(View.GONE);
				orderIdView.setVisibility(View.GONE);
				amountView.setVisibility(View.GONE);
				detailIcon.setVisibility(View.GONE);
				ResourceUtil.init();
				detailToggle.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_down.png"));
			} else {
				// show details
				detailsExpanded = true;
				productNameView.setVisibility(View.VISIBLE);
				orderIdView.setVisibility(View.VISIBLE);
				amountView.setVisibility(View.VISIBLE);
				detailIcon.setVisibility(View.VISIBLE);
				ResourceUtil.init();
				detailToggle.setIndicatorDrawable(ResourceUtil.getDrawable(activity, "arrow_green_up.png"));
			}
		} else if (v == payButton) {
			// Pays with the saved default bank from clearContentView rather than a list row, and
			// saves no page index.
			bundle.putString("bankName", defaultBankName);
			bundle.putString("bankId", defaultBankId);
			bundle.putString("from", "FastPayNoAccountActivity");
			activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BANK_CARD_INFO, bundle));
		}
	}

	@Override
	public boolean canGoBack() {
		boolean toReturn = false;
		// With a null or empty account the guide opens and false is returned, which blocks going
		// back; any set account allows it.
		if (TextUtils.isEmpty(yeepayAccount)) {
			openGuider();
		}else{
			toReturn = true;
		}
		return toReturn;
	}

	@Override
	protected void onButtonClick(View v) {
	}
}
