/*
 * Shows the order summary and a choice of payment method: account balance, a saved fast-pay card,
 * another bank card, or game and phone cards. It then either sends the matching payment request or
 * moves to the next page. parseArguments reads the shared bundle and builds payOptions, the card
 * lookup and the overLimit, balanceOnly and passwordHidden flags, and addContent draws the widgets
 * from that state. onButtonClick dispatches on the chosen option. Each request is sent through a
 * loading task whose callback is onComplete, which writes result keys into the same bundle and
 * pushes it to the next page. The step field records the last request so a touch can resend it.
 */
package com.calmeto.android.plugin.module;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.tasks.fastpay.FastPayTask;
import com.calmeto.android.biz.tasks.payment.CardPayRequestTask;
import com.calmeto.android.biz.tasks.payment.CardVerifyRequestTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.safe.Native;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.ChoiceDialog;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.common.view.SelectionListener;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.BindCardResponse;
import com.calmeto.android.core.network.model.bankcard.CardPayRequest;
import com.calmeto.android.core.network.model.bankcard.CardVerifyRequest;
import com.calmeto.android.core.network.model.bankcard.RechargeResponse;
import com.calmeto.android.core.network.model.bankcard.FastPayRequest;
import com.calmeto.android.core.network.model.bankcard.FastPayResponse;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 快捷支付界面，支持快捷支付的发送
 */
public final class FastPayPage extends PayModuleView implements LifecycleCallback, SelectionListener {

	private String uLimit;// 单笔限额
	/**
	 * Read from the "needPwd" bundle key; when it is true the single-payment limit test is skipped
	 * and overLimit stays false.
	 */
	private boolean noLimit;
	/* ----------- */
	public String uid;
	/*----------银行卡余额支付需要-----------*/
	public double shortfall;// 支付不足时需要充值的金额
	/**
	 * True only when needPwd is false and amount plus daySum is strictly below uLimit. While it is
	 * true no password field is built and an empty password is sent. Example: amount 20, daySum
	 * 30, uLimit 100 gives 50 < 100, so it is true.
	 */
	private boolean overLimit;
	/**
	 * True when the first payment option is "其他银行卡". That happens only when there is neither a
	 * balance option nor any fast-pay card, and it stops the password field from being built.
	 */
	private boolean balanceOnly;
	/**
	 * Only ever set to true, from a true "trxPwdVerify" bundle flag. When set, no password field
	 * is built and the fixed mask "******" is sent in place of a password.
	 */
	private boolean passwordHidden;
	/* -----------初始化界面上需要的-------------------- */
	private String yeepayAccount = null;// 当前易宝账户
	private String balance = null;// 显示默认的余额
	private String[] accounts = null;// 当前登录账户所关联的手机号
	private String fastPayData = null;// 用于显示快捷支付银行卡
	// 日累计支付金额,用来做日累计限额的判断
	private String daySum = null;

	private LinearLayout accountRow;

	private LinearLayout accountSpinner;
	private LinearLayout bankSpinner;

	private ImageView switchArrow;

	private TextView tipText;
	private TextView amountText;
	private DrawableTextView expandArrow;
	private ImageView arrowImage;
	private TextView productNameText;
	private TextView requestIdText;
	private TextView paymentText;
	private TextView accountText;
	private TextView bankText;
	private TextView balanceText;
	private TextView insufficientText;

	private EditText passwordInput;

	private AlertDialog.Builder dialogBuilder;

	private ChoiceDialog optionDialog = null;// 选择对话框

	private List fastPayCards = null;// 快捷支付所需要的银行卡信息
	/**
	 * Keyed by each card's amount field, which is the text shown in parentheses in its payment
	 * option. A later card with the same key replaces the earlier entry, because it is a HashMap.
	 */
	private Map fastPayCardMap = null;// 快捷支付所对应的信息
	/**
	 * Rows from BankCardRepository: column 0 is the display name, and columns 1 and 2 are passed
	 * on as nonbankCardFrpid and nonbankCardDens.
	 */
	private String[][] nonbankTable = null;// 非银行卡列表

	/**
	 * Assigned in onButtonClick right before a fast-pay request; clearFeeContainer and onComplete
	 * read its id, token and description, so it must be set before either runs.
	 */
	private PayParams selectedCard = null;// 当前选择的快捷支付银行卡信息
	/**
	 * Order is the balance option if any, one entry per fast-pay card, "其他银行卡", then the optional
	 * game and phone card entries. It is never empty because "其他银行卡" is always added.
	 */
	private ArrayList payOptions;// 支付方式列表
	/**
	 * Holds column 0 of nonbankTable, rebuilt each time a game or phone card option is chosen.
	 */
	private ArrayList bankOptions;// 非银行卡列表

	private boolean detailsExpanded = false;
	/**
	 * Index into payOptions; it starts at 0, which matches the option addContent shows before any
	 * choice is made.
	 */
	private int selectedIndex = 0;// 支付方式选择的索引
	private int selectedBankIndex = 0;// 非银行卡的支付方式列表

	private static final int STEP_ACCOUNT = 0;// 账户支付
	private static final int STEP_CARD_VERIFY = 1;// 校验账户
	private static final int STEP_FAST_PAY = 2;// 快捷支付
	/**
	 * Each sender sets this before it executes its task, so onViewTouched can resend exactly the
	 * last request.
	 */
	private int step = STEP_ACCOUNT;

	/**
	 * 创建界面控件（不添加服务按钮）
	 */
	private void buildContentViews() {
		// Produces the same widgets in the same order as addContent after its addServiceButton
		// call, and assigns the same view fields, so whichever of the two runs last owns them.
		LinearLayout contentLayout = new LinearLayout(activity);
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ResourceUtil.getInstance();
		contentLayout.setBackgroundDrawable(ResourceUtil.getDrawable(
				activity, "pay_info_bg.png"));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addFeeView(contentLayout);
		amountText = new TextView(activity);
		LinearLayout.LayoutParams tempParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams1.setMargins(dp(20), dp(4), dp(20), 0);
		amountText.setLayoutParams(tempParams1);
		amountText.setText("应付金额：" + amount + " 元");
		amountText.setTextSize(sp(14));
		amountText.setSingleLine();
		amountText.setTextColor(Color.WHITE);
		contentLayout.addView(amountText);
		productNameText = new TextView(activity);
		LinearLayout.LayoutParams tempName = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempName.setMargins(dp(20), dp(4), dp(20), 0);
		productNameText.setLayoutParams(tempName);
		productNameText.setText("商品名称：" + productName);
		productNameText.setTextSize(sp(10));
		productNameText.setSingleLine();
		productNameText.setTextColor(Color.parseColor("#ffa1d59b"));
		contentLayout.addView(productNameText);
		requestIdText = new TextView(activity);
		LinearLayout.LayoutParams orderLayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		orderLayParams.setMargins(dp(20), 0, dp(20), dp(4));
		requestIdText.setLayoutParams(orderLayParams);
		requestIdText.setText("订单编号：" + requestId);
		requestIdText.setTextSize(sp(10));
		requestIdText.setSingleLine();
		requestIdText.setTextColor(Color.parseColor("#ffa1d59b"));
		contentLayout.addView(requestIdText);
		accountRow = new LinearLayout(activity);
		LinearLayout.LayoutParams tempParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams3.setMargins(dp(20), dp(10), dp(20), dp(10));
		accountRow.setLayoutParams(tempParams3);
		accountRow.setOrientation(LinearLayout.HORIZONTAL);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountText = new TextView(activity);
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		accountText.setLayoutParams(accountParams);
		int[] starts = { Color.parseColor("#ff6D6E71"), Color.rgb(77, 183, 83) };
		String[] texts = { "易宝账户：", yeepayAccount };
		ResourceUtil.getInstance();
		accountText.setText(ResourceUtil.buildColoredText(starts, texts));
		accountText.setTextSize(sp(12));
		accountText.setClickable(true);
		accountText.setOnClickListener(this);
		accountRow.addView(accountText);
		switchArrow = new ImageView(activity);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		switchArrow.setLayoutParams(arrowParams);
		ResourceUtil.getInstance();
		switchArrow.setImageBitmap(ResourceUtil.getBitmap(activity, "arrow_switch.png"));
		switchArrow.setOnClickListener(this);
		accountRow.addView(switchArrow);
		addFeeView(accountRow);
		balanceText = new TextView(activity);
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams.setMargins(dp(20), 0, dp(20), dp(10));
		balanceText.setLayoutParams(tempParams);
		balanceText.setText("账户余额：" + balance + " 元");
		balanceText.setTextSize(sp(12));
		balanceText.setTextColor(Color.parseColor("#ff6D6E71"));
		addFeeView(balanceText);
		tipText = new TextView(activity);
		LinearLayout.LayoutParams Params8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Params8.setMargins(dp(20), 0, dp(20), dp(4));
		tipText.setLayoutParams(Params8);
		tipText.setText("支付方式：");
		tipText.setTextSize(sp(12));
		tipText.setTextColor(Color.parseColor("#ff6D6E71"));
		addFeeView(tipText);
		accountSpinner = new LinearLayout(activity);
		LinearLayout.LayoutParams paymentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp(45));
		paymentLayoutParams.setMargins(dp(20), dp(15), dp(20), dp(10));
		accountSpinner.setLayoutParams(paymentLayoutParams);
		accountSpinner.setOnClickListener(this);
		ResourceUtil.getInstance();
		accountSpinner.setBackgroundDrawable(ResourceUtil.createStateDrawable(
				activity, "spinner_normal.png", "spinner_pressed.png",
				"spinner_pressed.png", "spinner_pressed.png"));
		paymentText = new TextView(activity);
		LinearLayout.LayoutParams paymentTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paymentTextParams.gravity = Gravity.CENTER_VERTICAL;
		paymentTextParams.setMargins(dp(4), 0, dp(55), 0);
		paymentText.setLayoutParams(paymentTextParams);
		paymentText.setTextColor(Color.parseColor("#5a5a5a"));
		paymentText.setTextSize(sp(12));
		paymentText.setSingleLine(true);
		paymentText.setText((CharSequence) payOptions.get(0));
		paymentText.setPadding(dp(10), 0, 0, 0);
		paymentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		paymentText.setMarqueeRepeatLimit(99);
		paymentText.setFocusableInTouchMode(true);
		paymentText.requestFocus();
		accountSpinner.addView(paymentText);
		addFeeView(accountSpinner);
		bankSpinner = new LinearLayout(activity);
		LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp(45));
		spinnerLayoutParams.setMargins(dp(20), dp(20), dp(20), dp(10));
		bankSpinner.setLayoutParams(spinnerLayoutParams);
		bankSpinner.setOnClickListener(this);
		ResourceUtil.getInstance();
		bankSpinner.setBackgroundDrawable(ResourceUtil.createStateDrawable(
				activity, "spinner_normal.png", "spinner_normal.png",
				"spinner_normal.png", "spinner_normal.png"));
		bankText = new TextView(activity);
		LinearLayout.LayoutParams spinnerTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinnerTextParams.gravity = Gravity.CENTER_VERTICAL;
		spinnerTextParams.setMargins(dp(4), 0, dp(55), 0);
		bankText.setLayoutParams(spinnerTextParams);
		bankText.setTextColor(Color.parseColor("#5a5a5a"));
		bankText.setTextSize(sp(12));
		bankText.setSingleLine(true);
		bankText.setPadding(dp(10), 0, 0, 0);
		bankText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		bankText.setMarqueeRepeatLimit(99);
		bankText.setFocusableInTouchMode(true);
		bankText.requestFocus();
		bankSpinner.addView(bankText);
		bankSpinner.setVisibility(View.GONE);
		addFeeView(bankSpinner);
		// The password field exists only when none of the three flags is set; otherwise
		// passwordInput stays null, and every later read is guarded by the same flags or by a null
		// check.
		if (!balanceOnly && !overLimit && !passwordHidden) {
			passwordInput = new EditText(activity);
			LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordInputParams.setMargins(dp(20), dp(10), dp(20), dp(10));
			passwordInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			passwordInput.setLayoutParams(passwordInputParams);
			passwordInput.setHint("输入交易密码");
			ResourceUtil.getInstance();
			passwordInput.setBackgroundDrawable(ResourceUtil.createInputBackground(activity));
			passwordInput.setSingleLine(true);
			passwordInput.setTextColor(Color.parseColor("#5a5a5a"));
			// With securityLocked the field is handed to bindSecureInput, and the senders later
			// use the value from Native.finish() as the password instead of the field text.
			if (securityLocked) {
				bindSecureInput(passwordInput, 0, 20);
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			addFeeView(passwordInput);
		}
		// The notice appears only when there is some balance but less than the amount. Example:
		// balance 30.50, amount 100.00 gives shortfall 69.5 and the text "余额不足，剩余的 69.5 元用银行卡支付".
		if (Double.parseDouble(balance) > 0 && shortfall > 0) {
			insufficientText = new TextView(activity);
			LinearLayout.LayoutParams insufficientParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			insufficientParams.setMargins(dp(20), dp(4), dp(20), dp(10));
			insufficientText.setLayoutParams(insufficientParams);
			insufficientText.setText("余额不足，剩余的 "
					+ shortfall + " 元用银行卡支付");
			insufficientText.setTextSize(sp(10));
			insufficientText.setTextColor(Color.parseColor("#ff6D6E71"));
			addFeeView(insufficientText);
		}
	}

	/**
	 * 读取前一个页面传递过来的数据
	 */
	private void readArguments() {
		// Repeats the field setup from the second half of parseArguments; the notes there on
		// shortfall, card parsing and the flags apply here unchanged.
		bundle.putInt("backViewId", SDKSingleActivity.PAGE_FAST_PAY);
		payOptions = new ArrayList();
		selectedIndex = 0;
		selectedBankIndex = 0;
		uid = bundle.getString("uid");
		accounts = bundle.getStringArray("yeepay_accounts");
		yeepayAccount = bundle.getString("yeepay_account");
		limit = bundle.getString("limit");
		daySum = bundle.getString("daySum");
		uLimit = bundle.getString("uLimit");
		noLimit = bundle.getBoolean("needPwd");
		fastPayData = bundle.getString("fastPayData");
		balance = bundle.getString("balance");
		shortfall = 0;
		if (!balance.equals("0.00")) {
			payOptions.add("账户余额支付");
			shortfall = Double.parseDouble(amount) - Double.parseDouble(balance);
			shortfall = Double.valueOf(String.format(Locale.US, "%.2f", shortfall));
		}
		if (!TextUtils.isEmpty(fastPayData)) {
			String[] fastPayCardTable = fastPayData.split("\\|");
			String[] cardLabels = new String[fastPayCardTable.length];
			fastPayCards = new ArrayList();
			fastPayCardMap = new HashMap();
			for (int j = 0; j < fastPayCardTable.length; j += 1) {
				String[] row = fastPayCardTable[j].split("\\-");
				PayParams tempItem = new PayParams();
				tempItem.id = row[0];
				tempItem.amount = row[1];
				tempItem.description = row[2];
				tempItem.token = row[3];
				tempItem.name = row[4];
				cardLabels[j] = row[4] + " " + row[1];
				fastPayCardMap.put(tempItem.amount, tempItem);
				fastPayCards.add(tempItem);
			}
			for (int i = 0; i < fastPayCards.size(); i++) {
				payOptions.add(""
						+ ((PayParams) fastPayCards.get(i)).name + "("
						+ ((PayParams) fastPayCards.get(i)).amount + ")");
			}
		}
		payOptions.add("其他银行卡");
		if (showGames)
			payOptions.add("游戏点卡");
		if (showMobiles)
			payOptions.add("手机充值卡");
		balanceOnly = false;
		if (((String) payOptions.get(0)).equals("其他银行卡")) {
			balanceOnly = true;
		}
		overLimit = false;
		if (!noLimit) {
			if (Double.parseDouble(amount) + Double.parseDouble(daySum) < Double
					.parseDouble(uLimit)) {
				overLimit = true;
			}
		}
		if (bundle.containsKey("trxPwdVerify") && bundle.getBoolean("trxPwdVerify")) {
			passwordHidden = true;
		}
	}

	/**
	 * 快捷支付界面 加载完成后的调用
	 */
	@Override
	protected final void onLayoutCreated() {

		addFootButton("确 定");

	}

	/**
	 * 解析参数
	 */
	@Override
	protected final void parseArguments() {
		// The base class runs first so the shared bundle and the showGames and showMobiles flags
		// used below are ready.
		super.parseArguments();

		customerNumber = bundle.getString("customerNumber");
		productDesc = bundle.getString("productDesc");
		productName = bundle.getString("productName");
		requestId = bundle.getString("requestId");
		amount = bundle.getString("amount");
		appId = bundle.getString("appId");
		time = bundle.getString("time");
		hmac = bundle.getString("hmac");
		// Only the presence of "cp_number" matters, not its value; debugMode later forces fast-pay
		// results through the SMS page.
		if (bundle.containsKey("cp_number")) {
			debugMode = true;
		}
		/* 从前一个页面传递过来的数据 */
		bundle.putInt("backViewId", SDKSingleActivity.PAGE_FAST_PAY);
		payOptions = new ArrayList();
		selectedIndex = 0;
		selectedBankIndex = 0;
		uid = bundle.getString("uid");
		accounts = bundle.getStringArray("yeepay_accounts");
		yeepayAccount = bundle.getString("yeepay_account");
		limit = bundle.getString("limit");// 日累计限额从前一个页面传递过来
		daySum = bundle.getString("daySum");// 日累计支付金额从前一个页面传递过来
		uLimit = bundle.getString("uLimit");// 单笔限额从前一个页面传递进来
		noLimit = bundle.getBoolean("needPwd");
		fastPayData = bundle.getString("fastPayData");// 快捷支付信息从上一个页面传递过来
		balance = bundle.getString("balance");// 余额从上一个页面传递过来
		shortfall = 0;
		if (!balance.equals("0.00"))// 存在余额时添加对应的支付方式
		{
			payOptions.add("账户余额支付");
			// Shortfall is amount minus balance, rounded to two decimals through a Locale.US
			// format so the decimal point parses back. Example: amount "100.00" and balance
			// "30.50" give 69.5. Any balance text other than exactly "0.00" adds the option, and a
			// balance above the amount makes the shortfall negative.
			shortfall = Double.parseDouble(amount) - Double.parseDouble(balance);
			// 进行截取小数点位数
			shortfall = Double.valueOf(String.format(Locale.US, "%.2f", shortfall));
		}

		if (!TextUtils.isEmpty(fastPayData)) {
			/* 解析快捷支付数据：以|分隔每张卡，以-分隔各字段 */
			String[] fastPayCardTable = fastPayData.split("\\|");
			String[] cardLabels = new String[fastPayCardTable.length];
			fastPayCards = new ArrayList();
			fastPayCardMap = new HashMap();
			for (int j = 0; j < fastPayCardTable.length; j += 1) {
				// A row is read as id-amount-description-token-name, so each needs at least five
				// '-'-separated fields or the index reads throw. Example: "a-b-c-d-e" gives id
				// "a", amount "b" and name "e".
				String[] row = fastPayCardTable[j].split("\\-");

				PayParams tempItem = new PayParams();
				tempItem.id = row[0];
				tempItem.amount = row[1];
				tempItem.description = row[2];
				tempItem.token = row[3];
				tempItem.name = row[4];
				cardLabels[j] = row[4] + " " + row[1];
				// The map is keyed by the amount field; onButtonClick later finds the card from
				// that text inside the option label.
				fastPayCardMap.put(tempItem.amount, tempItem);
				fastPayCards.add(tempItem);
			}
			for (int i = 0; i < fastPayCards.size(); i++) {
				// The label format name(amount) is what onButtonClick parses to find the card
				// again; name "X" with amount "1234" gives "X(1234)".
				payOptions.add(""
						+ ((PayParams) fastPayCards.get(i)).name + "("
						+ ((PayParams) fastPayCards.get(i)).amount + ")");
		
			}
		}

		// Always added last among the bank entries, which guarantees payOptions has at least one
		// element for addContent.
		payOptions.add("其他银行卡");
		if (showGames)
			payOptions.add("游戏点卡");
		if (showMobiles)
			payOptions.add("手机充值卡");

		balanceOnly = false;
		// The first option is "其他银行卡" only when the balance option and the card loop both added
		// nothing.
		if (((String) payOptions.get(0)).equals("其他银行卡")) {

			balanceOnly = true;
		}
		overLimit = false;
		// Both sides are parsed from bundle strings, so amount, daySum and uLimit must all be
		// present and numeric when needPwd is false.
		if (!noLimit) {
			if (Double.parseDouble(amount) + Double.parseDouble(daySum) < Double
					.parseDouble(uLimit)) {
				overLimit = true;
			}
		}

        // This runs after the field was set in readArguments or an earlier parse, and it never
        // clears the flag back to false.
        if (bundle.containsKey("trxPwdVerify") && bundle.getBoolean("trxPwdVerify")) {
            passwordHidden = true;
        }
	}

	/**
	 * 动态创建控件函数
	 */
	@Override
	protected final void addContent() {
		// The service button is added before any content, so it sits above the panels added
		// through addFeeView.
		addServiceButton();
		/* 创建外部布局 */
		LinearLayout contentLayout = new LinearLayout(activity);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ResourceUtil.getInstance();
		contentLayout.setBackgroundDrawable(ResourceUtil.getDrawable(
				activity, "pay_info_bg.png"));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Only the amount, product and order texts go inside this panel; the account row, balance
		// and spinners below are added straight to the fee view.
		addFeeView(contentLayout);
		/* 添加产品金额TextView */
		amountText = new TextView(activity);
		LinearLayout.LayoutParams tempParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams1.setMargins(dp(20), dp(4), dp(20), 0);
		amountText.setLayoutParams(tempParams1);
		// 显示商品金额
		amountText.setText("应付金额：" + amount + " 元");
		amountText.setTextSize(sp(14));// 设置文本大小
		amountText.setSingleLine();
		amountText.setTextColor(Color.WHITE);// 设置字体颜色
		contentLayout.addView(amountText);
		/* 添加订单名称 */
		productNameText = new TextView(activity);
		LinearLayout.LayoutParams tempName = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tempName.setMargins(dp(20), dp(4), dp(20), 0);
		productNameText.setLayoutParams(tempName);

		productNameText.setText("商品名称：" + productName);
		productNameText.setTextSize(sp(10));
		productNameText.setSingleLine();
		productNameText.setTextColor(Color
				.parseColor("#ffa1d59b"));
		contentLayout.addView(productNameText);

		/* 添加订单号 */
		requestIdText = new TextView(activity);

		LinearLayout.LayoutParams orderLayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		orderLayParams.setMargins(dp(20), 0, dp(20), dp(4));
		requestIdText.setLayoutParams(orderLayParams);
		requestIdText.setText("订单编号：" + requestId);
		requestIdText.setTextSize(sp(10));
		requestIdText.setSingleLine();
		requestIdText.setTextColor(Color
				.parseColor("#ffa1d59b"));
		contentLayout.addView(requestIdText);

		/* --------------第二层布局--------------- */
		// accountRow初始化
		{
			accountRow = new LinearLayout(activity);
			LinearLayout.LayoutParams tempParams3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tempParams3.setMargins(dp(20), dp(10), dp(20), dp(10));

			accountRow.setLayoutParams(tempParams3);
			accountRow.setOrientation(LinearLayout.HORIZONTAL);
			accountRow.setGravity(Gravity.CENTER_VERTICAL);
		}
		{
			accountText = new TextView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			accountText.setLayoutParams(params);
			// buildColoredText pairs each color with the text at the same index, so the label is
			// grey and the account number is green.
			int[] starts = { Color.parseColor("#ff6D6E71"),
					Color.rgb(77, 183, 83) };
			String[] texts = { "易宝账户：", yeepayAccount };
			ResourceUtil.getInstance();
			accountText.setText(ResourceUtil.buildColoredText(starts, texts));
			accountText.setTextSize(sp(12));
			accountText.setClickable(true);
			accountText.setOnClickListener(this);
			accountRow.addView(accountText);
		}
		{
			switchArrow = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			switchArrow.setLayoutParams(params);
			ResourceUtil.getInstance();
			switchArrow.setImageBitmap(ResourceUtil.getBitmap(
					activity, "arrow_switch.png"));
			switchArrow.setOnClickListener(this);
			accountRow.addView(switchArrow);
		}
		addFeeView(accountRow);

		// 显示余额
		{
			balanceText = new TextView(activity);

			LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tempParams.setMargins(dp(20), 0, dp(20), dp(10));
			balanceText.setLayoutParams(tempParams);
			balanceText.setText("账户余额：" + balance + " 元");// 显示余额
			balanceText.setTextSize(sp(12));
			balanceText.setTextColor(Color
					.parseColor("#ff6D6E71"));
			addFeeView(balanceText);

		}

		/* 提示文本 */
		tipText = new TextView(activity);
		LinearLayout.LayoutParams Params8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Params8.setMargins(dp(20), 0, dp(20), dp(4));
		tipText.setLayoutParams(Params8);
		tipText.setText("支付方式：");
		tipText.setTextSize(sp(12));
		tipText.setTextColor(Color.parseColor("#ff6D6E71"));
		addFeeView(tipText);

		/* 显示支付方式选择框Layout */
		accountSpinner = new LinearLayout(activity);
		LinearLayout.LayoutParams paymentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp(45));
		paymentLayoutParams.setMargins(dp(20), dp(15), dp(20), dp(10));
		accountSpinner.setLayoutParams(paymentLayoutParams);
		accountSpinner.setOnClickListener(this);
		ResourceUtil.getInstance();
		accountSpinner.setBackgroundDrawable(ResourceUtil.createStateDrawable(
				activity, "spinner_normal.png", "spinner_pressed.png",
				"spinner_pressed.png", "spinner_pressed.png"));
		/* 显示支付方式选择框TextView */
		paymentText = new TextView(activity);
		LinearLayout.LayoutParams paymentTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paymentTextParams.gravity = Gravity.CENTER_VERTICAL;
		paymentTextParams.setMargins(dp(4), 0, dp(55), 0);
		paymentText.setLayoutParams(paymentTextParams);
		paymentText.setTextColor(Color.parseColor("#5a5a5a"));
		paymentText.setTextSize(sp(12));
		paymentText.setSingleLine(true);// 单行显示
		// Index 0 is safe because payOptions always ends with "其他银行卡"; this matches selectedIndex
		// starting at 0.
		paymentText.setText((CharSequence) payOptions.get(0));
		paymentText.setPadding(dp(10), 0, 0, 0);
		paymentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 跑马灯效果
		paymentText.setMarqueeRepeatLimit(99);// 跑马灯显示99次
		paymentText.setFocusableInTouchMode(true);// 跑马灯不得不修改的属性
		paymentText.requestFocus();// 文本获取焦点值为真
		accountSpinner.addView(paymentText);
		addFeeView(accountSpinner);

		/* 添加银行选择栏SpinnerLayout */
		bankSpinner = new LinearLayout(activity);
		LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp(45));
		spinnerLayoutParams.setMargins(dp(20), dp(20), dp(20), dp(10));
		bankSpinner.setLayoutParams(spinnerLayoutParams);
		bankSpinner.setOnClickListener(this);
		ResourceUtil.getInstance();
		bankSpinner.setBackgroundDrawable(ResourceUtil.createStateDrawable(
				activity, "spinner_normal.png", "spinner_normal.png",
				"spinner_normal.png", "spinner_normal.png"));

			/* 显示非银行卡的方式TextView */
		bankText = new TextView(activity);
		LinearLayout.LayoutParams spinnerTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinnerTextParams.gravity = Gravity.CENTER_VERTICAL;
		spinnerTextParams.setMargins(dp(4), 0, dp(55), 0);
		bankText.setLayoutParams(spinnerTextParams);
		bankText.setTextColor(Color.parseColor("#5a5a5a"));
		bankText.setTextSize(sp(12));
		bankText.setSingleLine(true);// 单行显示
		bankText.setPadding(dp(10), 0, 0, 0);
		bankText.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 跑马灯效果
		bankText.setMarqueeRepeatLimit(99);// 跑马灯显示99次
		bankText.setFocusableInTouchMode(true);// 跑马灯不得不修改的属性
		bankText.requestFocus();// 文本获取焦点值为真
		bankSpinner.addView(bankText);
		// Hidden until onOptionSelected picks a game or phone card option and fills bankOptions.
		bankSpinner.setVisibility(View.GONE);
		addFeeView(bankSpinner);

		/* 需要输入密码时显示密码输入框 */
		if (!balanceOnly && !overLimit && !passwordHidden) {
			// Created only on this path; onPasswordLength and the senders write or read it only
			// when the same flags allow.
			passwordInput = new EditText(activity);
			LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordInputParams.setMargins(dp(20), dp(10), dp(20), dp(10));
			passwordInput.setPadding(dp(10), dp(10), dp(10), dp(10));
			passwordInput.setLayoutParams(passwordInputParams);
			passwordInput.setHint("输入交易密码");
			ResourceUtil.getInstance();
			passwordInput.setBackgroundDrawable(ResourceUtil.createInputBackground(activity));
			passwordInput.setSingleLine(true);
			passwordInput.setTextColor(Color
					.parseColor("#5a5a5a"));
			// Same split as in buildContentViews: the secure path uses Native.finish() later, and
			// the plain path masks typed text as a password.
			if (securityLocked) {
				bindSecureInput(passwordInput, 0, 20);
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			addFeeView(passwordInput);

		}
		// 显示需要充值金额
		if (Double.parseDouble(balance) > 0 && shortfall > 0) {

			// balance is parsed again here, so a balance string that is not numeric throws while
			// the page is built.
			insufficientText = new TextView(activity);
			LinearLayout.LayoutParams insufficientParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			insufficientParams.setMargins(dp(20), dp(4), dp(20), dp(10));
			insufficientText.setLayoutParams(insufficientParams);
			insufficientText.setText("余额不足，剩余的 "
					+ shortfall + " 元用银行卡支付");
			insufficientText.setTextSize(sp(10));
			insufficientText.setTextColor(Color
					.parseColor("#ff6D6E71"));
			addFeeView(insufficientText);
		}

	}

	/**
	 * 注消返回键
	 */
	@Override
	public final boolean canGoBack() {

		// Back presses go to openGuider, and the false result reports that this page does not
		// simply go back.
		openGuider();
		return false;
	}

	@Override
	protected final void onButtonClickListener() {

	}

	@Override
	public final void onShow() {

	}

	/**
	 * 按钮点击监听
	 */
	@Override
	protected final void onButtonClick(View view) {
		// These locals shadow the fields of the same names and are re-read from the bundle, so the
		// limit test uses the bundle's amount and daySum, not the parsed fields.
		hideKeyboard();
		// 从上一个页面获得的字段，并且在发送银行请求时不改变的值
		String yeepayAccount = bundle.getString("yeepay_account");// 给出易宝帐号
		String masterPhoneNO = bundle.getString("masterPhoneNO");// 给出主手机号字段
		String limitA = bundle.getString("limitA");
		String limitB = bundle.getString("limitB");
		String amount = bundle.getString("amount");
		String daySum = bundle.getString("daySum");

		// selectedIndex is kept in step with the choice dialog by onOptionSelected; before any
		// choice it is 0, the first option.
		String item = (String) payOptions.get(selectedIndex);
		if (item.equals("账户余额支付")) {// 账户支付时先进行日累计限额判断
			// The daily cap is limitB when the current account equals masterPhoneNO, otherwise
			// limitA. Example: amount 50, daySum 960, limitB 1000 gives 1010 > 1000, so payResult
			// becomes payFailed and nothing is sent.
			if (yeepayAccount.equals(masterPhoneNO)) {

				if (Double.parseDouble(amount) + Double.parseDouble(daySum) > Double
						.parseDouble(limitB)) {
					// 日累计金额不足
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity,
							"已经超过日交易限额，无法在进行支付，请尝试用其他账户支付！");
					bundle.putString("payResult", "payFailed");
					return;
				}
			} else {
				// 小于则进行正常流程
				if (Double.parseDouble(amount) + Double.parseDouble(daySum) > Double
						.parseDouble(limitA)) {
					DialogUtil.getInstance();
					DialogUtil.showMessage(activity,
							"已经超过日交易限额，无法在进行支付，请尝试用其他账户支付！");
					bundle.putString("payResult", "payFailed");
					return;
				}
			}

			// On the balance and card branches passwordInput exists whenever dismissDialog reads
			// it, because either option makes balanceOnly false.
			if (dismissDialog()) {
				// A balance that covers the amount pays entirely from the account; otherwise the
				// shortfall is sent to the bank list page or checked first.
				if (Double.parseDouble(balance) >= Double.parseDouble(amount)) {// 当余额大于商品金额支付
					sendAccountPay();
				} else {
					// With no password required, the bank list page gets an empty pwd and the
					// rounded shortfall as memberRechargeAmount.
					if (overLimit) {
						bundle.putString("pwd", "");
						bundle.putString("payType", "rechargePayType");
						bundle
								.putString("memberRechargeAmount", String
										.valueOf(shortfall));
						activity
								.pushPage(new PageMessage(
										SDKSingleActivity.PAGE_FAST_PAY_BANK_LIST,
										bundle));
					} else if (passwordHidden) {
						// The masked pwd and a true trxPwdVerify travel on in the bundle, so the
						// next page treats the password as already verified.
						bundle.putString("pwd", "******");
						bundle.putString("payType", "rechargePayType");
						bundle
								.putString("memberRechargeAmount", String
										.valueOf(shortfall));
						bundle.putBoolean("trxPwdVerify", true);
						activity
								.pushPage(new PageMessage(
										SDKSingleActivity.PAGE_FAST_PAY_BANK_LIST,
										bundle));
					} else {
						// Only this path checks the typed password with the server before
						// recharging; the reply comes back through onComplete.
						sendCardVerify();
					}
				}
			}
		} else if (item.equals("其他银行卡")) {// 进入网关输入页面
			// 设置支付方式，进入网关输入页面
			bundle.putString("payType", "otherBankPayType");
			// 来源于银行卡支付的动作
			bundle.putString("from", "FasyPayActivity");
			// No request is sent here; the next page is told the source and payType through the
			// shared bundle.
			activity
					.pushPage(new PageMessage(
							SDKSingleActivity.PAGE_FAST_PAY_NO_ACCOUNT, bundle));
			return;
		} else if (!item.equals("游戏点卡") && !item.equals("手机充值卡")) {
			// Every option that is not balance, other bank, game or phone card is a fast-pay card
			// label of the form name(amount).
			if (dismissDialog()) {
				bundle.putString("payType", "fastPayPayType");// 快捷支付
				// Takes the text between the first "(" and the last character, so "X(1234)" gives
				// "1234", the key into fastPayCardMap.
				String amount1 = item.substring(item.indexOf("(") + 1, item
						.length() - 1);// 获得当前所选择的支付金额
				selectedCard = (PayParams) fastPayCardMap.get(amount1);
				// Sends the fast-pay request; selectedCard must be set on the line above because
				// the request reads its id and token.
				clearFeeContainer();
			}
		} else {// 当选择非银行卡支付方式
			// Relies on bankOptions and nonbankTable filled by onOptionSelected for the current
			// game or phone option, indexed by selectedBankIndex.
			bundle.putString("nonbankCardName", (String) bankOptions
					.get(selectedBankIndex));// 非银行卡的名字
			bundle.putString("nonbankCardFrpid", nonbankTable[selectedBankIndex][1]);// 非银行卡的id
			bundle.putString("nonbankCardDens", nonbankTable[selectedBankIndex][2]);// 非银行卡的面值
			activity
					.pushPage(new PageMessage(
							SDKSingleActivity.PAGE_NON_BANK_CARD_PAY, bundle));
		}
	}

	/**
	 * 支付返回的数据
	 */
	@Override
	public final void onComplete(Object result) {

		// The loading task callback: every reply is a BaseResponse, and statusCode picks the
		// branch while the concrete type picks the next page.
		BaseResponse response = (BaseResponse) result;
		int returnCode = ((BaseResponse) result).statusCode;

		if (returnCode == 0) {
			if (result instanceof FastPayResponse) {// 快捷支付
				// A card whose description equals the current account finishes at once, unless
				// debugMode is on; any other card, or debug mode, goes to SMS verification.
				if (yeepayAccount.equals(selectedCard.description) && !debugMode) {
					this.bundle.putString("payResult", "paySuccess");
					this.bundle.putString("payMode", "binded card pay");
					bundle.putString("returnCode", String
							.valueOf(response.statusCode));
					bundle.putString("errMsg", response.message);
					bundle.putString("time", response.time);
					bundle.putString("hmac",
							((FastPayResponse) result).hmac);
					activity
							.pushPage(new PageMessage(
									SDKSingleActivity.PAGE_PAY_RESULT, bundle));
				} else {
					this.bundle.putString("from", "FasyPayActivity");
					this.bundle.putString("fastPayId", selectedCard.token);// 快捷支付卡id
					// Same password choice as the senders: empty when overLimit, the mask when
					// passwordHidden, Native.finish() when securityLocked, else the typed text.
					bundle.putString("pwd", overLimit ? "" : passwordHidden ? "******" : securityLocked ? Native.finish()
							: passwordInput.getText().toString());
					this.bundle.putString("payType", "fastPayPayType");
					this.bundle.putString("bankId", selectedCard.id);
					this.bundle.putString("bankPhone", selectedCard.description);
					this.bundle.putString("payMode", "binded card pay");
					// confirmRequired from the reply is stored as a boolean for the SMS page to
					// read from the bundle.
					bundle.putBoolean(
							"",
							((FastPayResponse)response).confirmRequired);
					activity
							.pushPage(new PageMessage(
									SDKSingleActivity.PAGE_SMS_VERIFY, bundle));
				}
			} else if (result instanceof BindCardResponse) {
				// A bind-card reply is treated as a finished payment and goes straight to the
				// result page with its hmac.
				this.bundle.putString("payResult", "paySuccess");
				this.bundle.putString("payMode", "binded card pay");
				bundle.putString("returnCode", String
						.valueOf(response.statusCode));
				bundle.putString("errMsg", response.message);
				bundle.putString("time", response.time);
				bundle.putString("hmac",
						((BindCardResponse)result).hmac);
				activity
						.pushPage(new PageMessage(
								SDKSingleActivity.PAGE_PAY_RESULT, bundle));
			} else if (result instanceof RechargeResponse) {

				// The recharge reply forwards the shortfall to the bank list page; confirmRequired
				// becomes the trxPwdVerify flag that page receives.
				RechargeResponse rechargeResponse = (RechargeResponse) result;
				bundle.putString("pwd", securityLocked ? Native
						.finish() : passwordInput.getText().toString());
				bundle.putString("payType", "rechargePayType");
				bundle.putString("memberRechargeAmount", String
						.valueOf(shortfall));
				bundle.putBoolean(
						"trxPwdVerify",
						rechargeResponse.confirmRequired);
				activity
						.pushPage(new PageMessage(
								SDKSingleActivity.PAGE_FAST_PAY_BANK_LIST, bundle));
			}

		} else if (returnCode == -10001
				|| returnCode == -1) {
			// These two codes share the generic error dialog; onViewTouched can then resend the
			// last request according to step.
			showErrorDialog();// 网络连接错误,或是其他错误
		} else {
			if (returnCode == 505
					|| returnCode == 514) {
				// For these codes the typed password is cleared so the user re-enters it; the
				// field may be null when it was never built.
				if (passwordInput != null)
					passwordInput.setText("");
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity,
						response.message);
			} else if (returnCode == 537) {
				// This code is shown to the user and also ends the flow on the result page with
				// payFailed and the server message.
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity,
						response.message);
				bundle.putString("payResult", "payFailed");
				bundle.putString("payMode", "binded card pay");
				bundle.putString("returnCode", String
						.valueOf(response.statusCode));
				bundle.putString("errMsg", response.message);
				bundle.putString("time", response.time);
				activity
						.pushPage(new PageMessage(
								SDKSingleActivity.PAGE_PAY_RESULT, bundle));
			} else if (returnCode == 517) {
				// This code only logs out through ServiceClient; no dialog is shown and no page is
				// pushed.
				ServiceClient.getInstance().logout();
			} else {
				// Any other non-zero code just shows the server message and leaves the page as it
				// is.
				DialogUtil.getInstance();
				DialogUtil.showMessage(activity,
						response.message);
			}
		}
	}

	/**
	 * 判断用户在填写支付相关信息是否符合要求
	 */
	private boolean dismissDialog() {

		// The password is required only when neither overLimit nor passwordHidden is set, the same
		// condition that builds the field.
		if (!overLimit && !passwordHidden && TextUtils.isEmpty(passwordInput.getText()))// 需要密码时判断密码栏是否为空
		{
			DialogUtil.getInstance();
			DialogUtil
					.showMessage(activity, "请输入支付密码");
			return false;
		}
		return true;
	}

	/**
	 * 重试方式
	 */
	@Override
	protected final void onViewTouched(View view, int action) {
		super.onViewTouched(view, action);
		// Only action 0 triggers a resend; the switch repeats whichever request last set step.
		if (action == 0) {
			switch (step) {
			case STEP_ACCOUNT:
				sendAccountPay();
				break;
			case STEP_CARD_VERIFY:
				sendCardVerify();
				break;
			case STEP_FAST_PAY:
				// Resending fast pay reuses the selectedCard saved at the earlier click.
				clearFeeContainer();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示密码框的数目
	 */
	@Override
	public final void onPasswordLength(int maskedPasswordCount) {
		// Fills the field with one asterisk per reported character, e.g. 6 gives "******". It
		// writes to passwordInput, which exists only when the password field was built.
		StringBuilder passwordBuilder = new StringBuilder();
		for (int i = 0; i < maskedPasswordCount; i++) {
			passwordBuilder.append("*");
		}
		passwordInput.setText(passwordBuilder.toString());
	}

	/**
	 * 点击其他界面的
	 */
	@Override
	protected final void onOtherViewClick(View widget) {
		// Switching account hands the current accounts, account and uid back through the bundle to
		// the account page.
		if (widget == switchArrow || widget == accountText) {// 当点击切换到另一个账户
			/* 添加账户切换回退参数 */
			bundle.putStringArray("yeepay_accounts", accounts);
			bundle.putString("yeepay_account", yeepayAccount);
			bundle.putString("uid", uid);
			activity
					.pushPage(new PageMessage(
							SDKSingleActivity.PAGE_BANK, bundle));
		} else if (widget == accountSpinner) {// 当点击支付选择栏
			// The dialog tag is what onOptionSelected uses to tell this list apart from the
			// card-type list.
			optionDialog = new ChoiceDialog(activity);
			optionDialog.setItems(
					"选择支付方式", (String[]) payOptions.toArray(new String[payOptions
							.size()]), this);
			optionDialog.setDialogTag(new String(
					"选择支付方式"));
			optionDialog.show();
		} else if (widget == expandArrow) {// 展开或收起订单详情
			// Each click flips detailsExpanded and shows or hides the amount, product and order
			// texts together with the arrow image.
			if (detailsExpanded) {
				detailsExpanded = false;

				productNameText.setVisibility(View.GONE);
				requestIdText.setVisibility(View.GONE);
				amountText.setVisibility(View.GONE);
				arrowImage.setVisibility(View.GONE);
				ResourceUtil.getInstance();
				expandArrow.setIndicatorDrawable(
                        ResourceUtil.getDrawable(activity,
								"arrow_green_down.png"));

			} else {
				detailsExpanded = true;

				productNameText.setVisibility(View.VISIBLE);
				requestIdText.setVisibility(View.VISIBLE);
				amountText.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.VISIBLE);
				ResourceUtil.getInstance();
				expandArrow.setIndicatorDrawable(
                        ResourceUtil.getDrawable(activity,
								"arrow_green_up.png"));
			}
		} else if (widget == bankSpinner) {// 点击当为非银行卡支付
			// bankOptions is filled only after a game or phone option is chosen; the spinner is
			// hidden until then.
			optionDialog = new ChoiceDialog(activity);
			optionDialog.setItems("选择卡类型", (String[]) bankOptions
					.toArray(new String[bankOptions.size()]), this);
			optionDialog
					.setDialogTag(new String("选择卡类型"));
			optionDialog.show();
		}

	}

	/**
	 * 对话框选项被选择
	 */
	@Override
	public final void onOptionSelected(int which) {

		// One callback serves both dialogs, so the tag set when the dialog was opened decides
		// which selection is updated.
		if (optionDialog.getDialogTag().equals("选择支付方式")) // 当选择为支付方式对话框
		{
			// 索引为选择的对话框选项
			selectedIndex = which;
			paymentText.setText((CharSequence) payOptions
					.get(selectedIndex));

			// Balance payment brings back the shortfall notice and, when a password is needed, the
			// password field.
			if (((String) payOptions.get(selectedIndex)).equals("账户余额支付")) {
				bankSpinner.setVisibility(View.GONE);
				if (insufficientText != null) {
					insufficientText.setVisibility(View.VISIBLE);
				}
				if (!overLimit && passwordInput != null) {
					passwordInput.setVisibility(View.VISIBLE);
				}

			} else if (!((String) payOptions.get(selectedIndex))
					.equals("游戏点卡")
					&& !((String) payOptions.get(selectedIndex))
							.equals("手机充值卡")) {
				// Bank card options hide the card-type spinner and the shortfall notice.
				bankSpinner.setVisibility(View.GONE);
				if (insufficientText != null) {
					insufficientText.setVisibility(View.GONE);
				}
				// The other-bank page collects its own details, so the password field is hidden
				// here.
				if (((String) payOptions.get(selectedIndex))
						.equals("其他银行卡")) {
					
					if (!overLimit && passwordInput != null) {
						
						passwordInput.setVisibility(View.GONE);
					}
					
				} else {
					if (!overLimit && passwordInput != null) {
						passwordInput.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// Game and phone cards need no transaction password and show the card-type spinner
				// instead.
				if (!overLimit && passwordInput != null) {
					passwordInput.setVisibility(View.GONE);
				}
				bankSpinner.setVisibility(View.VISIBLE);
				/* 获取非银行卡列表 */
				BankCardRepository.getInstance();
				// loadBanks runs before either list is read, and the chosen option picks the game
				// list or the phone list.
				BankCardRepository.loadBanks(activity);
				if (((String) payOptions.get(selectedIndex))
						.equals("游戏点卡")) {
					BankCardRepository.getInstance();
					nonbankTable = BankCardRepository
							.getGameCards();
				} else {
					BankCardRepository.getInstance();
					nonbankTable = BankCardRepository
							.getPhoneCardList();
				}

				// The first row is shown by default; bankOptions is rebuilt from column 0 so it
				// stays aligned with nonbankTable rows.
				bankText.setText(nonbankTable[0][0]);// 显示第一项
				bankOptions = new ArrayList();
				for (int i = 0; i < nonbankTable.length; i++)
					bankOptions.add(nonbankTable[i][0]);
			}
		} else if (optionDialog.getDialogTag().equals("选择卡类型")) // 当选择为非银行卡
		{
			// Stores the chosen row index, which onButtonClick later uses into both bankOptions
			// and nonbankTable.
			selectedBankIndex = which;
			bankText.setText((CharSequence) bankOptions
					.get(selectedBankIndex));
		}

		
		// The dialog is closed and dropped after every choice, so each click on a spinner builds a
		// fresh one.
		optionDialog.cancel();
		optionDialog = null;
	}

	/**
	 * 当选择的为快捷支付时，发送给银行请求
	 */
	private void clearFeeContainer() {

		// Builds the fast-pay request from the order fields and selectedCard; the bank id and
		// fast-pay id come from the chosen card.
		FastPayRequest request = new FastPayRequest("8001", "1.1");// 快捷支付
		request.customerNumber = customerNumber;
		request.uid = uid;
		request.amount = amount;
		request.productName = productName;
		request.productDesc = productDesc;
		request.appId = appId;
		request.bankId = selectedCard.id;
		request.requestId = requestId;
		request.time = time;
		request.yeepayAccount = yeepayAccount;
		request.hmac = hmac;
		request.fastPayId = selectedCard.token;
		// The password choice is checked in order: overLimit first, then passwordHidden, then
		// securityLocked, then the typed text.
		request.password = overLimit ? "" : passwordHidden ? "******" : securityLocked ? Native.finish()
				: passwordInput.getText().toString();

		// cancelLoadingTask is called before loadingTask is replaced by the new task.
		cancelLoadingTask();

		// step is set before execute, so a resend from onViewTouched repeats this fast-pay
		// request.
		step = STEP_FAST_PAY;
		loadingTask = new FastPayTask(activity,
				createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(request,
					ApiConfig.SERVER_URL,
				generateRandomString());
	}

	/**
	 * 校验账户与支付密码
	 */
	private void sendCardVerify() {

		// Verifies the account with its password; it is reached only when overLimit and
		// passwordHidden are false, so passwordInput exists if securityLocked is off.
		CardVerifyRequest request = new CardVerifyRequest("8008", "1.1",
				yeepayAccount, securityLocked ? Native.finish() : passwordInput.getText()
						.toString());

		cancelLoadingTask();

		step = STEP_CARD_VERIFY;
		loadingTask = new CardVerifyRequestTask(
				activity, createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(request,
					ApiConfig.SERVER_URL,
				generateRandomString());
	}

	/**
	 * 账户支付发送给银行请求
	 */
	private void sendAccountPay() {
		// payType is written to the shared bundle before sending, so later pages see the account
		// payment type.
		bundle.putString("payType", "accountPayType");
		CardPayRequest request = new CardPayRequest("2001", "1.1");
		request.customerNumber = customerNumber;
		request.uid = uid;
		request.amount = amount;
		request.productName = productName;
		request.productDesc = productDesc;
		request.appId = appId;
		request.requestId = requestId;
		request.time = time;
		// 易宝帐号
		request.yeepayAccount = yeepayAccount;

		request.hmac = hmac;
		// The same ordered password choice as the fast-pay request, sent as payPassword.
		request.payPassword = overLimit ? "" : passwordHidden ? "******" : securityLocked ? Native.finish()
				: passwordInput.getText().toString();
		
		cancelLoadingTask();
		step = STEP_ACCOUNT;

		loadingTask = new CardPayRequestTask(activity,
				createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(request,
				ApiConfig.SERVER_URL,
				generateRandomString());
	}
}
