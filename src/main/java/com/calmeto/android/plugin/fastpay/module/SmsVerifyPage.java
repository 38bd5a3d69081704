/*
 * Shows the SMS verification step and sends the matching server request once a code is entered.
 * parseArguments reads the bundle, keyed first by "from" and then by "payType", into the page's
 * fields; addContent, which reads from, phoneNumber and yeepayAccount, builds the hint, code input
 * and resend button and starts the 60-second countdown. onButtonClick checks the code, then calls
 * one of five request methods. Every request method records its action in pendingAction, cancels
 * and replaces loadingTask, and runs a task with this page as callback; onComplete then picks the
 * next page by status code and response type.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.ModifyPasswordRequest;
import com.calmeto.android.core.network.model.bankcard.RechargeResponse;
import com.calmeto.android.core.network.model.bankcard.SmsCodeRequest;
import com.calmeto.android.core.network.model.bankcard.BankCardPayRequest;
import com.calmeto.android.core.network.model.bankcard.PayResponse;
import com.calmeto.android.core.network.model.bankcard.ReportErrorResponse;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.core.network.model.bankcard.BindCardResponse;
import com.calmeto.android.core.network.model.bankcard.CardPayRequest;
import com.calmeto.android.core.network.model.bankcard.FastPayRequest;
import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.service.ServiceClient;
import com.calmeto.android.biz.task.pay.AccountPayTask;
import com.calmeto.android.biz.task.pay.AuthBindTask;
import com.calmeto.android.biz.task.pay.PayRequestTask;
import com.calmeto.android.biz.task.bank.BankCardQueryTask;
import com.calmeto.android.biz.task.bank.BankCardPayTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.CountdownListener;
import com.calmeto.android.common.util.CountdownTimer;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

public final class SmsVerifyPage extends PayModuleView implements LifecycleCallback, CountdownListener
{
	/**
	 * Codes kept in pendingAction so onViewTouched can rerun the last request; the field starts at
	 * 0, so before any request a replay sends the SMS.
	 */
	private static final int ACTION_SEND_SMS		= 0;
	private static final int ACTION_AUTH_BIND		= 1;
	private static final int ACTION_RECHARGE_PAY	= 2;
	private static final int ACTION_OTHER_BANK_PAY	= 3;
	private static final int ACTION_BANK_CARD_PAY	= 4;
	private static final int ACTION_ACCOUNT_PAY		= 5;
	
	/**
	 * 显示易宝账号
	 */
	private TextView			accountHintView	= null;
	
	/**
	 * 显示短信验证码的提示文字
	 */
	private TextView			hintView		= null;
	
	private TextView 			titleView  		= null;
	
	/**
	 * Package-visible because SmsCodeWatcher reads its cursor and rewrites its text.
	 */
	EditText				smsCodeInput	= null;
	
	private Button				sendSmsButton	= null;
	
	/**
	 * Shown in the hint and sent in the SMS request; parseArguments takes it from "yeepay_account"
	 * or "bankPhone" depending on the source page.
	 */
	private String				phoneNumber 	= null;
	
	/**
	 * Card number for the 8002 request; set to an empty string when the source is FasyPayActivity.
	 */
	private String 				bankCardNo 		= null;
	
	private String 				payerAccount 	= null;
	
	/**
	 * Sent with the account in the auth-bind report request; set only on the AuthActivity path.
	 */
	private String 				accountPassword = null;
	
	public String				rechargeAmount 	= null;
	
	/**
	 * Chooses in rechargePay between the saved fastPayId and the full card details read by
	 * parseArguments.
	 */
	public boolean				fastPayEnabled	= false;
	
	private String 				fastPayId		= null;
	
	private String 				payPassword 	= null;

	/**
	 * Seconds left before the resend button is enabled again; onTick lowers it by one per tick.
	 */
	private int 				countdownSeconds= 60;
	
	private CountdownTimer 		countdownTimer	= null;
	
	private String 				yeepayAccount 	= null;

	private int					pendingAction	= 0;

	/**
	 * Built at field initialisation while smsCodeInput is still null; the watcher reads that field
	 * only when text changes, after addContent has created the input.
	 */
	private TextWatcher smsCodeWatcher = new SmsCodeWatcher(this); 
	
	/**
	 * Stops and drops any earlier timer before starting a fresh one with the count back at 60, so
	 * a resend never leaves an old timer running alongside.
	 */
	private void startCountdown()
	{
		if(countdownTimer != null){
			countdownTimer.stop();
			countdownTimer = null;
		}
		countdownSeconds = 60;
		countdownTimer = new CountdownTimer(this);
		countdownTimer.start();
	}

	/**
	 * Returns false, closes the loading dialog and shows a message when the input is visible and
	 * holds fewer than 6 characters, e.g. "12345"; a hidden input always passes.
	 */
	private boolean clearContentView()
	{
		boolean flag = true;
		if(smsCodeInput.isShown())
		{
			if(smsCodeInput.getText().length() < 6)
			{
				flag = false;
				DialogUtil.dismissLoading();
				DialogUtil.showMessage(activity, "请检查您的短信验证码是否正确");
				smsCodeInput.requestFocus();
			}
		}
		return flag;
	}

	/**
	 * Sends the SMS code request for phoneNumber and restarts the countdown; unlike the pay
	 * requests it runs without a loading dialog.
	 */
	private void loadBundleArgs()
	{
		startCountdown();
		ModifyPasswordRequest request = new ModifyPasswordRequest("1005", "1.1", phoneNumber);
		// Any running task is cancelled before loadingTask is replaced, the same order every
		// request method here follows.
		this.cancelLoadingTask();
		this.pendingAction = ACTION_SEND_SMS;
		loadingTask = new BankCardQueryTask(activity);
		loadingTask.setCallback(this);
		loadingTask.execute(request, ApiConfig.SERVER_URL, this.generateRandomString());
	}
	
	/**
	 * Sends the account-verification pair: the task gets the SMS code request and then a report
	 * request carrying yeepayAccount and accountPassword, each with its own URL and random string.
	 */
	private void clearFeeContainer()
	{
		String sms = smsCodeInput.getText().toString();
		SmsCodeRequest smsCodeRequest = new SmsCodeRequest("1004", "1.1", sms);
		ReportRequest reportRequest = new ReportRequest("8003", "1.1", yeepayAccount, accountPassword);
		this.cancelLoadingTask();
		this.pendingAction = ACTION_AUTH_BIND;
		loadingTask = new AuthBindTask(activity, this.createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(smsCodeRequest, ApiConfig.SERVER_URL, this.generateRandomString(), reportRequest, ApiConfig.SERVER_URL, this.generateRandomString());
	}

	private void dismissDialog()
	{
		String sms = smsCodeInput.getText().toString();
		SmsCodeRequest smsCodeRequest = new SmsCodeRequest("1004", "1.1", sms);
		// The pay request is not built here; it is taken as prepared from the bundle under
		// "request data" and must be a CardPayRequest or the cast fails.
		CardPayRequest cardPayRequest = (CardPayRequest) bundle.getSerializable("request data");
		this.cancelLoadingTask();
		this.pendingAction = ACTION_ACCOUNT_PAY;
		loadingTask = new AccountPayTask(activity, this.createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(smsCodeRequest, ApiConfig.SERVER_URL, this.generateRandomString(), cardPayRequest, ApiConfig.SERVER_URL, this.generateRandomString());
	}
	
	/**
	 * Sends a FastPayRequest with the card data, rechargeAmount and the SMS code, then a
	 * CardPayRequest with the order fields and payPassword, both in one PayRequestTask.
	 */
	private void rechargePay()
	{
		FastPayRequest fastPayRequest = new FastPayRequest("2009", "1.1");
		
		// A saved fast-pay card needs only bankId and fastPayId; otherwise every card detail read
		// from the bundle is sent.
		if(fastPayEnabled){
			fastPayRequest.bankId = bankId;
			fastPayRequest.fastPayId = fastPayId;
		}else{
			fastPayRequest.bankId = bankId;
			fastPayRequest.bankCardNo = cardNumber;
			fastPayRequest.bankName = bankName;
			fastPayRequest.idCardType = idCardType;
			fastPayRequest.idCard = idCard;
			fastPayRequest.month = expiryMonth;
			fastPayRequest.year = expiryYear;
			fastPayRequest.cvv2 = cvv2;
			fastPayRequest.bankPhone = bankPhone;
		}
		fastPayRequest.fastPayEnabled = fastPayEnabled;
		fastPayRequest.requestId = requestId;
		fastPayRequest.yeepayAccount = yeepayAccount;
		fastPayRequest.rechargeAmount = rechargeAmount;
		fastPayRequest.smsCode = smsCodeInput.getText().toString();
		CardPayRequest cardPayRequest = new CardPayRequest("2001", "1.1");
		cardPayRequest.customerNumber 	= customerNumber; 
		cardPayRequest.uid 				= uid;	
		cardPayRequest.amount 			= amount;
		cardPayRequest.productName		= productName; 
		cardPayRequest.productDesc 		= productDesc;
		cardPayRequest.appId 			= appId; 
		cardPayRequest.requestId 		= requestId;
		cardPayRequest.time 			= time;
		cardPayRequest.yeepayAccount 	= yeepayAccount; 
		cardPayRequest.hmac				= hmac;
		cardPayRequest.payPassword = payPassword;
		this.cancelLoadingTask();
		this.pendingAction = ACTION_RECHARGE_PAY;
		loadingTask = new PayRequestTask(activity, this.createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(fastPayRequest, ApiConfig.SERVER_URL, this.generateRandomString(), cardPayRequest, ApiConfig.SERVER_URL, this.generateRandomString());
	}
	
	/**
	 * This method and payBankCard build the same 8002 request; only the pendingAction they record
	 * differs, so a replay returns to the method that sent it.
	 */
	private void payOtherBank()
	{
		String sms = smsCodeInput.getText().toString();
		BankCardPayRequest bankCardPayRequest = new BankCardPayRequest("8002", "1.1", bankCardNo, payerAccount, phoneNumber, sms);
		this.cancelLoadingTask();
		this.pendingAction = ACTION_OTHER_BANK_PAY;
		loadingTask  = new BankCardPayTask(activity, this.createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(bankCardPayRequest, ApiConfig.SERVER_URL, this.generateRandomString());
	}

	private void payBankCard()
	{
		String sms = smsCodeInput.getText().toString();
		BankCardPayRequest bankCardPayRequest = new BankCardPayRequest("8002", "1.1", bankCardNo, payerAccount, phoneNumber, sms);
		this.cancelLoadingTask();
		this.pendingAction = ACTION_BANK_CARD_PAY;
		loadingTask  = new BankCardPayTask(activity, this.createLoadingDialog());
		loadingTask.setCallback(this);
		loadingTask.execute(bankCardPayRequest, ApiConfig.SERVER_URL, this.generateRandomString());
	}
	
	@Override
	protected final void addContent()
	{
		this.addServiceButton();
		this.startCountdown();//执行倒计时
		
		// The account line is built only for a non-empty yeepayAccount and is added hidden.
		if(!TextUtils.isEmpty(yeepayAccount)){
			this.accountHintView = new TextView(activity);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, -2);
			layoutParams.setMargins(dp(20), dp(8), dp(20), 0);
			this.accountHintView.setLayoutParams(layoutParams);
			this.accountHintView.setTextColor(0xff000000);
			this.accountHintView.setTextSize(sp(10));
			this.accountHintView.setText("易宝账号：" + yeepayAccount);
			this.accountHintView.setVisibility(View.GONE);//隐藏
			this.addFeeView(this.accountHintView);
		}
		
		this.hintView = new TextView(activity);
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchParams);
		hintParams.setMargins(dp(20), dp(20), dp(20), 0);
		this.hintView.setLayoutParams(hintParams);
		this.hintView.setTextColor(Color.parseColor("#5a5a5a"));
		this.hintView.setTextSize(sp(14));
		// AuthActivity gets the account-verification wording; every other source gets the plain
		// code prompt, both naming phoneNumber.
		if(from.equals("AuthActivity")){
			this.hintView.setText("已向" + phoneNumber+ "发送短信，请在输入框中填写短信中的校验密码完成账户认证。");
		}else{
			this.hintView.setText("请输入手机号(" + phoneNumber + ") 收到的短信验证码。");
		}
		this.hintView.setLineSpacing(5, 1);
		this.addFeeView(this.hintView);

		LinearLayout linearLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchParams);
		layoutParams.setMargins(dp(20), dp(15), dp(20), 0);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams);
		
		this.smsCodeInput = new EditText(activity);
		layoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) wrapParams);
		layoutParams.setMargins(0, 0, dp(5), 0);
		this.smsCodeInput.setPadding(dp(10), dp(10), dp(10), dp(10));
		this.smsCodeInput.setLayoutParams(layoutParams);
		this.smsCodeInput.setHint("输入短信校验码");
		// The phone keypad keeps entry to digits and dial symbols; length is capped at six by
		// smsCodeWatcher.
		this.smsCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		this.smsCodeInput.setTextColor(Color.parseColor("#5a5a5a"));
		ResourceUtil.getInstance();
		this.smsCodeInput.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity,
			"edittext_normal_half.png", "edittext_forcus_half.png",
			"edittext_forcus_half.png", "edittext_forcus_half.png"));
		this.smsCodeInput.addTextChangedListener(this.smsCodeWatcher);
		linearLayout.addView(this.smsCodeInput);
		
		this.sendSmsButton = new Button(activity);
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(45));
		layoutParams.weight = 1.0F;
		layoutParams.setMargins(dp(5), 0, 0, dp(5));
		this.sendSmsButton.setLayoutParams(layoutParams);
		this.sendSmsButton.setTextSize(sp(10));
		ResourceUtil.getInstance();
		this.sendSmsButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity,
				"button_body_normal.9.png", "button_body_pressed.9.png",
				"button_body_pressed.9.png", "button_body_unable.9.png"));
		this.sendSmsButton.setOnClickListener(this);
		linearLayout.addView(this.sendSmsButton);
		this.addFeeView(linearLayout);
	}
	
	@Override
	protected final void onImageViewClick()
	{

	}
	
	@Override
	protected final void onOtherViewClick(View view)
	{
		// A press on sendSmsButton sends a fresh code request and restarts the countdown.
		if(view == sendSmsButton)
		{//发送短信按钮被单击
			loadBundleArgs();
		}else if(view == this.titleView){
		}
	}
	
	@Override
	protected final void parseArguments()
	{
		super.parseArguments();
		// from decides which bundle keys are read; a value matching none of the three branches
		// leaves the route-specific fields unset, and onButtonClick then sends nothing.
		from = bundle.getString("from");
		// On the account-verification route the account name is used as the phone number shown in
		// the hint and sent with the SMS request.
		if(from.equals("AuthActivity")){
			//从安全验证页面跳转过来的
			phoneNumber = bundle.getString("yeepay_account");
			accountPassword = bundle.getString("accountPassword");
		}else if(from.equals("FastPayBankInfoActivity") || from.equals("FastPayBankListActivity")){
			// rechargePayType carries the full order and card details for rechargePay; any other
			// payType here is read as an other-bank payment.
			if(bundle.getString("payType").equals("rechargePayType")){
				//银行卡充值支付类型
				payerAccount = bundle.getString("yeepay_account");
				requestId 		= bundle.getString("requestId");
				rechargeAmount = bundle.getString("memberRechargeAmount");
				uid 			= bundle.getString("uid");
				appId 			= bundle.getString("appId");
				customerNumber 	= bundle.getString("customerNumber");
				productDesc 	= bundle.getString("productDesc");
				productName 	= bundle.getString("productName");
				time 			= bundle.getString("time");
				amount 			= bundle.getString("amount");
				hmac 			= bundle.getString("hmac");
				payPassword = bundle.getString("pwd");
				
				// With fast pay on only the saved fastPayId is read; otherwise the raw card
				// number, bank name, ID, expiry and CVV2 are read for rechargePay.
				fastPayEnabled = bundle.getBoolean("memberRechargeIsFastPay");
				if(fastPayEnabled){
					fastPayId = bundle.getString("fastPayId");
				}else{
					cardNumber 		= bundle.getString("bankCardNo");
					bankName 		= bundle.getString("bankName");
					idCardType 		= bundle.getString("idCardType");
					idCard 			= bundle.getString("idCard");
					expiryMonth 	= bundle.getString("month");
					expiryYear 		= bundle.getString("year"); 
					cvv2 			= bundle.getString("cvv2");
				}
				bankId 			= bundle.getString("bankId");
				bankPhone 		= bundle.getString("bankPhone");
				// The hint and the SMS request go to the phone registered with the bank.
				phoneNumber	= bankPhone;
			}else{
				//其他银行卡支付类型
				phoneNumber = bundle.getString("bankPhone");
				requestId = bundle.getString("requestId");
				bankCardNo = bundle.getString("bankCardNo");
				payerAccount = bundle.getString("yeepay_account");
			}
		}
		else if(from.equals("FasyPayActivity")){
			if(bundle.getString("payType").equals("accountPayType")){
				//易宝余额支付类型
				phoneNumber = bundle.getString("yeepay_account");
				
			}else{
				//其他银行卡支付类型
				phoneNumber = bundle.getString("bankPhone");
				requestId = bundle.getString("requestId");//交易流水号
				// This route has no card number; payBankCard sends the empty string.
				bankCardNo = "";
				payerAccount = bundle.getString("yeepay_account");
			}
		}
		// Read for every route, after the branches, so it is set even when from matches none of
		// them.
		yeepayAccount	= bundle.getString("yeepay_account");//易宝账号
	}
	

	
	@Override
	protected final void onButtonClick(View view)
	{
		//隐藏键盘
		this.hideKeyboard();
		// A code shorter than 6 stops here with a message; otherwise from and payType pick the
		// request, e.g. FasyPayActivity with "accountPayType" calls dismissDialog and any other
		// payType there calls payBankCard.
		boolean isOkForNext = this.clearContentView();
		if(isOkForNext){//通过后进入下一步请求
			if(from.equals("AuthActivity")){
				this.clearFeeContainer();//绑定校验
			}
			else if(from.equals("FastPayBankInfoActivity") || from.equals("FastPayBankListActivity")){
				String payType = bundle.getString("payType");
				// On these routes a payType other than rechargePayType or otherBankPayType sends
				// nothing.
				if(payType.equals("rechargePayType")){
					//银行卡支付
					this.rechargePay();
				}
				else if(payType.equals("otherBankPayType")) {
					//其他银行卡支付
					this.payOtherBank();
				}
			}
			else if(from.equals("FasyPayActivity")){
				//易宝余额支付
				if(bundle.getString("payType").equals("accountPayType")){
					this.dismissDialog();
				}else{
					//银行卡支付
					this.payBankCard();
				}
			}
		}
	}
	
	@Override
	protected final void onButtonClickListener()
	{

	}
	
	@Override
	protected final void onLayoutCreated()
	{
		this.addFootButton("下 一 步");
	}
	
	@Override
	protected final void onViewTouched(View view, int touch)
	{
		super.onViewTouched(view, touch);
		// On touch 0 the request recorded in pendingAction is sent again with the current input;
		// e.g. after payOtherBank, pendingAction is 3 and payOtherBank runs again.
		if(touch == 0)
		{
			switch(this.pendingAction){
				case ACTION_SEND_SMS :{//发送验证码
					loadBundleArgs();
					break;
				}
				case ACTION_AUTH_BIND :{//安全验证
					clearFeeContainer();
					break;
				}
				case ACTION_RECHARGE_PAY : {//银行卡快捷支付
					rechargePay();
					break;
				}
				case ACTION_OTHER_BANK_PAY : {//其他银行卡支付
					payOtherBank();
					break;
				}
				case ACTION_BANK_CARD_PAY : {//银行卡支付
					payBankCard();
					break;
				}
				case ACTION_ACCOUNT_PAY : {//易宝余额支付
					dismissDialog();
					break;
				}
				default:
					break;
			}
		}
	}
	
	//倒计时
	@Override
	public final void onTick()
	{
		// Counts 60 down to 0 on successive ticks, disabling the button with the remaining seconds
		// in its label; the tick that finds 0 stops the timer, resets to 60 and restores the plain
		// label, so the button is usable again on the 61st tick.
		if(countdownSeconds != 0){
			countdownSeconds--;
			String content = " " + countdownSeconds + " ";
			ResourceUtil.getInstance();
			this.sendSmsButton.setText(ResourceUtil.buildColoredText(
					new int[] { -1, -1, -1 }, new String[] { "获取短信(", content,
							")" }));
			this.sendSmsButton.setEnabled(false);
		}else{
			countdownTimer.stop();
			countdownSeconds = 60;
			this.sendSmsButton.setText("获取短信");
			this.sendSmsButton.setTextColor(Color.BLACK);
			this.sendSmsButton.setEnabled(true);
		}
	}

	@Override
	public final void onComplete(Object object)
	{
		// Every result must be a BaseResponse; statusCode 0 is success and the concrete type says
		// which request succeeded.
		BaseResponse baseResponse = (BaseResponse)object;
		if(baseResponse.statusCode == 0)
		{
			// A successful ReportErrorResponse is treated as a completed account verification and
			// restarts on the fee page with bindSuccess.
			if(object instanceof ReportErrorResponse){
				//安全验证成功
				bundle.putString("yeepay_account", yeepayAccount);
				bundle.putString("bindCardResult", "bindSuccess");
				activity.restartWith(new PageMessage(SDKSingleActivity.PAGE_FEE, bundle));
				
			}else if(object instanceof BindCardResponse){
				//支付成功
				bundle.putString("payResult", "paySuccess");
				// BindCardResponse and PayResponse successes fill the same result keys and both
				// restart on the pay-result page; a RechargeResponse success does nothing here.
				bundle.putString("yeepay_account", yeepayAccount);
				bundle.putString("amount", ((BindCardResponse) object).amount);
				bundle.putString("requestId", ((BindCardResponse) object).requestId);
				bundle.putString("returnCode", String.valueOf(baseResponse.statusCode));
				bundle.putString("errMsg", baseResponse.message);
				bundle.putString("time", baseResponse.time);
				bundle.putString("hmac", ((BindCardResponse) object).hmac);
				activity.restartWith(new PageMessage(SDKSingleActivity.PAGE_PAY_RESULT, bundle));//"支付成功"页面
			}else if(object instanceof PayResponse){
				//支付成功
				bundle.putString("payResult", "paySuccess");
				bundle.putString("yeepay_account", yeepayAccount);
				bundle.putString("amount", ((PayResponse) object).amount);
				bundle.putString("requestId", ((PayResponse) object).requestId);
				bundle.putString("returnCode", String.valueOf(baseResponse.statusCode));
				bundle.putString("errMsg", baseResponse.message);
				bundle.putString("time", baseResponse.time);
				bundle.putString("hmac", ((PayResponse) object).hmac);
				activity.restartWith(new PageMessage(SDKSingleActivity.PAGE_PAY_RESULT, bundle));//"支付成功"页面
			}else if(object instanceof RechargeResponse)
			{
			}
		}
		else if(baseResponse.statusCode == -10001 || baseResponse.statusCode == -1){
			// Status -10001 and -1 are handed to showErrorDialog with no page change here.
			showErrorDialog();
		}
		else {//失败
			DialogUtil.dismissLoading();
			DialogUtil.showMessage(activity, baseResponse.message);
			// The BindCardResponse check comes before the status codes, so a failed
			// BindCardResponse with 812, 517 or 814 goes back to the page in backViewId instead.
			if(object instanceof BindCardResponse){
				bundle.putString("balance", amount);
				activity.replacePage(new PageMessage(bundle.getInt("backViewId"), bundle));
			}else if(baseResponse.statusCode == 812){
				//验证码超时，为了安全请重新输入
				DialogUtil.dismissLoading();
				// Code 812 shows a second message after the server's and leaves the page.
				DialogUtil.showMessage(activity, "验证码超时，为了安全请重新输入");
				activity.navigateBack();
			}else if(baseResponse.statusCode == 517){
				ServiceClient.getInstance().logout();
			}else if(baseResponse.statusCode == 814){
				// Code 814 ends the flow: verification restarts the fee page with bindFailed;
				// payments go to the result page marked payFailed and then log out.
				if(from.equals("AuthActivity")){
					bundle.putString("bindCardResult", "bindFailed");
					activity.restartWith(new PageMessage(SDKSingleActivity.PAGE_FEE, bundle));
				}else{
					bundle.putString("payResult", "payFailed");
					bundle.putString("returnCode", String.valueOf(baseResponse.statusCode));
					bundle.putString("errMsg", baseResponse.message);
					bundle.putString("time", baseResponse.time);
					activity.restartWith(new PageMessage(SDKSingleActivity.PAGE_PAY_RESULT, bundle));//"支付失败"页面
					ServiceClient.getInstance().logout();
				}
			}
		}
	}
	
	/**
	 * 重置倒计时
	 */
	private void resetCountdown(){
		// Only the counter goes back to 60; unlike startCountdown, any timer is neither stopped
		// nor restarted.
		this.countdownSeconds= 60;
	}
	
}
