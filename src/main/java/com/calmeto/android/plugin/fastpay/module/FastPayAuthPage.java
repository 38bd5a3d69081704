/*
 * Builds and drives a payment account authentication page, picking one of three flows from the
 * "from" argument and from the subscriber ID held in phoneNumber. With a subscriber ID and an
 * origin other than registration, the page shows tips only, and the footer button sends a
 * device-identity SMS and then starts a polling query. In the other cases it shows account and
 * password fields, and the button sends either a bind request (change-account flow) or an auth
 * task that carries two requests. requestType records which request was started last so
 * onViewTouched can repeat it. onComplete routes each response through the same from/phoneNumber
 * branches and stores the results in the shared bundle before it changes page.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.task.auth.AuthTask;
import com.calmeto.android.biz.tasks.payment.BindRequestTask;
import com.calmeto.android.biz.tasks.payment.PollingRequestTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.activity.single.SingleActivity;
import com.calmeto.android.common.safe.Native;
import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.MessageUtil;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.util.SmsSender;
import com.calmeto.android.common.view.LoadingView;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.ModifyPasswordRequest;
import com.calmeto.android.core.network.model.bankcard.AccountErrorResponse;
import com.calmeto.android.core.network.model.bankcard.AccountInfoResponse;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.EnquiryRequest;
import com.calmeto.android.core.network.model.bankcard.MemberResponse;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

/**
 * Each request method passes this page to its loading task through setCallback(this), so the
 * results come back into onComplete here.
 */
public final class FastPayAuthPage extends PayModuleView implements LifecycleCallback {
    /**
     * 查询
     */
    private static final int REQUEST_QUERY = 0;
    /**
     * 验证
     */
    private static final int REQUEST_VERIFY = 1;
    /**
     * 提交
     */
    private static final int REQUEST_SUBMIT = 2;
    /**
     * 手机认证提示文本
     */
    private TextView authTipView;
    /**
     * 易宝账户输入框
     */
    private EditText accountInput;
    /**
     * 易宝账户
     */
    private String accountText;
    /**
     * 密码输入框
     */
    private EditText passwordInput;
    /**
     * “我没有易宝账户”按钮
     */
    private Button noAccountButton;
    /**
     * 一键支付提示文本
     */
    private TextView onePayHintView;
    /**
     * 日累计消费金额提示信息
     */
    private TextView dailyLimitView = null;
    /**
     * 免密支付复选框
     */
    private CheckBox noPasswordCheckBox = null;
    /**
     * 手机号码
     */
    private String phoneNumber = null;
    /**
     * 请求类型 [0:查询,1:验证,2:提交]
     */
    private int requestType = REQUEST_QUERY;

    /**
     * 根据来源生成页面内容
     */
    @Override
    protected void addContent() {
        // The change-account check comes first, so that flow always gets the input form even when
        // a subscriber ID exists. The tip-only layout needs a non-empty ID and an origin other
        // than registration.
        if (from.equals("ChangeAccountActivity")) {
            clearContentView();
        } else if (!TextUtils.isEmpty(phoneNumber) && !from.equals("RegisterAndBindCardActivity")) {
            addServiceButton();
            // 生成手机认证提示文本
            authTipView = new TextView(activity);
            // Builds a new params object from matchWrapParams so the margins set on the next line
            // apply to this view alone.
            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
            tipParams.setMargins(dp(20), dp(16), dp(20), 0);
            authTipView.setLayoutParams(tipParams);
            authTipView.setTextSize(sp(14));
            authTipView.setTextColor(Color.parseColor("#ff6D6E71"));
            authTipView.setText("    为保障交易安全，需要认证您的手机，您的手机将自动发出一条短信（免信息费）。");
            authTipView.setLineSpacing(5.0F, 1.0F);
            addFeeView(authTipView);
            // In debug mode only the authentication tip is shown, and the one-tap hint is left
            // out.
            if (!debugMode) {
                // 生成一键支付提示文本
                onePayHintView = new TextView(activity);
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
                hintParams.setMargins(dp(20), dp(8), dp(20), 0);
                onePayHintView.setLayoutParams(hintParams);
                onePayHintView.setTextColor(Color.parseColor("#ff6D6E71"));
                onePayHintView.setTextSize(sp(12));
                onePayHintView.setTextColor(Color.GRAY);
                onePayHintView.setText("认证后可实现“一键支付”的畅快体验！");
                addFeeView(onePayHintView);
            }
        } else {
            // No subscriber ID, or arriving from registration, both fall back to the account and
            // password form.
            clearContentView();
        }
    }

    @Override
	protected void parseArguments() {
		super.parseArguments();
		// An empty or "UNKNOWN" subscriber ID becomes null, so every later
		// TextUtils.isEmpty(phoneNumber) check treats the device as having no usable ID.
		phoneNumber = DeviceInfoUtil.getInstance().getSubscriberId(activity);
		if (phoneNumber.equals("") || phoneNumber.equals("UNKNOWN")) {
			phoneNumber = null;
		}
		from = bundle.getString("from");
		// A missing "from" becomes "", so the many from.equals(...) calls in this class never run
		// on null.
		from = (from == null) ? "" : from;
	}
    
	@Override
	protected void onButtonClickListener() {
		
	}

	@Override
	protected void onLayoutCreated() {
		if (from.equals("ChangeAccountActivity")) {
			addFootButton("确 定");
		} else {
			addFootButton("确 定");
		}
	}

	@Override
	protected void onImageViewClick() {
		
	}

    /**
     * 清空/初始化内容容器
     */
    private void clearContentView() {
        /**
         * 1.先重置内容容器
         */
        addServiceButton();
        /**
         * 2.再动态生成控件
         */
        // 生成易宝账户输入框
        accountInput = new EditText(activity);
        // 设置布局参数
        LinearLayout.LayoutParams params_first = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        // 设置控件四周的间距
        params_first.setMargins(dp(20), dp(24), dp(20), 0);
        // 将布局参数设置到控件上
        accountInput.setLayoutParams(params_first);
        // 设置提示文字
        accountInput.setHint("请输入易宝账户（手机号）");
        // 设置文字颜色
        accountInput.setTextColor(Color.parseColor("#5a5a5a"));
        // 设置单行可输入
        accountInput.setSingleLine();
        // 设置键盘模式
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // 设置内边距
        accountInput.setPadding(dp(10), dp(10), dp(10), dp(10));
        // 设置背景图片
        accountInput.setBackgroundDrawable(ResourceUtil.getInstance().createInputBackground(activity));
        // 将控件添加到内容容器里
        addFeeView(accountInput);

        // 生成密码输入框
        passwordInput = new EditText(activity);
        // 设置标志为正常状态
        passwordInput.setTag(0);
        // 设置布局
        LinearLayout.LayoutParams params_second = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        // 设置外边距
        params_second.setMargins(dp(20), dp(16), dp(20), 0);
        // Each input gets its own params copy, because the margins differ from the account
        // field's.
        passwordInput.setLayoutParams(params_second);
        // 设置提示文字
        passwordInput.setHint("请输入交易密码");
        // 设置文字颜色
        passwordInput.setTextColor(Color.parseColor("#5a5a5a"));
        // 设置单行可输入
        passwordInput.setSingleLine();
        // 设置内边距
        passwordInput.setPadding(dp(10), dp(10), dp(10), dp(10));
        // 设置背景图片
        passwordInput.setBackgroundDrawable(ResourceUtil.getInstance().createInputBackground(activity));
        // 根据安全输入标志选择输入方式
        if (securityLocked) {
            // In secure mode the field is bound to the secure input, not the system keyboard. Its
            // visible text is then only the mask written by onPasswordLength, and the real
            // password is read back through Native.finish().
            bindSecureInput(passwordInput, 0, 20);
        } else {
            // 设置键盘模式
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The password field is added right after the account field, so the form order on screen
        // matches the order in which inputs are checked.
        addFeeView(passwordInput);

        // 当不是从注册易宝账户进入时
        if (!from.equals("RegisterAndBindCardActivity")) {
            // 生成“我没有易宝账户”按钮
            noAccountButton = new Button(activity);
            // 设置布局
            LinearLayout.LayoutParams params_seventh = new LinearLayout.LayoutParams(dp(160), dp(40));
            // 设置布局[右对齐]
            params_seventh.gravity = Gravity.RIGHT;
            // 设置外边距
            params_seventh.setMargins(dp(20), dp(16), dp(20), 0);
            // The button uses a fixed 160x40 dp size with right gravity, unlike the full-width
            // inputs above it.
            noAccountButton.setLayoutParams(params_seventh);
            // 设置文字大小
            noAccountButton.setTextSize(sp(10));
            // 设置文字
            noAccountButton.setText("我没有易宝账户");
            // 设置文字颜色
            noAccountButton.setTextColor(Color.WHITE);
            // 设置背景图片
            noAccountButton.setBackgroundDrawable(ResourceUtil.getInstance().createStateDrawable(activity, "button_body_normal.9.png", "button_body_pressed.9.png", "button_body_pressed.9.png", "button_body_unable.9.png"));
            // 设置点击监听器
            noAccountButton.setOnClickListener(this);
            // Clicks land in onOtherViewClick, which matches this button by reference and pushes
            // the registration page.
            addFeeView(noAccountButton);
        }

        // 当从切换账户跳入时
        if (from.equals("ChangeAccountActivity")) {
            // When from is ChangeAccountActivity it is not the registration origin, so the button
            // was just created and is non-null here. It stays in the layout but is hidden.
            noAccountButton.setVisibility(View.GONE);
        }

        //复选框的布局
        LinearLayout.LayoutParams locationParamNoPass = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        //设置外边距
        locationParamNoPass.setMargins(dp(20), dp(16), dp(20), 0);
        //生成并设置复选框
        noPasswordCheckBox = new CheckBox(activity);
        // The checkbox is always created and added, even when hidden, because both bind request
        // builders read noPasswordCheckBox.isChecked().
        noPasswordCheckBox.setLayoutParams(locationParamNoPass);
        //设置复选框文字
        noPasswordCheckBox.setText("小额免密支付");
        noPasswordCheckBox.setTextSize(sp(12));
        //设置复选框文字颜色
        noPasswordCheckBox.setTextColor(Color.parseColor("#ff6D6E71"));
        //设置复选框默认状态
        noPasswordCheckBox.setChecked(false);
        //设置复选框图标
        noPasswordCheckBox.setButtonDrawable(ResourceUtil.getInstance().createStateDrawable(activity, "checkbox_normal.png", "checkbox_checked.png", "checkbox_checked.png", null));
	    //debug模式不显示这个
	    if (debugMode) {
		    // Debug mode hides the checkbox but keeps it unchecked by default, so debug requests
		    // always send "true" as the last BindRequest argument.
		    noPasswordCheckBox.setVisibility(View.GONE);
	    }
        // Added after the password field and before the daily-limit note that explains it.
        addFeeView(noPasswordCheckBox);

	    //生成日累计消费提示文字
		dailyLimitView = new TextView(activity);
	    LinearLayout.LayoutParams txtBtnParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
	    txtBtnParams.setMargins(dp(20), dp(4), dp(20), 0);
	    dailyLimitView.setLayoutParams(txtBtnParams);
	    dailyLimitView.setTextSize(sp(10));
	    dailyLimitView.setTextColor(Color.parseColor("#ff6D6E71"));
	    // The note sits directly under the checkbox and describes what checking it means.
	    dailyLimitView.setText("日累计消费小于100元时，免输入交易密码");
	    if (debugMode) {

		    // Hidden together with the checkbox in debug mode so the note never shows without its
		    // control.
		    dailyLimitView.setVisibility(View.GONE);
	    }
		addFeeView(dailyLimitView);
    }

    /**
     * 加载数据
     */
    private void loadBundleArgs() {
        /**
         * 发送查询请求
         */
        // 生成查询请求对象
        EnquiryRequest request = new EnquiryRequest("1001", "1.1", DeviceInfoUtil.getInstance().getDeviceId(activity), DeviceInfoUtil.getInstance().getSubscriberId(activity));
        // Any running task is cancelled first, so only one request is in flight and onComplete
        // never gets a stale result.
        cancelLoadingTask();
        // Set before the task starts so a later onViewTouched replays this query.
        requestType = REQUEST_QUERY;
        SingleActivity activity1 = activity;
        // Every request method creates a fresh loading dialog for its own task.
        LoadingView loadingDialog = createLoadingDialog();
        // 构建轮询异步任务
        loadingTask = new PollingRequestTask(activity1, loadingDialog);
        // 设置回调类
        loadingTask.setCallback(this);
        // 执行轮询异步任务
        loadingTask.execute(request, ApiConfig.SERVER_URL, generateRandomString(), false);
    }

    /**
     * 校验输入并提交认证请求
     */
    private void clearFeeContainer() {
        // The account is read into the field accountText, which the bind request and the second
        // request both use.
        accountText = accountInput.getText().toString();
        // 然后判断易宝账户是否为空
        if (TextUtils.isEmpty(accountText)) {
            accountInput.requestFocus();
            DialogUtil.getInstance().showMessage(activity, "请输入易宝账户");
        } else {
            // 取出密码
            String password;
            // In secure mode the password comes from Native.finish(), because the text field only
            // holds asterisks.
            if (securityLocked) {
                password = Native.finish();
            } else {
                password = passwordInput.getText().toString();
            }
            // 然后判断密码是否为空
            if (TextUtils.isEmpty(password)) {
                passwordInput.requestFocus();
                DialogUtil.getInstance().showMessage(activity, "请输入交易密码");
            }
            // 长度是否过短
            else if (password.length() < 6) {
                passwordInput.requestFocus();
                DialogUtil.getInstance().showMessage(activity, "请输入6-20位数字或者字母组成的密码");
            }
            // 符合所有要求,则允许提交
            else {
                // 获取sessionId
                String sessionId = DeviceInfoUtil.getInstance().getDeviceId(activity);
                // The variables named sessionId, userAgent and deviceId carry the device ID, the
                // subscriber ID and the MAC address.
                String userAgent = DeviceInfoUtil.getInstance().getSubscriberId(activity);
                // An empty subscriber ID is sent as "UNKNOWN". TextUtils.isEmpty already covers
                // both null and "".
                userAgent = (TextUtils.isEmpty(userAgent) || userAgent.equals("")) ? "UNKNOWN" : userAgent;
                String deviceId = DeviceInfoUtil.getInstance().getMacAddress();
                // The last argument is inverted from the checkbox: checked sends "false" and
                // unchecked sends "true".
                BindRequest secondRequest = new BindRequest("1003", "1.1", accountText, password, sessionId, userAgent, "normal", deviceId, noPasswordCheckBox.isChecked() ? "false" : "true");
                ModifyPasswordRequest computingRequest = new ModifyPasswordRequest("1005", "1.1", accountText);
                cancelLoadingTask();
                requestType = REQUEST_SUBMIT;
                // AuthTask is given two request, URL and random-string triples: the bind request
                // and the second request for the same account.
                loadingTask = new AuthTask(activity, createLoadingDialog());
                loadingTask.setCallback(this);
                loadingTask.execute(secondRequest, ApiConfig.SERVER_URL, generateRandomString(), computingRequest, ApiConfig.SERVER_URL,
                        generateRandomString());
            }
        }
    }

    /**
     * 校验输入并发起绑定请求
     */
    private void dismissDialog() {
        // 取出易宝账号
        accountText = accountInput.getText().toString();
        // 取出密码
        String password;
        // The password is read before the account check, so in secure mode Native.finish() is
        // called even when the account is empty.
        if (securityLocked) {
            password = Native.finish();
        } else {
            password = passwordInput.getText().toString();
        }
        // 然后判断易宝账户是否为空
        if (TextUtils.isEmpty(accountText)) {
            DialogUtil.getInstance().showMessage(activity, "请输入易宝账户");
        }
        // 是否为空密码
        else if (TextUtils.isEmpty(password)) {
            // Unlike clearFeeContainer, only emptiness is checked here, with no minimum length and
            // no focus change.
            DialogUtil.getInstance().showMessage(activity, "请输入交易密码");
        }
        // 符合所有要求,则允许提交
        else {
            // 获取sessionId
            String sessionId = DeviceInfoUtil.getInstance().getDeviceId(activity);
            // The subscriber ID is passed as-is here, without the "UNKNOWN" substitution used in
            // clearFeeContainer.
            String userAgent = DeviceInfoUtil.getInstance().getSubscriberId(activity);
            String deviceId = DeviceInfoUtil.getInstance().getMacAddress();
            BindRequest secondRequest = new BindRequest("1003", "1.1", accountText, password, sessionId, userAgent, "normal", deviceId, noPasswordCheckBox.isChecked() ? "false" : "true");
            cancelLoadingTask();
            // REQUEST_VERIFY makes onViewTouched call this method again.
            requestType = REQUEST_VERIFY;
            loadingTask = new BindRequestTask(activity, createLoadingDialog());
            loadingTask.setCallback(this);
            loadingTask.execute(secondRequest, ApiConfig.SERVER_URL, generateRandomString());
        }
    }

    /**
     * 其它View的点击处理器
     */
    @Override
    protected void onOtherViewClick(View view) {
        // 判断当前控件
        if (view == noAccountButton) {
            // 切换页面
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_REGISTER_AND_BIND_CARD, bundle));
        }
    }

    /**
     * 当接收到响应数据时调用
     */
    @Override
    public void onComplete(Object response) {
        // 首先判断是否为异常错误
        BaseResponse state = (BaseResponse) response;
        // Status -10001 or -1 shows the error dialog before any flow check, so it applies to every
        // request type.
        if (state.statusCode == -10001 || state.statusCode == -1) {
            // 显示错误对话框
            showErrorDialog();
        }
        // 没有异常,则检查是否为切换账户页面
        else if (from.equals("ChangeAccountActivity")) {
            // The change-account flow expects an AccountInfoResponse when the status is 0; the
            // cast depends on that.
            BaseResponse baseResponse = (BaseResponse) response;
            // 判断是否成功
            if (baseResponse.statusCode == 0) {
                // 强制转换返回结果
                AccountInfoResponse accountResponse = (AccountInfoResponse) response;
                // 账户列表
                accounts = accountResponse.yeepayAccounts;
                // 第一个账户默认为当前使用账户
                selectedAccount = accountResponse.yeepayAccounts[0];
                // 账户余额
                balance = accountResponse.balance;
                // 可用额度
                limit = accountResponse.limit;
                // The account data is copied into shared fields inherited by this page, then
                // mirrored into the bundle for the next page.
                daySum = accountResponse.daySum;
                uLimit = accountResponse.uLimit;
                //绑定状态标识
                passwordFree = accountResponse.needPwd;
                // 快捷支付数据
                fastPayData = accountResponse.fastPayData;
                // 用户标识
                uid = accountResponse.uid;
                // 主帐号手机号
                masterPhoneNo = accountResponse.masterPhoneNo;
                // 将用户识别ID放入到参数表里
                bundle.putString("uid", uid);
                // Both "yeepay_account" and "phoneNo" receive the first listed account.
                bundle.putString("yeepay_account", selectedAccount);
                bundle.putString("phoneNo", selectedAccount);
                bundle.putString("balance", balance);
                bundle.putString("limit", limit);
                bundle.putString("daySum", daySum);
                bundle.putString("uLimit", uLimit);
                bundle.putBoolean("needPwd", passwordFree);
                bundle.putString("fastPayData", fastPayData);
                bundle.putString("masterPhoneNO", masterPhoneNo);
                // The full account array is also stored, so the target page can offer the other
                // accounts.
                bundle.putStringArray("yeepay_accounts", accounts);
                // 返回到backViewId指定的页面
                activity.replacePage(new PageMessage(bundle.getInt("backViewId"), bundle));
            } else {
                DialogUtil.getInstance().showMessage(activity, baseResponse.message);
                if (baseResponse instanceof AccountErrorResponse) {
                    AccountErrorResponse accountErrorResponse = (AccountErrorResponse) baseResponse;
                    // In this branch the password is cleared for 505 or 514 only when the response
                    // is an AccountErrorResponse. The server message is shown first in every
                    // failure case.
                    if ((accountErrorResponse.statusCode == 505) ||(accountErrorResponse.statusCode == 514)){
                        // 清空密码输入框
                        passwordInput.setText("");
                    }
                }
            }
        }
        // 没有手机号或来自注册页面
        else if (TextUtils.isEmpty(phoneNumber) || from.equals("RegisterAndBindCardActivity")) {
            // Registration or no-ID flow. On status 0 the entered credentials are passed on to the
            // SMS verification page.
            BaseResponse state2 = (BaseResponse) response;
            if (state2.statusCode == 0) {
                // 取出用户填写的账户信息
                String accountString = accountInput.getText().toString();
                String passwordString;
                // 取出密码
                if (securityLocked) {
                    // The password is read again through Native.finish() in secure mode, since the
                    // field only holds the mask.
                    passwordString = Native.finish();
                } else {
                    passwordString = passwordInput.getText().toString();
                }
                // "from" is overwritten to "AuthActivity", so the next page sees this page as its
                // origin.
                bundle.putString("from", "AuthActivity");
                // 将用户输入的账户放到参数表里
                bundle.putString("yeepay_account", accountString);
                // 将用户输入的密码放到参数表里
                bundle.putString("accountPassword", passwordString);
                // 切换页面
                activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_SMS_VERIFY, bundle));
            } else {
                // Here 505 or 514 clears the password whatever the response type, unlike the
                // change-account branch.
                if (state2.statusCode ==505 || state2.statusCode ==514) {
                    // 清空密码输入框
                    passwordInput.setText("");
                }
                DialogUtil.getInstance().showMessage(activity, state2.message);
            }
        }
        // 否则为手机认证的响应
        else {
            // Phone-auth flow, reached after the polling query. On success only a MemberResponse
            // moves the user on. A successful response of any other type leaves the page
            // unchanged.
            BaseResponse baseResponse = (BaseResponse) response;
            // 请求成功
            if (baseResponse.statusCode == 0) {
                if (baseResponse instanceof MemberResponse) {
                    MemberResponse memberResponse = (MemberResponse) response;
                    // 弹出对话框显示返回的提示
                    MessageUtil.getInstance().showMessage(activity, "提示", memberResponse.memberMessage);
                    // 将所需数据传递到参数表里面
                    bundle.putBoolean("isMember", memberResponse.isMember);
                    // The account returned by the server, not anything typed, is handed to the
                    // registration page together with the "isMember" flag.
                    bundle.putString("yeepay_account", memberResponse.yeepayAccount);
                    // 切换页面
                    activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_REGISTER_AND_BIND_CARD, bundle));
                }
                else if (baseResponse instanceof AccountErrorResponse) {
                }
            }
            // 请求失败
            else {
                int errorCode = baseResponse.statusCode;
                // On failure the server message is shown, and the page stays so the user can
                // retry.
                BaseResponse response7 = (BaseResponse) response;
                // 弹出对话框显示服务器返回的信息
                DialogUtil.getInstance().showMessage(activity, response7.message);
            }
        }
    }

    /**
     * 显示密码占位符
     */
    @Override
    public void onPasswordLength(int passLength) {
        // 生成临时字符串对象
        String mastString = "";
        // One asterisk is added per reported character, so a length of 3 gives "***" and a length
        // of 0 clears the field.
        for (int x = 0; x < passLength; x++) {
            mastString += "*";
        }
        // 把密码显示到密码输入框中
        passwordInput.setText(mastString);
    }

    /**
     * Button点击处理器
     */
    @Override
    protected void onButtonClick(View view) {
        // 首先隐藏虚拟键盘
        hideKeyboard();
        // 检查是否为切换账户逻辑
        if (from.equals("ChangeAccountActivity")) {
            // The change-account flow only sends the bind request.
            dismissDialog();
        }
        // 有手机号且不是来自注册页面时,发送认证短信
        else if (!TextUtils.isEmpty(phoneNumber) && !from.equals("RegisterAndBindCardActivity")) {
            // 生成SMS内容
            StringBuilder builder = new StringBuilder();
            // The SMS body joins the device ID, subscriber ID, MAC address, "normal", the
            // subscriber ID again and the current time in milliseconds with "$". For example, IDs
            // A, B, C and time 1000 give "A$B$C$normal$B$1000".
            builder.append("");
            // 获取sessionId
            builder.append(DeviceInfoUtil.getInstance().getDeviceId(activity));
            builder.append("$");
            builder.append(DeviceInfoUtil.getInstance().getSubscriberId(activity));
            builder.append("$");
            builder.append(DeviceInfoUtil.getInstance().getMacAddress());
            builder.append("$normal$");
            builder.append(DeviceInfoUtil.getInstance().getSubscriberId(activity));
            builder.append("$");
            builder.append(System.currentTimeMillis());
            // 保存代发短信号码
            String smsNumber = null;
            // The bank data is loaded before getSmsNumber reads the number for each carrier.
            BankCardRepository.getInstance().loadBanks(activity);
            // 按运营商类型选择短信号码
            switch (SmsSender.getInstance().getCarrierType(DeviceInfoUtil.getInstance().getSubscriberId(activity))) {
                case 0:
                    smsNumber = BankCardRepository.getInstance().getSmsNumber(0);
                    break;
                case 1:
                    smsNumber = BankCardRepository.getInstance().getSmsNumber(1);
                    break;
                case 2:
                    smsNumber = BankCardRepository.getInstance().getSmsNumber(2);
                    break;
                default:
                    break;
            }
            // 开始发送短信
            try {
                SmsSender.getInstance().sendSms(smsNumber, builder.toString());
            } catch (Exception e) {
                Logger.debug(e.toString());
                Logger.debug("用户取消了发送短信");
                return;
            }
            // 短信内容含会话信息,不写入日志
            Logger.debug("" + smsNumber);
            // After the SMS is sent, the polling query starts and its result arrives in the
            // phone-auth branch of onComplete.
            loadBundleArgs();
        } else {
            // Credential submission path for devices with no subscriber ID, or pages opened from
            // registration.
            clearFeeContainer();
        }
    }

    /**
     * 按上次的请求类型重新发起请求
     */
    @Override
    protected void onViewTouched(View view, int action) {
        // The base handling runs first. Only action 0 then replays the last request.
        super.onViewTouched(view, action);
        if (action == 0) {
            // Each request method sets requestType before starting its task, so this switch
            // repeats whichever one ran last. Before any request it defaults to the query.
            switch (requestType) {
            // 查询
            case REQUEST_QUERY:
                loadBundleArgs();
                break;
            // 验证
            case REQUEST_VERIFY:
                dismissDialog();
                break;
            // 提交
            case REQUEST_SUBMIT:
                clearFeeContainer();
                break;
            }
        }
    }

    /**
     * 拦截后退键
     */
    @Override
    public boolean canGoBack() {
        // Back is allowed only for the change-account and registration origins.
        if (from.equals("ChangeAccountActivity") || from.equals("RegisterAndBindCardActivity")) {
            return true;
        }

        // Every other origin opens the guide and returns false, so back navigation is blocked.
        openGuider();
        return false;
    }

}
