/*
 * Lets the user pick one of the bound accounts, delete any account other than masterPhoneNo, or go
 * on to bind another account; it is a page built on PayModuleView. parseArguments reads the
 * account list and the bound account from the shared bundle, and clearContentView draws one radio
 * row per account plus a use-other-account button. Confirming or pressing back sends an
 * account-info request through loadBundleArgs, and a delete click sends a delete request through
 * clearFeeContainer. Both replies come back through onComplete, which either fills the bundle and
 * moves to the balance-pay page or redraws the rows from the returned list; pendingAction records
 * the last request so onViewTouched can send it again.
 */
package com.calmeto.android.plugin.account;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.AccountInfoResponse;
import com.calmeto.android.core.network.model.bankcard.AccountListResponse;
import com.calmeto.android.core.network.model.bankcard.CardRequest;
import com.calmeto.android.core.network.model.bankcard.TransferRequest;
import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.payment.CardRequestTask;
import com.calmeto.android.biz.tasks.payment.TransferRequestTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

public final class ChangeAccountPage extends PayModuleView implements CompoundButton.OnCheckedChangeListener,
		LifecycleCallback {
	/**
	 * Values of pendingAction: MODE_ADD_ACCOUNT marks that the last request sent was the
	 * account-info request from loadBundleArgs, and MODE_REMOVE_ACCOUNT that it was the delete
	 * request from clearFeeContainer.
	 */
	private static final int MODE_ADD_ACCOUNT = 0;
	private static final int MODE_REMOVE_ACCOUNT = 1;
	private DrawableTextView headerView;
	private Button useOtherAccountButton;
	/**
	 * Accounts shown as rows; rowLayouts, radioButtons and deleteButtons are parallel arrays that
	 * clearContentView rebuilds to the same length and index order.
	 */
	private String[] accounts;
	/**
	 * boundAccount is the account checked when the rows are drawn; selectedAccount is the one sent
	 * in the account-info request, and it starts equal to boundAccount.
	 */
	private String boundAccount;
	private String selectedAccount;
	private String userId;
	private RadioButton[] radioButtons;
	private ImageView[] deleteButtons;
	private LinearLayout[] rowLayouts;
	/**
	 * Account whose delete button was pressed last; clearFeeContainer puts it in the request, and
	 * onComplete compares it with boundAccount to decide whether the binding must fall back to
	 * masterPhoneNo.
	 */
	private String pendingDeleteAccount;
	private int pendingAction = MODE_ADD_ACCOUNT;
	private TextView tipView;

	/**
	 * Rebuilds every row from accounts, so it runs both on first layout and after a delete returns
	 * a new list; clearFeeViews drops the previous rows first so they are not shown twice.
	 */
	private void clearContentView() {
		this.clearFeeViews();
		Logger.log("change account view init");
		this.rowLayouts = new LinearLayout[this.accounts.length];
		this.radioButtons = new RadioButton[this.accounts.length];
		this.deleteButtons = new ImageView[this.accounts.length];
		ResourceUtil.getInstance();
		this.headerView = new DrawableTextView(this.activity,
				ResourceUtil.buildColoredText(new int[] { Color.rgb(0, 0, 0) }, new String[] { "已绑定账户：" }), true);
		this.headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(45)));
		this.addFeeView(this.headerView);
		for (int i = 0; i < this.accounts.length; i++) {
			// Add layout
			this.rowLayouts[i] = new LinearLayout(this.activity);
			LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParam.gravity = Gravity.CENTER;
			rowParam.setMargins(dp(20), 0, dp(20), 0);
			this.rowLayouts[i].setLayoutParams(rowParam);
			this.radioButtons[i] = new RadioButton(this.activity);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER;
			param.weight = 1;
			this.radioButtons[i].setLayoutParams(param);
			this.radioButtons[i].setText(accounts[i]);
			this.radioButtons[i].setTextColor(Color.BLACK);
			this.radioButtons[i].setClickable(true);
			this.radioButtons[i].setOnClickListener(this);
			this.rowLayouts[i].addView(this.radioButtons[i]);
			// Only the row whose text equals boundAccount starts checked; if none matches, no row
			// is checked and loadBundleArgs keeps the earlier selectedAccount.
			if (this.radioButtons[i].getText().toString().equals(boundAccount)) {
				this.radioButtons[i].setChecked(true);
			}
			// The masterPhoneNo row gets no delete button and leaves its deleteButtons slot null;
			// the identity checks in onOtherViewClick never match that null slot.
			if (!this.radioButtons[i].getText().toString().equals(masterPhoneNo)) {
				this.deleteButtons[i] = new ImageView(this.activity);
				LinearLayout.LayoutParams deleteButtonParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				deleteButtonParam.gravity = Gravity.CENTER;
				this.deleteButtons[i].setLayoutParams(deleteButtonParam);
				this.deleteButtons[i].setOnClickListener(this);
				ResourceUtil.getInstance();
				this.deleteButtons[i].setImageDrawable(ResourceUtil.createStateDrawable(this.activity,
						"button_delete_normal.png", "button_delete_pressed.png", "button_delete_pressed.png",
						"button_delete_normal.png"));
				this.rowLayouts[i].addView(this.deleteButtons[i]);
			}
			this.addFeeView(this.rowLayouts[i]);
		}
		this.useOtherAccountButton = new Button(this.activity);
		LinearLayout.LayoutParams useOtherAccountButtonParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
		useOtherAccountButtonParam.setMargins(dp(30), dp(15), dp(30), dp(15));
		useOtherAccountButtonParam.gravity = Gravity.CENTER_HORIZONTAL;
		this.useOtherAccountButton.setLayoutParams(useOtherAccountButtonParam);
		this.useOtherAccountButton.setText("使用其他帐号");
		this.useOtherAccountButton.setTextSize(sp(14));
		this.useOtherAccountButton.setOnClickListener(this);
		ResourceUtil.getInstance();
		this.useOtherAccountButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(this.activity,
				"button_body_normal.9.png", "button_body_pressed.9.png", "button_body_pressed.9.png",
				"button_body_unable.9.png"));

		this.addFeeView(this.useOtherAccountButton);

		// With exactly three accounts, a note names accounts[2] as the one a new binding would
		// replace; for example, the list {A, B, C} shows C.
		if (this.accounts.length == 3) {
			this.tipView = new TextView(this.activity);
			LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tipParam.setMargins(dp(20), 0, dp(20), dp(4));
			this.tipView.setLayoutParams(tipParam);
			this.tipView.setTextSize(sp(10));
			this.tipView.setTextColor(Color.parseColor("#ff6D6E71"));
			this.tipView.setText("最多绑定3个账户，再绑定将替换已绑定的账户" + accounts[2]);
			this.addFeeView(this.tipView);
		}
	}

	@Override
	protected final void onOtherViewClick(View view) {
		if (view == this.useOtherAccountButton) {
			this.bundle.putString("from", "ChangeAccountActivity");
			this.activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BIND_ACCOUNT, this.bundle));
		} else {
			// A delete click records that row's account and sends the delete request at once; the
			// return skips the radio loop below.
			for (int i = 0; i < this.deleteButtons.length; i++) {
				if (view == this.deleteButtons[i]) {
					this.pendingDeleteAccount = this.radioButtons[i].getText().toString();
					this.clearFeeContainer();
					return;
				}
			}
			// Any other click counts as a radio click: the clicked button is checked and every
			// other one is cleared, which keeps a single selection without a RadioGroup.
			for (int i = 0; i < this.radioButtons.length; i++) {
				if (view == this.radioButtons[i]) {
					this.radioButtons[i].setChecked(true);
				} else {
					this.radioButtons[i].setChecked(false);
				}
			}
		}
	}

	@Override
	public final boolean canGoBack() {
		this.loadBundleArgs();
		return false;
	}

	@Override
	public final void onComplete(Object obj) {
		// Status 0 is success and is handled by response type; -10001 and -1 share the generic
		// error dialog; any other status shows the message text from the response.
		BaseResponse response = (BaseResponse) obj;
		if (response.statusCode == 0) {
			// A successful account-info reply copies the returned limits, balance and account list
			// into the shared bundle, clears trxPwdVerify, records the chosen account and opens
			// the balance-pay page.
			if (response instanceof AccountInfoResponse) {
				bundle.putString("from", "ChangeAccountActivity");
				bundle.putString("limitA", ((AccountInfoResponse) response).limitA);
				bundle.putString("limitB", ((AccountInfoResponse) response).limitB);
				bundle.putString("masterPhoneNO", ((AccountInfoResponse) response).masterPhoneNo);
				bundle.putString("uLimit", ((AccountInfoResponse) response).uLimit);
				bundle.putString("limit", ((AccountInfoResponse) response).limit);
				bundle.putString("balance", ((AccountInfoResponse) response).balance);
				bundle.putString("fastPayData", ((AccountInfoResponse) response).fastPayData);
				bundle.putString("daySum", ((AccountInfoResponse) response).daySum);
				bundle.putBoolean("needPwd", ((AccountInfoResponse) response).needPwd);
				bundle.putStringArray("yeepay_accounts", ((AccountInfoResponse) response).yeepayAccounts);
				bundle.putBoolean("trxPwdVerify", false);
				bundle.putString("yeepay_account", selectedAccount);
				this.activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BALANCE_PAY, this.bundle));
			} else if (response instanceof AccountListResponse) {
				// Update view
				accounts = ((AccountListResponse) response).accounts;
				bundle.putStringArray("yeepay_accounts", accounts);
				// If the deleted account was the bound one, the binding falls back to
				// masterPhoneNo; for example, deleting bound account B with master A makes A
				// bound. The rows are then redrawn from the new list.
				if (pendingDeleteAccount.equals(boundAccount)) {
					boundAccount = masterPhoneNo;
					bundle.putString("yeepay_account", boundAccount);
				}
				this.clearContentView();
			}
		} else if (response.statusCode == -10001 || response.statusCode == -1) {
			this.showErrorDialog();
		} else {
			DialogUtil.getInstance();
			DialogUtil.showMessage(this.activity, response.message);
		}
	}

	@Override
	protected final void onViewTouched(View view, int event) {
		super.onViewTouched(view, event);
		if (event == 0) {
			switch (pendingAction) {
			case MODE_ADD_ACCOUNT:
				this.loadBundleArgs();
				break;
			case MODE_REMOVE_ACCOUNT:
				this.clearFeeContainer();
				break;
			}
		}
	}

	private void loadBundleArgs() {
		// The first checked radio sets selectedAccount; if none is checked, the earlier value
		// stays.
		for (int i = 0; i < this.radioButtons.length; i++) {
			if (this.radioButtons[i].isChecked()) {
				this.selectedAccount = this.radioButtons[i].getText().toString();
				break;
			}
		}
		CardRequest request = new CardRequest("2002", "1.1", this.userId, selectedAccount);
		// Any running task is cancelled before loadingTask is replaced, and pendingAction is set
		// so that onViewTouched can send this request again.
		this.cancelLoadingTask();
		this.pendingAction = MODE_ADD_ACCOUNT;
		this.loadingTask = new CardRequestTask(this.activity, createLoadingDialog());
		this.loadingTask.execute(request, ApiConfig.SERVER_URL, this.generateRandomString());
		this.loadingTask.setCallback(this);
	}

	private void clearFeeContainer() {
		// Sends the delete request for pendingDeleteAccount and sets MODE_REMOVE_ACCOUNT; the
		// reply arrives in onComplete as a new account list.
		TransferRequest request = new TransferRequest("1007", "1.1", this.userId,
				this.pendingDeleteAccount);
		this.cancelLoadingTask();
		this.pendingAction = MODE_REMOVE_ACCOUNT;
		this.loadingTask = new TransferRequestTask(this.activity, createLoadingDialog());
		this.loadingTask.execute(request, ApiConfig.SERVER_URL, this.generateRandomString());
		this.loadingTask.setCallback(this);
	}

	@Override
	protected final void parseArguments() {
		super.parseArguments();
		this.accounts = this.bundle.getStringArray("yeepay_accounts");
		this.boundAccount = this.bundle.getString("yeepay_account");
		this.selectedAccount = this.boundAccount;
		this.userId = this.bundle.getString("uid");
		this.masterPhoneNo = this.bundle.getString("masterPhoneNO");
	}

	@Override
	protected final void addContent() {
		this.addServiceButton();
		this.clearContentView();
	}

	@Override
	protected final void onLayoutCreated() {
		this.addFootButton("确 定");
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		for (int i = 0; i < this.radioButtons.length; i++) {
			if (this.radioButtons[i] != button) {
				if (checked) {
					this.radioButtons[i].setChecked(false);
				}
			}
		}
	}

	@Override
	protected final void onImageViewClick() {
	}

	@Override
	protected final void onButtonClickListener() {
	}

	@Override
	protected final void onButtonClick(View view) {
		this.loadBundleArgs();
	}
}
