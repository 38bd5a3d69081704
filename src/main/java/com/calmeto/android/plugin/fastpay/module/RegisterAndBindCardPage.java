/*
 * Builds a fast-pay page that either registers a new account and binds a card, or binds a card to
 * an existing account, then sends the request through a background task and routes the result.
 * parseArguments reads the subscriber id and bundle flags, and these decide which widgets
 * addContent creates and which request a click sends. onButtonClick checks password lengths, then
 * calls loadBundleArgs for members or clearContentView for everyone else. Each of those two
 * methods records pendingAction, so onViewTouched can resend the same kind of request when the
 * event is 0. The page is the task's callback, and onComplete pushes the fee page on success or on
 * a report error. With securityLocked set, passwords come from Native instead of the edit text,
 * and onPasswordLength fills the field with asterisks.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.task.bind.BindCardTask;
import com.calmeto.android.biz.task.bind.RegisterTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.safe.Native;
import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.BaseRequest;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.QueryRequest;
import com.calmeto.android.core.network.model.bankcard.ReportErrorResponse;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

/**
 * 功能：快捷支付模块注册绑卡页面，该页面实现了如下功能
 * <ul>
 * <li>页面初始化
 * <li>页面布局的创建
 * <li>请求数据的拼装
 * <li>手机号码录入和密码录入控件
 * <li>服务请求和回调结果处理
 * </ul>
 */
public final class RegisterAndBindCardPage extends PayModuleView implements LifecycleCallback {

	/**
	 * 易宝账户显示控件标识
	 */
	private static final int ID_LABEL = 0x01;

	/**
	 * 交易密码输入控件标识
	 */
	private static final int ID_PASSWORD = 0x02;

	/**
	 * 易宝账户输入控件标识
	 */
	private static final int ID_ACCOUNT = 0x05;

	/**
	 * 绑卡
	 */
	private static final int ACTION_BIND_CARD = 0x00;

	/**
	 * 注册
	 */
	private static final int ACTION_REGISTER = 0x01;

	/**
	 * 易宝账户显示控件
	 */
	private TextView accountLabel;

	/**
	 * 密码格式提示
	 */
	private TextView hintText;

	/**
	 * 关于免输交易密码控件
	 */
	private TextView freePayHint;

	/**
	 * 使用已有账号链接控件
	 */
	private TextView existingAccountLink;

	/**
	 * 手机号码录入控件
	 */
	private EditText accountEdit;

	/**
	 * 交易密码录入控件
	 */
	private EditText passwordEdit;

	/**
	 * 确认交易密码录入控件
	 */
	private EditText confirmPasswordEdit;

	/**
	 * 一键支付复选框控件
	 */
	private CheckBox oneKeyPayCheckBox;

	/**
	 * 判断页面跳转是否为会员类型
	 */
	private boolean isMember;

	/**
	 * 易宝账户信息
	 */
	private String accountName;

	/**
	 * 终端信息
	 */
	private String deviceId;

	/**
	 * 待处理动作
	 */
	private int pendingAction;

	/**
	 * 创建并实例化绑卡页面
	 */
	public RegisterAndBindCardPage() {
		// Every view stays null until addContent builds it; isMember, accountName and deviceId are
		// filled in later by parseArguments.
		this.accountLabel = null;
		this.hintText = null;
		this.freePayHint = null;
		this.existingAccountLink = null;
		this.accountEdit = null;
		this.passwordEdit = null;
		this.confirmPasswordEdit = null;
		this.oneKeyPayCheckBox = null;
		this.isMember = false;
		this.accountName = null;
		this.deviceId = null;
		// Defaults to bind, so an event 0 in onViewTouched before any submit resends a bind
		// request.
		this.pendingAction = ACTION_BIND_CARD;
	}

	/**
	 * 注册接口的请求数据包装
	 */
	private void clearContentView() {
		// With no subscriber id, addContent built the phone input, so the account is read from it
		// here; otherwise accountName already came from the bundle.
		if (TextUtils.isEmpty(this.deviceId)) {
			this.accountName = this.accountEdit.getText().toString();
		}
		// With the secure keyboard the fields hold only asterisks, so Native.compare gets the tags
		// 0 and 1 set in addContent and returns 0 when the two secure entries match.
		if (this.securityLocked) {
			if (Native.compare(((Integer) this.passwordEdit.getTag()).intValue(),
					((Integer) this.confirmPasswordEdit.getTag()).intValue()) == 0) {
				QueryRequest request = new QueryRequest("1002", "1.1");
				request.account = this.accountName;
				// Only the first "|"-separated segment of Native.finish() is sent as the
				// registration password.
				request.password = this.securityLocked ? Native.finish().split("\\|")[0] : this.passwordEdit.getText()
						.toString();

				DeviceInfoUtil.refresh();
				request.deviceInfo = DeviceInfoUtil.getDeviceId(this.activity);
				// Without a subscriber id the SIM serial is sent as "UNKNOWN"; otherwise it is
				// read fresh from DeviceInfoUtil.
				if (TextUtils.isEmpty(this.deviceId)) {
					request.simSerial = "UNKNOWN";
				} else {
					DeviceInfoUtil.refresh();
					request.simSerial = DeviceInfoUtil.getSubscriberId(this.activity);
				}

				request.mode = "normal";
				DeviceInfoUtil.refresh();
				request.systemInfo = DeviceInfoUtil.getMacAddress();
				// A checked one-key box means the server is told no password is required;
				// unchecked means it is required.
				if (this.oneKeyPayCheckBox.isChecked()) {
					request.passwordRequired = false;
				} else {
					request.passwordRequired = true;
				}

				// A report request carrying the same account and password goes to the task
				// together with the register request.
				ReportRequest report = new ReportRequest("8003", "1.1", this.accountName,
						this.securityLocked ? Native.finish().split("\\|")[0] : this.passwordEdit.getText().toString());
				// Any running task is cancelled first so only one request is in flight, and
				// pendingAction lets onViewTouched repeat a register.
				this.cancelLoadingTask();
				this.pendingAction = ACTION_REGISTER;
				this.loadingTask = new RegisterTask(this.activity, this.createLoadingDialog());
				this.loadingTask.setCallback(this);
				// Arguments come in triples of request, server URL and a fresh random string: the
				// register request first, then the report.
				this.loadingTask.execute(
						request,
						ApiConfig.SERVER_URL,
						this.generateRandomString(),
						report,
						ApiConfig.SERVER_URL,
						this.generateRandomString());
			} else {
				// On mismatch both fields are cleared and focus returns to the first, so the user
				// enters both again.
				DialogUtil.dismissLoading();
				DialogUtil.showMessage(this.activity, "您设置的交易密码不相符，请重新输入");
				this.passwordEdit.setText("");
				this.passwordEdit.requestFocus();
				this.confirmPasswordEdit.setText("");
			}
		} else {
			// Without the secure keyboard the visible texts are compared directly.
			if (this.passwordEdit.getText().toString().equals(this.confirmPasswordEdit.getText().toString())) {
				QueryRequest request = new QueryRequest("1002", "1.1");
				request.account = accountName;
				if (securityLocked) {
					request.password = Native.finish().split("\\|")[0];
				} else {
					request.password = passwordEdit.getText().toString();
				}
				DeviceInfoUtil.refresh();
				request.deviceInfo = DeviceInfoUtil.getDeviceId(activity);
				if (TextUtils.isEmpty(deviceId)) {
					request.simSerial = "UNKNOWN";
				} else {
					DeviceInfoUtil.refresh();
					request.simSerial = DeviceInfoUtil.getSubscriberId(activity);
				}
				request.mode = "normal";
				DeviceInfoUtil.refresh();
				request.systemInfo = DeviceInfoUtil.getMacAddress();
				if (oneKeyPayCheckBox.isChecked()) {
					request.passwordRequired = false;
				} else {
					request.passwordRequired = true;
				}
				ReportRequest report = new ReportRequest("8003", "1.1", accountName,
						securityLocked ? Native.finish().split("\\|")[0] : passwordEdit.getText().toString());
				this.cancelLoadingTask();
				pendingAction = ACTION_REGISTER;
				loadingTask = new RegisterTask(activity, createLoadingDialog());
				loadingTask.setCallback(this);
				loadingTask.execute(request, ApiConfig.SERVER_URL, generateRandomString(), report, ApiConfig.SERVER_URL,
						generateRandomString());
			} else {
				DialogUtil.dismissLoading();
				DialogUtil.showMessage(this.activity, "您设置的交易密码不相符，请重新输入");
				this.passwordEdit.setText("");
				this.passwordEdit.requestFocus();
				this.confirmPasswordEdit.setText("");
			}
		}
	}

	/**
	 * 绑卡接口的请求数据包装
	 */
	private void loadBundleArgs() {
		// Builds the bind request for an existing account whose name came from the bundle in
		// parseArguments.
		DeviceInfoUtil.refresh();
		String imei = DeviceInfoUtil.getDeviceId(this.activity);
		DeviceInfoUtil.refresh();
		String simSerial = DeviceInfoUtil.getSubscriberId(this.activity);
		// An empty serial or this fixed value is sent as "UNKNOWN", the same value parseArguments
		// treats as no subscriber id.
		if (TextUtils.isEmpty(simSerial) || simSerial.equals("310260000000000")) {
			simSerial = "UNKNOWN";
		}
		DeviceInfoUtil.refresh();
		String ipAddress = DeviceInfoUtil.getMacAddress();
		// Unlike registration, the whole Native.finish() string is passed unsplit; the last
		// argument is the string "false" when one-key pay is checked and "true" otherwise.
		BindRequest request = new BindRequest(
				"1003",
				"1.1",
				this.accountName,
				this.securityLocked ? Native.finish() : this.passwordEdit.getText().toString(),
				imei,
				simSerial,
				"normal",
				ipAddress,
				this.oneKeyPayCheckBox.isChecked() ? "false" : "true");
		ReportRequest report = new ReportRequest("8003", "1.1",
				this.accountName,
				this.securityLocked ? Native.finish() : this.passwordEdit.getText().toString());
		this.cancelLoadingTask();
		// Recorded so that event 0 in onViewTouched resends a bind request.
		this.pendingAction = ACTION_BIND_CARD;
		this.loadingTask = new BindCardTask(this.activity, this.createLoadingDialog());
		this.loadingTask.setCallback(this);
		this.loadingTask.execute(request, ApiConfig.SERVER_URL, this.generateRandomString(), report,
				ApiConfig.SERVER_URL, this.generateRandomString());
	}

	/**
	 * 按钮点击事件响应，校验密码后发起注册或绑卡请求
	 * 
	 * @param view
	 *            View
	 */
	@Override
	protected final void onButtonClick(View view) {
		this.hideKeyboard();
		// With the secure keyboard the field holds one asterisk per character (see
		// onPasswordLength), so length counts the entered characters; five gives "*****", length
		// 5, which fails the check. Only the lower bound is checked here.
		if (this.passwordEdit.getText().toString().length() < 6) {
			DialogUtil.dismissLoading();
			DialogUtil.showMessage(this.activity, "请输入6-20位数字或者字母组成的密码");
			this.passwordEdit.requestFocus();
		} else if (!this.isMember && this.confirmPasswordEdit.getText().toString().length() < 6) {
			DialogUtil.dismissLoading();
			DialogUtil.showMessage(this.activity, "请输入6-20位数字或者字母组成的密码");
			this.confirmPasswordEdit.requestFocus();
		} else {
			// Members bind a card to their existing account; everyone else registers first.
			if (this.isMember) {
				this.loadBundleArgs();
			} else {
				this.clearContentView();
			}
		}
	}

	/**
	 * 页面其他视图点击事件响应
	 * 
	 * @param view
	 *            View
	 */
	@Override
	protected final void onOtherViewClick(View view) {
		// The link is built only for non-members who have a subscriber id; the origin is written
		// into the shared bundle before the auth page is pushed.
		if (view == this.existingAccountLink) {
			bundle.putString("from", "RegisterAndBindCardActivity");
			PageMessage message = new PageMessage(SDKSingleActivity.PAGE_FAST_PAY_AUTH, bundle);
			activity.pushPage(message);
		}
	}

	/**
	 * 按钮点击事件监听，子类复写该方法
	 */
	@Override
	protected final void onButtonClickListener() {
	}

	/**
	 * 图片控件切换监听，子类复写该方法
	 */
	@Override
	protected final void onImageViewClick() {
	}

	/**
	 * 布局创建时回调该方法
	 */
	@Override
	protected final void onLayoutCreated() {
		// Adds the single footer button whose click reaches onButtonClick.
		addFootButton("确 定");
	}

	/**
	 * 注册和绑卡结果分发
	 * 
	 * @param result
	 *            BaseResponse
	 */
	@Override
	public final void onComplete(Object result) {
		// The task result is cast directly, so it must be a BaseResponse.
		BaseResponse response = (BaseResponse) result;
		// Status 0 passes the account name and a success marker on to the fee page.
		if (response.statusCode == 0) {// 注册绑卡成功!
			bundle.putString("yeepay_account", accountName);
			bundle.putString("bindCardResult", "bindSuccess");
			PageMessage message = new PageMessage(SDKSingleActivity.PAGE_FEE, bundle);
			activity.pushPage(message);
		} else {
			// Status -10001 or -1 only shows the error dialog, and the user stays on this page.
			if (response.statusCode == -10001 || response.statusCode == -1) {
				this.showErrorDialog();
			} else if (response.statusCode == 505 || response.statusCode == 514) {
				this.passwordEdit.setText("");
				DialogUtil.dismissLoading();
				DialogUtil.showMessage(this.activity, response.message);
			} else {
				DialogUtil.dismissLoading();
				DialogUtil.showMessage(activity, response.message);
				// For any other code the message is shown; a ReportErrorResponse result still
				// moves on to the fee page marked as failed, while any other result stays here.
				if (!(result instanceof BaseRequest) && result instanceof ReportErrorResponse) {
					bundle.putString("yeepay_account", accountName);
					bundle.putString("bindCardResult", "bindFailed");
					activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_FEE, bundle));
				}
			}
		}
	}

	/**
	 * 生成对应密码长度的*号
	 * 
	 * @param len
	 *            int
	 */
	@Override
	public final void onPasswordLength(int len) {
		// Builds one asterisk per character by concatenation: len 3 gives "***", and len 0 gives
		// "", which empties the field.
		String mask = "";

		for (int index = 0; index < len; ++index) {
			mask = mask + "*";
		}

		// The mask goes to the password field if it has focus, otherwise to the confirm field.
		if (this.passwordEdit.isFocused()) {
			this.passwordEdit.setText(mask);
		} else {
			this.confirmPasswordEdit.setText(mask);
		}
	}

	/**
	 * 创建手机号码录入控件和账户交易密码录入控件
	 */
	@Override
	protected final void addContent() {
		LinearLayout.LayoutParams params;
		// With a subscriber id the account is only displayed, as a coloured label; without one the
		// user types a phone number as the account.
		if (!TextUtils.isEmpty(this.deviceId)) {
			this.addServiceButton();
			this.accountLabel = new TextView(this.activity);
			this.accountLabel.setId(ID_LABEL);
			params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchParams);
			params.setMargins(this.dp(20), this.dp(20), this.dp(20), 0);
			this.accountLabel.setLayoutParams(params);
			this.accountLabel.setTextSize(this.sp(14));
			this.accountLabel.setLineSpacing(5.0F, 1.0F);
			this.accountLabel.setTextColor(Color.parseColor("#5a5a5a"));
			// The two colours pair with the two texts in order: the prefix in gray, the account
			// name in green.
			int[] colors = { Color.parseColor("#5a5a5a"), Color.rgb(77, 183, 83) };
			String[] texts = { "易宝账户：", this.accountName };
			TextView label = this.accountLabel;
			ResourceUtil.init();
			label.setText(ResourceUtil.buildColoredText(colors, texts));
			this.addFeeView(this.accountLabel);
		} else {
			this.addServiceButton();
			this.accountEdit = new EditText(this.activity);
			this.accountEdit.setId(ID_ACCOUNT);
			LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchParams);
			accountParams.setMargins(this.dp(20), this.dp(16), this.dp(20), 0);
			this.accountEdit.setLayoutParams(accountParams);
			this.accountEdit.setTextColor(Color.parseColor("#5a5a5a"));
			this.accountEdit.setSingleLine();
			this.accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			this.accountEdit.setHint("易宝账户（仅支持手机）");
			EditText accountInput = this.accountEdit;
			ResourceUtil.init();
			Drawable accountBackground = ResourceUtil.createInputBackground(this.activity);
			accountInput.setBackgroundDrawable(accountBackground);
			this.addFeeView(this.accountEdit);
		}
		this.passwordEdit = new EditText(this.activity);
		this.passwordEdit.setId(ID_PASSWORD);
		// 标签用于安全键盘比较两次输入的密码
		this.passwordEdit.setTag(Integer.valueOf(0));
		params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchParams);
		params.setMargins(this.dp(20), this.dp(16), this.dp(20), 0);
		this.passwordEdit.setLayoutParams(params);
		this.passwordEdit.setTextColor(Color.parseColor("#5a5a5a"));
		this.passwordEdit.setSingleLine();
		this.passwordEdit.setHint(this.isMember ? "请输入交易密码" : "交易密码");

		EditText passwordInput = this.passwordEdit;
		ResourceUtil.init();
		Drawable passwordBackground = ResourceUtil.createInputBackground(this.activity);
		passwordInput.setBackgroundDrawable(passwordBackground);
		// The secure keyboard takes over input when securityLocked is set; otherwise a standard
		// text password input type is used.
		if (this.securityLocked) {
			this.bindSecureInput(this.passwordEdit, 0, 20);
		} else {
			this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		this.addFeeView(this.passwordEdit);
		// The confirm field and the format hint are created only for registration, not for
		// members.
		if (!this.isMember) {
			this.confirmPasswordEdit = new EditText(this.activity);
			// Tag 1 sets this field apart from the password field's tag 0 when Native.compare
			// checks the two secure entries.
			this.confirmPasswordEdit.setTag(Integer.valueOf(1));
			LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) matchParams);
			confirmParams.setMargins(this.dp(20), this.dp(16), this.dp(20), 0);
			this.confirmPasswordEdit.setLayoutParams(confirmParams);
			this.confirmPasswordEdit.setTextColor(Color.parseColor("#5a5a5a"));
			this.confirmPasswordEdit.setSingleLine();
			EditText confirmInput = this.confirmPasswordEdit;
			ResourceUtil.init();
			Drawable confirmBackground = ResourceUtil.createInputBackground(this.activity);
			confirmInput.setBackgroundDrawable(confirmBackground);
			this.confirmPasswordEdit.setHint("确认交易密码");
			if (this.securityLocked) {
				this.bindSecureInput(this.confirmPasswordEdit, 0, 20);
			} else {
				this.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			this.addFeeView(this.confirmPasswordEdit);

			this.hintText = new TextView(this.activity);
			LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) wrapParams);
			hintParams.gravity = Gravity.RIGHT;
			hintParams.setMargins(this.dp(20), this.dp(10), this.dp(20), 0);
			this.hintText.setLayoutParams(hintParams);
			this.hintText.setTextSize(this.sp(10));
			this.hintText.setTextColor(Color.GRAY);
			this.hintText.setLineSpacing(5.0F, 1.0F);
			this.hintText.setText("由6-20位字母或数字组成");
			this.addFeeView(this.hintText);
		}

		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) wrapParams);
		checkBoxParams.setMargins(this.dp(20), this.dp(4), this.dp(20), 0);
		this.oneKeyPayCheckBox = new CheckBox(this.activity);
		this.oneKeyPayCheckBox.setLayoutParams(checkBoxParams);
		this.oneKeyPayCheckBox.setText("一键支付");
		this.oneKeyPayCheckBox.setTextSize(this.sp(12));
		this.oneKeyPayCheckBox.setTextColor(Color.parseColor("#5a5a5a"));
		this.oneKeyPayCheckBox.setChecked(false);

		// In debug mode the one-key box is hidden but still exists unchecked, so requests say a
		// password is required.
		if (debugMode) {
			this.oneKeyPayCheckBox.setVisibility(View.GONE);
		}

		CheckBox checkBox = this.oneKeyPayCheckBox;
		ResourceUtil.init();
		// The drawable uses the unchecked image for the normal state and the checked image for the
		// other two states.
		Drawable checkBoxDrawable = ResourceUtil.createStateDrawable(this.activity, "checkbox_normal.png",
				"checkbox_checked.png", "checkbox_checked.png", null);
		checkBox.setButtonDrawable(checkBoxDrawable);
		this.addFeeView(this.oneKeyPayCheckBox);

		this.freePayHint = new TextView(this.activity);
		LinearLayout.LayoutParams freePayParams = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) matchParams);
		freePayParams.setMargins(this.dp(20), this.dp(4), this.dp(20), 0);
		this.freePayHint.setLayoutParams(freePayParams);
		this.freePayHint.setTextSize(this.sp(10));
		this.freePayHint.setTextColor(Color.parseColor("#5a5a5a"));
		this.freePayHint.setText("日累计消费小于100元时，免输入交易密码");

		if (debugMode) {
			this.freePayHint.setVisibility(View.GONE);
		}

		this.addFeeView(this.freePayHint);

		// After parseArguments deviceId is either null or non-empty, so this null check agrees
		// with the isEmpty checks elsewhere.
		if (!this.isMember && this.deviceId != null) {
			this.existingAccountLink = new TextView(this.activity);
			LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) wrapParams);
			linkParams.setMargins(0, this.dp(16), this.dp(20), 0);
			linkParams.gravity = 85;
			this.existingAccountLink.setLayoutParams(linkParams);
			String link = " <u>使用已有易宝账号>> </u>";
			this.existingAccountLink.setText(Html.fromHtml(link));
			this.existingAccountLink.setTextColor(Color.parseColor("#19820e"));
			this.existingAccountLink.setTextSize(this.sp(10));
			this.existingAccountLink.setClickable(true);
			// Clicks go to this page, and onOtherViewClick compares the clicked view with this
			// link.
			this.existingAccountLink.setOnClickListener(this);
			this.addFeeView(this.existingAccountLink);
		}
	}

	/**
	 * 读取页面参数，子类复写该方法
	 */
	@Override
	protected final void parseArguments() {
		super.parseArguments();
		// The subscriber id acts as the device marker; a fixed placeholder value or "UNKNOWN"
		// counts as having none.
		DeviceInfoUtil.refresh();
		this.deviceId = DeviceInfoUtil.getSubscriberId(this.activity);
		if (this.deviceId.equals("310260000000000") || this.deviceId.equals("UNKNOWN")) {
			this.deviceId = null;
		}
		// The bundle's member flag and account are read only when a subscriber id exists; without
		// one the page always registers with a typed account.
		if (!TextUtils.isEmpty(this.deviceId)) {
			this.isMember = bundle.getBoolean("isMember", false);
			this.accountName = bundle.getString("yeepay_account");
		} else {
			// Also turns an empty string into null, so later null checks and isEmpty checks agree.
			this.deviceId = null;
		}
	}

	/**
	 * 事件为0时重新发起待处理的请求
	 */
	@Override
	protected final void onViewTouched(View view, int event) {
		super.onViewTouched(view, event);
		// Event 0 repeats the last request kind stored in pendingAction, rebuilding it from the
		// current field values.
		if (event == 0) {
			switch (this.pendingAction) {
			case ACTION_REGISTER:
				this.clearContentView();
				break;
			case ACTION_BIND_CARD:
				loadBundleArgs();
				break;
			default:
				break;
			}
		}
	}
}
