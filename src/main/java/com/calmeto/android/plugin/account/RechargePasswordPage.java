/*
 * Collects a trade password, and also a phone account when no device id is available, then sets up
 * the account and runs a recharge in two network steps. parseArguments reads the subscriber id
 * first, and whether it is present decides both how addContent draws the account and whether the
 * bundle's membership and account values are used. On confirm, onButtonClick checks the password
 * length, and clearContentView checks the fields and sends a query request for non-members or a
 * bind request for members. A successful reply in onComplete triggers loadBundleArgs, whose
 * recharge result opens the result page. pendingAction tells onViewTouched which of the two steps
 * to send again.
 */
package com.calmeto.android.plugin.account;

import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.AccountErrorResponse;
import com.calmeto.android.core.network.model.BaseRequest;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.QueryRequest;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeRequest;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeResponse;
import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.payment.BindRequestTask;
import com.calmeto.android.biz.tasks.payment.QueryRequestTask;
import com.calmeto.android.biz.tasks.query.NonbankRechargeTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

public final class RechargePasswordPage extends PayModuleView implements CompoundButton.OnCheckedChangeListener,
		LifecycleCallback {
	/**
	 * Ids given to the account label, password fields and account input views.
	 */
	private static final int VIEW_ID_ACCOUNT = 1;
	private static final int VIEW_ID_PASSWORD = 2;
	private static final int VIEW_ID_CONFIRM_PASSWORD = 3;
	private static final int VIEW_ID_CHECKBOX = 4;
	private static final int VIEW_ID_ACCOUNT_INPUT = 5;
	private TextView accountLabel = null;
	private TextView passwordHint = null;
	private TextView freeLimitNote = null;
	private TextView usedAccountLink = null;
	private EditText accountInput = null;
	private EditText passwordInput = null;
	private EditText confirmPasswordInput = null;
	private CheckBox showPasswordBox = null;
	private CheckBox oneKeyPayBox = null;
	/**
	 * isMember and yeepayAccount are read from the bundle only when a device id is present;
	 * otherwise they stay false and null until onButtonClick takes yeepayAccount from
	 * accountInput.
	 */
	private boolean isMember = false;
	private String yeepayAccount = null;
	/**
	 * Subscriber id, or null when it is empty or equals one of the two values rejected in
	 * parseArguments; null switches the page to manual account entry.
	 */
	private String deviceId = null;

	/**
	 * pendingAction records which step onViewTouched should send again: MODE_SUBMIT for the query
	 * or bind request, MODE_RECHARGE for the recharge request.
	 */
	private static final int MODE_SUBMIT = 0;
	private static final int MODE_RECHARGE = 1;
	private int pendingAction = MODE_SUBMIT;

	/**
	 * Validates the password and sends the first request; pendingAction is reset first, so a later
	 * resend repeats this step even if a recharge was sent before.
	 */
	private void clearContentView() {
		this.pendingAction = MODE_SUBMIT;
		String passwordText = this.passwordInput.getText().toString();
		if (TextUtils.isEmpty(passwordText)) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(this.activity, "请输入您的支付密码");
			return;
		} else if (this.showPasswordBox != null && this.confirmPasswordInput != null) {
			if (!this.showPasswordBox.isChecked()) {
				String confirmPasswordText = this.confirmPasswordInput.getText().toString();
				if (!passwordText.equals(confirmPasswordText)) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(this.activity, "密码不一致，请重新输入");
					return;
				}
			}
		}
		// Non-members send a QueryRequest and members a BindRequest; both carry the account,
		// password, device info, mode and system info.
		if (!this.isMember) {
			QueryRequest request = new QueryRequest("1002", "1.1");
			request.account = this.yeepayAccount;
			request.password = passwordText;
			DeviceInfoUtil.getInstance();
			request.deviceInfo = DeviceInfoUtil.getDeviceId(this.activity);
			// Without a usable device id, the SIM field is sent as UNKNOWN instead of the
			// subscriber id.
			if (TextUtils.isEmpty(this.deviceId)) {
				// No usable device id
				request.simSerial = "UNKNOWN";
			} else {
				DeviceInfoUtil.getInstance();
				request.simSerial = DeviceInfoUtil.getSubscriberId(this.activity);
			}
			request.mode = "normal";
			DeviceInfoUtil.getInstance();
			request.systemInfo = DeviceInfoUtil.getMacAddress();
			// One-key pay on, which is the default, means no password is required; this flag is a
			// boolean here but a string in BindRequest.
			if (!this.oneKeyPayBox.isChecked()) {
				request.passwordRequired = true;
			} else {
				request.passwordRequired = false;
			}
			this.cancelLoadingTask();
			// The task result goes to onComplete, which starts the recharge on success.
			this.loadingTask = new QueryRequestTask(this.activity, createLoadingDialog());
			this.loadingTask.setCallback(this);
			this.loadingTask.execute(request, ApiConfig.SERVER_URL, this.generateRandomString());
		} else {
			BindRequest request = new BindRequest("1003", "1.1");
			request.account = this.yeepayAccount;
			request.password = passwordText;
			DeviceInfoUtil.getInstance();
			request.deviceInfo = DeviceInfoUtil.getDeviceId(this.activity);
			if (TextUtils.isEmpty(this.deviceId)) {
				// No usable device id
				request.deviceId = "UNKNOWN";
			} else {
				DeviceInfoUtil.getInstance();
				request.deviceId = DeviceInfoUtil.getSubscriberId(this.activity);
			}
			request.mode = "normal";
			DeviceInfoUtil.getInstance();
			request.systemInfo = DeviceInfoUtil.getMacAddress();
			if (!this.oneKeyPayBox.isChecked()) {
				request.needPassword = "true";
			} else {
				request.needPassword = "false";
			}
			this.cancelLoadingTask();
			this.loadingTask = new BindRequestTask(this.activity, createLoadingDialog());
			this.loadingTask.setCallback(this);
			this.loadingTask.execute(request, ApiConfig.SERVER_URL, this.generateRandomString());
		}
	}

	/**
	 * Second step: sends the recharge using requestId and customerNumber from the bundle; the task
	 * is kept in a local variable rather than in loadingTask, so cancelLoadingTask does not reach
	 * it.
	 */
	private void loadBundleArgs() {
		this.pendingAction = MODE_RECHARGE;
		NonbankRechargeRequest request = new NonbankRechargeRequest("5006", "1.1", bundle
				.getString("requestId"), bundle.getString("customerNumber"), yeepayAccount);
		NonbankRechargeTask task = new NonbankRechargeTask(this.activity, this.createLoadingDialog());
		task.setCallback(this);
		task.execute(request, ApiConfig.SERVER_URL, this.generateRandomString(), Boolean.valueOf(true));
	}

	@Override
	protected final void onOtherViewClick(View view) {
		if (view == this.usedAccountLink) {
			this.bundle.putString("from", "RegisterAndBindCardActivity");
			this.activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_BIND_ACCOUNT, this.bundle));
		}
	}

	@Override
	public final void onComplete(Object obj) {
		// Status 0 moves forward by response type; -10001 and -1 show the generic error dialog;
		// any other status shows the message from the response.
		BaseResponse response = (BaseResponse) obj;
		if (response.statusCode == 0) {
			// A successful first-step reply of either of these two types triggers the recharge
			// request.
			if (response instanceof BaseRequest || response instanceof AccountErrorResponse) {
				this.loadBundleArgs();
			} else if (response instanceof NonbankRechargeResponse) {
				// A successful recharge stores a success marker and the new balance in the bundle
				// for the result page.
				this.bundle.putString("nonbankResult2", "nonbankRechargeSucceed");
				this.bundle.putString("balance", ((NonbankRechargeResponse) response).balance);
				this.activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_RECHARGE_RESULT,
						this.bundle));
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
			case MODE_SUBMIT:
				this.clearContentView();
				break;
			case MODE_RECHARGE:
				this.loadBundleArgs();
				break;
			}
		}
	}

	@Override
	protected final void parseArguments() {
		super.parseArguments();
		DeviceInfoUtil.getInstance();
		this.deviceId = DeviceInfoUtil.getSubscriberId(this.activity);
		// Either listed value is treated as having no device id.
		if (this.deviceId.equals("310260000000000") || this.deviceId.equals("UNKNOWN")) {
			this.deviceId = null;
		}
		if (!TextUtils.isEmpty(deviceId)) {
			this.isMember = bundle.getBoolean("isMember", false);
			this.yeepayAccount = bundle.getString("yeepay_account");
		} else {
			deviceId = null;
		}
	}

	@Override
	protected final void addContent() {
		if (!TextUtils.isEmpty(this.deviceId)) {
			this.addServiceButton();
			this.accountLabel = new TextView(this.activity);
			this.accountLabel.setId(VIEW_ID_ACCOUNT);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			labelParams.setMargins(dp(20), dp(10), dp(20), 0);
			this.accountLabel.setLayoutParams(labelParams);
			this.accountLabel.setTextSize(sp(14));
			this.accountLabel.setLineSpacing(5f, 1f);
			this.accountLabel.setTextColor(Color.parseColor("#5a5a5a"));
			ResourceUtil.getInstance();
			this.accountLabel.setText(ResourceUtil.buildColoredText(new int[] { Color.parseColor("#5a5a5a"),
					Color.rgb(77, 183, 83) }, new String[] { "示例账户：", this.yeepayAccount }));
			this.addFeeView(this.accountLabel);
		} else {
			this.addServiceButton();
			this.accountInput = new EditText(this.activity);
			this.accountInput.setId(VIEW_ID_ACCOUNT_INPUT);
			LinearLayout.LayoutParams inputParam = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			inputParam.setMargins(dp(20), dp(16), dp(20), 0);
			this.accountInput.setLayoutParams(inputParam);
			this.accountInput.setSingleLine();
			this.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
			this.accountInput.setHint("示例账户（仅支持手机）");
			this.accountInput.setTextColor(Color.parseColor("#5a5a5a"));
			this.accountInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			ResourceUtil.getInstance();
			this.accountInput.setBackgroundDrawable(ResourceUtil.createInputBackground(this.activity));
			this.addFeeView(this.accountInput);
		}
		this.passwordInput = new EditText(this.activity);
		this.passwordInput.setId(VIEW_ID_PASSWORD);
		LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
		pwdParams.setMargins(dp(20), dp(16), dp(20), 0);
		this.passwordInput.setLayoutParams(pwdParams);
		this.passwordInput.setSingleLine();
		this.passwordInput.setHint(this.isMember ? "请输入交易密码" : "交易密码");
		this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		this.passwordInput.setTextColor(Color.parseColor("#5a5a5a"));
		this.passwordInput.setPadding(dp(10), dp(10), dp(10), dp(10));
		ResourceUtil.getInstance();
		this.passwordInput.setBackgroundDrawable(ResourceUtil.createInputBackground(this.activity));
		this.addFeeView(this.passwordInput);

		// Non-members get a confirm field, a format hint and a show-password checkbox; the
		// checkbox is added but set to GONE, so it starts hidden.
		if (!this.isMember) {
			this.confirmPasswordInput = new EditText(this.activity);
			this.confirmPasswordInput.setId(VIEW_ID_CONFIRM_PASSWORD);
			LinearLayout.LayoutParams pwdParams2 = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchWrapParams);
			pwdParams2.setMargins(dp(20), dp(16), dp(20), 0);
			this.confirmPasswordInput.setLayoutParams(pwdParams2);
			this.confirmPasswordInput.setSingleLine();
			this.confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			this.confirmPasswordInput.setHint("确认交易密码");
			this.confirmPasswordInput.setTextColor(Color.parseColor("#5a5a5a"));
			this.confirmPasswordInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			ResourceUtil.getInstance();
			this.confirmPasswordInput.setBackgroundDrawable(ResourceUtil.createInputBackground(this.activity));
			this.addFeeView(this.confirmPasswordInput);

			this.passwordHint = new TextView(this.activity);
			LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) wrapParams);
			hintParams.gravity = Gravity.RIGHT;
			hintParams.setMargins(dp(20), dp(10), dp(20), 0);
			this.passwordHint.setLayoutParams(hintParams);
			ResourceUtil.getInstance();
			this.passwordHint.setTextSize(ResourceUtil.getScaledTextSize(this.activity, 11));
			this.passwordHint.setTextColor(Color.GRAY);
			this.passwordHint.setLineSpacing(5f, 1f);
			this.passwordHint.setText("由6-20位字母或数字组成");
			this.addFeeView(this.passwordHint);

			LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) wrapParams);
			checkBoxParams.setMargins(dp(20), dp(4), dp(20), 0);
			this.showPasswordBox = new CheckBox(this.activity);
			this.showPasswordBox.setLayoutParams(checkBoxParams);
			this.showPasswordBox.setText("密码可见");
			ResourceUtil.getInstance();
			this.showPasswordBox.setTextSize(ResourceUtil.getScaledTextSize(this.activity, 11));
			this.showPasswordBox.setTextColor(Color.GRAY);
			this.showPasswordBox.setChecked(false);
			// onCheckedChanged is registered only on this box, which exists only together with
			// confirmPasswordInput, so that method can use the confirm field directly.
			this.showPasswordBox.setOnCheckedChangeListener(this);
			ResourceUtil.getInstance();
			this.showPasswordBox
					.setButtonDrawable(ResourceUtil.createStateDrawable(this.activity, "checkbox_normal.png",
							"checkbox_checked.png", "checkbox_checked.png", null));
			this.showPasswordBox.setVisibility(View.GONE);
			this.addFeeView(this.showPasswordBox);
		}
		LinearLayout.LayoutParams checkBoxParams2 = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) wrapParams);
		checkBoxParams2.setMargins(dp(20), dp(4), dp(20), 0);
		this.oneKeyPayBox = new CheckBox(this.activity);
		this.oneKeyPayBox.setLayoutParams(checkBoxParams2);
		this.oneKeyPayBox.setText("一键支付");
		this.oneKeyPayBox.setTextColor(Color.GRAY);
		ResourceUtil.getInstance();
		this.oneKeyPayBox.setTextSize(ResourceUtil.getScaledTextSize(this.activity, 11));
		// Checked by default, so requests start with the no-password flag.
		this.oneKeyPayBox.setChecked(true);
		ResourceUtil.getInstance();
		this.oneKeyPayBox.setButtonDrawable(ResourceUtil.createStateDrawable(this.activity, "checkbox_normal.png",
				"checkbox_checked.png", "checkbox_checked.png", null));
		this.addFeeView(this.oneKeyPayBox);

		this.freeLimitNote = new TextView(this.activity);
		LinearLayout.LayoutParams note = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
		note.setMargins(dp(20), dp(4), dp(20), 0);
		this.freeLimitNote.setLayoutParams(note);
		ResourceUtil.getInstance();
		this.freeLimitNote.setTextSize(ResourceUtil.getScaledTextSize(this.activity, 11));
		this.freeLimitNote.setTextColor(Color.GRAY);
		this.freeLimitNote.setText("日累计消费小于100元时，免输入交易密码");
		this.addFeeView(this.freeLimitNote);

		// The link to an existing account appears only for non-members who have a device id.
		if (!this.isMember) {
			if (this.deviceId != null) {
				this.usedAccountLink = new TextView(this.activity);
				LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
						(ViewGroup.MarginLayoutParams) wrapParams);
				linkParams.setMargins(0, dp(16), dp(20), 0);
				linkParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				this.usedAccountLink.setLayoutParams(linkParams);
				this.usedAccountLink.setText(Html.fromHtml(" <u>使用已有示例账号>> </u>"));
				this.usedAccountLink.setTextColor(Color.parseColor("#19820e"));
				this.usedAccountLink.setTextSize(sp(10));
				this.usedAccountLink.setClickable(true);
				this.usedAccountLink.setOnClickListener(this);
				this.addFeeView(this.usedAccountLink);
			}
		}
	}

	@Override
	protected final void onLayoutCreated() {
		this.addFootButton("确 定 并 充 值");
	}

	@Override
	protected final void onImageViewClick() {
	}

	@Override
	protected final void onButtonClickListener() {
	}

	@Override
	protected final void onButtonClick(View view) {
		this.hideKeyboard();
		// Only a length under 6 is rejected here; for example, 5 characters shows the message and
		// refocuses the field, while 6 passes on.
		if (this.passwordInput.getText().toString().length() < 6) {
			DialogUtil.getInstance();
			DialogUtil.showMessage(this.activity, "请输入6-20位数字或者字母组成的密码");
			this.passwordInput.requestFocus();
		} else {
			// accountInput exists only when deviceId is empty, which matches the branch in
			// addContent.
			if (TextUtils.isEmpty(this.deviceId)) {
				this.yeepayAccount = this.accountInput.getText().toString();
			}
			this.clearContentView();
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (this.showPasswordBox.isChecked()) {
			this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			this.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			this.confirmPasswordInput.setVisibility(View.GONE);
		} else {
			this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.confirmPasswordInput.setVisibility(View.VISIBLE);
		}
	}
}
