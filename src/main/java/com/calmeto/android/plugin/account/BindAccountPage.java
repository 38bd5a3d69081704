/*
 * Builds and drives a member account sign-in page whose behaviour depends on where it was opened
 * from and whether the device reports a subscriber id. parseArguments sets from and simSerial
 * first, and addContent, onButtonClick and onComplete then branch on the same three cases: opened
 * from ChangeAccountActivity; a subscriber id present and not opened from
 * RegisterAndBindCardActivity, which sends an automatic SMS and then polls; or otherwise an
 * account and password form. Each request helper cancels the running task, records its mode in
 * pendingAction and starts a new task with this page as the callback. That lets onViewTouched
 * repeat the last request and lets onComplete receive every response.
 */
package com.calmeto.android.plugin.account;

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

import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.RechargeResponse;
import com.calmeto.android.core.network.model.bankcard.AccountErrorResponse;
import com.calmeto.android.core.network.model.bankcard.AccountInfoResponse;
import com.calmeto.android.core.network.model.bankcard.BindRequest;
import com.calmeto.android.core.network.model.bankcard.EnquiryRequest;
import com.calmeto.android.core.network.model.bankcard.MemberResponse;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeRequest;
import com.calmeto.android.core.network.model.nonbank.NonbankRechargeResponse;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.payment.BindRequestTask;
import com.calmeto.android.biz.tasks.payment.PollingRequestTask;
import com.calmeto.android.biz.tasks.query.NonbankRechargeTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.MessageUtil;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.util.SmsSender;
import com.calmeto.android.common.safe.Native;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

/**
 * 会员切换账号
 * 
 * @description 会员切换账号
 */
public final class BindAccountPage extends PayModuleView implements LifecycleCallback {
    /**
     * Request modes written to pendingAction by each request helper and read back by onViewTouched
     * to choose which request to repeat.
     */
    private static final int MODE_REQUEST_SMS = 0;
    private static final int MODE_SUBMIT_BIND = 1; // bindRequest
    private static final int MODE_RECHARGE = 3; // nonbankRecharge
    private static final int MODE_SUBMIT_ALT = 4; // BindAlt

    /**
     * Account text captured when a bind request is built; dismissDialog later sends it in the
     * recharge request, so it is still null if no bind request has been made.
     */
    private String accountInput;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView securityTipView;
    private TextView authHintView;
    private Button submitButton;
    private TextView limitNoteView = null;
    private CheckBox passwordFreeCheck = null; // 免密开关
    /**
     * Subscriber id set in parseArguments, or null when it is empty or UNKNOWN; a non-null value
     * selects the SMS authentication branch unless the page was opened from
     * RegisterAndBindCardActivity.
     */
    private String simSerial = null; // simkey
    /**
     * Starts at 0, which is MODE_REQUEST_SMS, so a retry touch before any request has been sent
     * runs the SMS polling request.
     */
    private int pendingAction = 0;

    @Override
    protected final void onButtonClickListener() {
    }

    @Override
    public final void onComplete(Object result) {
        // Every task result is cast to BaseResponse before any branch reads it, so all callers
        // must deliver a BaseResponse subtype.
        BaseResponse response = (BaseResponse) result;

        // Status -10001 or -1 goes straight to the shared error dialog, and no payload is read for
        // those codes.
        if ((response.statusCode == -10001) || (response.statusCode == -1)) {
            showErrorDialog();
            return;
        }
        // The branch order matches addContent and onButtonClick, so each response is handled by
        // the flow that sent its request.
        if (from.equals("ChangeAccountActivity")) {
            if (response.statusCode == 0) {
                // A status of 0 in this branch is read as an AccountInfoResponse, and
                // yeepayAccounts needs at least one entry because entry 0 becomes the selected
                // account.
                AccountInfoResponse data = (AccountInfoResponse) result;

                // 账户信息存至session
                accounts = data.yeepayAccounts;
                selectedAccount = data.yeepayAccounts[0];
                balance = data.balance;
                limit = data.limit;
                daySum = data.daySum;
                uLimit = data.uLimit;
                passwordFree = data.needPwd;
                fastPayData = data.fastPayData;
                uid = data.uid;
                masterPhoneNo = data.masterPhoneNo;

                // The selected account is stored under both yeepay_account and phoneNo, and the
                // filled bundle is handed to the balance-pay page.
                bundle.putString("uid", uid);
                bundle.putString("yeepay_account", selectedAccount);
                bundle.putString("phoneNo", selectedAccount);
                bundle.putString("balance", balance);
                bundle.putString("limit", limit);
                bundle.putString("daySum", daySum);
                bundle.putString("uLimit", uLimit);
                bundle.putBoolean("needPwd", passwordFree);
                bundle.putString("fastPayData", fastPayData);
                bundle.putString("masterPhoneNO", masterPhoneNo);

                bundle.putString("limitA", data.limitA);
                bundle.putString("limitB", data.limitB);

                // 会员支付账号列表
                bundle.putStringArray("yeepay_accounts", accounts);
                activity.replacePage(new PageMessage(SDKSingleActivity.PAGE_BALANCE_PAY, bundle));
            } else {
                // A non-zero status shows the server message and leaves the form in place for
                // another attempt.
                DialogUtil.init();
                DialogUtil.showMessage(activity, response.message);

            }

        } else if ((!TextUtils.isEmpty(simSerial)) && (!from.equals("RegisterAndBindCardActivity"))) {
            if (response.statusCode == 0) {
                // Status-0 responses are told apart by runtime type: membership info opens the
                // recharge password page, an account error starts the recharge request, and a
                // recharge result opens the result page.
                if (response instanceof MemberResponse) {
                    MemberResponse data = (MemberResponse) result;

                    MessageUtil.init();
                    MessageUtil.showMessage(activity, "提示", data.memberMessage);
                    bundle.putBoolean("isMember", data.isMember);
                    bundle.putString("yeepay_account", data.yeepayAccount);

                    activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_RECHARGE_PASSWORD, bundle));
                } else if (response instanceof AccountErrorResponse) {
                    MessageUtil.init();
                    MessageUtil.showMessage(activity, "提示", ((AccountErrorResponse) response).errorMessage);
                    // dismissDialog sends the non-bank recharge request and records MODE_RECHARGE,
                    // so the next response arrives back in this method as a
                    // NonbankRechargeResponse.
                    dismissDialog();

                } else if (response instanceof NonbankRechargeResponse) {
                    NonbankRechargeResponse data = (NonbankRechargeResponse) response;

                    // nonbankResult2 tells the result page that the recharge succeeded.
                    bundle.putString("nonbankResult2", "nonbankRechargeSucceed");
                    bundle.putString("yeepay_account", data.yeepayAccount);
                    bundle.putString("balance", data.balance);

                    activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_RECHARGE_RESULT, bundle));
                }
            } else {
                DialogUtil.init();
                DialogUtil.showMessage(activity, response.message);
            }

        } else {
            if (response.statusCode == 0) {
                // Same handling as the SMS branch, except that no message dialog is shown before
                // the recharge request starts.
                if (response instanceof AccountErrorResponse) {
                    dismissDialog();
                } else if (response instanceof NonbankRechargeResponse) {
                    NonbankRechargeResponse data = (NonbankRechargeResponse) response;

                    bundle.putString("nonbankResult2", "nonbankRechargeSucceed");
                    bundle.putString("balance", data.balance);
                    bundle.putString("yeepay_account", data.yeepayAccount);

                    // 成功,进入下一步
                    activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_RECHARGE_RESULT, bundle));
                }
            } else {
                if (result instanceof AccountErrorResponse) {
                    if (response.statusCode != -10001 && response.statusCode == -1) {
                    }
                } else if (result instanceof RechargeResponse && response.statusCode != -10001) {
                    int code = response.statusCode;
                }
                // Every non-zero status in this branch ends by showing the server message.
                DialogUtil.init();
                DialogUtil.showMessage(activity, response.message);
            }
        }
    }

    @Override
    protected final void onButtonClick(View v) {
        hideKeyboard();
        Logger.debug("onFootButtonClick is onclick   mFrom：  " + from);

        // ChangeAccountActivity submits the bind request through loadBundleArgs.
        if (from.equals("ChangeAccountActivity")) {
            loadBundleArgs();
        } else if ((!TextUtils.isEmpty(simSerial)) && (!from.equals("RegisterAndBindCardActivity"))) {
            int simType;
            // The SMS body is the device id, subscriber id, MAC address, the word normal and the
            // subscriber id again, each followed by $, and then a millisecond timestamp, for
            // example A$B$C$normal$B$ followed by the time value.
            StringBuilder sb = new StringBuilder();
            sb.append("");
            DeviceInfoUtil.init();
            sb.append(DeviceInfoUtil.getDeviceId(activity)).append("$");
            DeviceInfoUtil.init();
            sb.append(DeviceInfoUtil.getSubscriberId(activity)).append("$");
            DeviceInfoUtil.init();
            sb.append(DeviceInfoUtil.getMacAddress()).append("$");
            sb.append("normal$");
            DeviceInfoUtil.init();
            sb.append(DeviceInfoUtil.getSubscriberId(activity)).append("$");
            sb.append(System.currentTimeMillis());

            String payRef = null;
            BankCardRepository.init();
            // Bank data is loaded before getSmsNumber is called.
            BankCardRepository.loadBanks(activity);
            SmsSender.init();
            DeviceInfoUtil.init();
            // Carrier type 0, 1 or 2 selects the destination number; any other value leaves payRef
            // null, and that null value is still passed to sendSms.
            simType = SmsSender.getCarrierType(DeviceInfoUtil.getSubscriberId(activity));
            switch (simType) {
                case 0:
                    BankCardRepository.init();
                    payRef = BankCardRepository.getSmsNumber(0);
                    break;
                case 1:
                    BankCardRepository.init();
                    payRef = BankCardRepository.getSmsNumber(1);
                    break;
                case 2:
                    BankCardRepository.init();
                    payRef = BankCardRepository.getSmsNumber(2);
                    break;
            }
            // If sending throws, the error is logged and the method returns before polling starts.
            try {
                SmsSender.init();
                SmsSender.sendSms(payRef, sb.toString());
            } catch (Exception e) {
                Logger.error(e.toString());
                Logger.error("用户取消了发送短信");
                return;
            }
            Logger.error("" + payRef + "   " + sb.toString());
            // 开始轮询
            clearFeeContainer();
        } else {
            // The remaining case sends the same bind request as loadBundleArgs, but it records
            // MODE_SUBMIT_ALT and falls back to UNKNOWN for an empty subscriber id.
            submitBindRequestAlt();
        }
    }

    @Override
    protected final void onOtherViewClick(View v) {
        // Only the secondary button reacts here, and it pushes the recharge password page with the
        // current bundle.
        if (v == submitButton) {
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_RECHARGE_PASSWORD, bundle));
        }
    }

    /**
     * 重试上一次的请求
     */
    @Override
    protected final void onViewTouched(View view, int event) {
        super.onViewTouched(view, event);
        // Only event 0 starts the repeat; other events are handled by the superclass call alone.
        if (event == 0) {
            switch (pendingAction) {
                case MODE_REQUEST_SMS:
                    clearFeeContainer();
                    break;
                case MODE_SUBMIT_BIND:
                    loadBundleArgs();
                    break;
                case MODE_RECHARGE:
                    dismissDialog();
                    break;
                case MODE_SUBMIT_ALT:
                    submitBindRequestAlt(); // BindAlt
                    break;
            }
        }
    }

    @Override
    protected final void onImageViewClick() {
    }

    @Override
    public final boolean canGoBack() {
        // A page opened from either of these two activities lets the user go back; any other page
        // opens the guider and refuses the back action.
        if (from.equals("ChangeAccountActivity") || from.equals("RegisterAndBindCardActivity")) {
            return true;
        }
        openGuider();
        return false;
    }

    @Override
    protected final void addContent() {
        // The account form is built both for ChangeAccountActivity and for the fallback case; only
        // the SMS case shows the two notice texts instead.
        if (from.equals("ChangeAccountActivity")) {
            clearContentView();
        } else if ((!TextUtils.isEmpty(simSerial)) && (!from.equals("RegisterAndBindCardActivity"))) {
            addServiceButton();

            securityTipView = new TextView(activity);
            // The cast requires matchWrapParams to be MarginLayoutParams, and each view gets its
            // own copy so its margins can differ.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
            params.setMargins(dp(20), dp(16), dp(20), 0);
            securityTipView.setLayoutParams(params);
            securityTipView.setTextSize(sp(14));
            securityTipView.setTextColor(android.graphics.Color.parseColor("#ff6D6E71"));
            securityTipView.setText("    \u4e3a\u4fdd\u969c\u4ea4\u6613\u5b89\u5168\uff0c\u9700\u8981\u8ba4\u8bc1\u60a8\u7684\u624b\u673a\uff0c\u60a8\u7684\u624b\u673a\u5c06\u81ea\u52a8\u53d1\u51fa\u4e00\u6761\u77ed\u4fe1\uff08\u514d\u4fe1\u606f\u8d39\uff09\u3002");
            securityTipView.setLineSpacing(5, 1);

            addFeeView(securityTipView);

            authHintView = new TextView(activity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
            param.setMargins(dp(20), dp(8), dp(20), 0);
            authHintView.setLayoutParams(param);
            authHintView.setTextColor(Color.parseColor("#ff6D6E71"));
            authHintView.setTextSize(sp(12));
            authHintView.setTextColor(Color.GRAY);
            authHintView.setText("\u8ba4\u8bc1\u540e\u53ef\u5b9e\u73b0\u201c\u4e00\u952e\u652f\u4ed8\u201d\u7684\u7545\u5feb\u4f53\u9a8c\uff01");
            addFeeView(authHintView);
        } else {
            clearContentView();
        }
    }

    /**
     * Adds, in order, the account field, the password field, an optional button, the password-free
     * checkbox and a note below it.
     */
    private void clearContentView() {
        addServiceButton();

        accountEdit = new EditText(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        params.setMargins(dp(20), dp(24), dp(20), 0);
        accountEdit.setLayoutParams(params);
        accountEdit.setHint("请输入易宝账户（手机号）");
        accountEdit.setSingleLine();
        accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        accountEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
        accountEdit.setTextColor(android.graphics.Color.parseColor("#5a5a5a"));
        accountEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
        ResourceUtil.init();
        accountEdit.setBackgroundDrawable(ResourceUtil.createInputBackground(activity));

        addFeeView(accountEdit);

        passwordEdit = new EditText(activity);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        params1.setMargins(dp(20), dp(16), dp(20), 0);
        passwordEdit.setLayoutParams(params1);
        passwordEdit.setHint("请输入交易密码");
        passwordEdit.setSingleLine();
        passwordEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
        passwordEdit.setTextColor(android.graphics.Color.parseColor("#5a5a5a"));
        passwordEdit.setPadding(dp(10), dp(10), dp(10), dp(10));
        ResourceUtil.init();
        passwordEdit.setBackgroundDrawable(ResourceUtil.createInputBackground(activity));

        // When securityLocked is set, the field is bound to secure input with bounds 0 and 20, and
        // the submitted password is then read from Native.finish rather than from the field.
        if (securityLocked) {
            bindSecureInput(passwordEdit, 0, 20);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        addFeeView(passwordEdit);

        // The button is created only when the page was not opened from
        // RegisterAndBindCardActivity, so submitButton can stay null; from ChangeAccountActivity
        // it is created and then hidden.
        if (!from.equals("RegisterAndBindCardActivity")) {
            submitButton = new Button(activity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dp(160), dp(40));
            param.gravity = Gravity.RIGHT;
            param.setMargins(dp(20), dp(16), dp(20), 0);

            submitButton.setLayoutParams(param);
            submitButton.setTextSize(sp(10));

            submitButton.setText("\u6211\u6ca1\u6709\u6613\u5b9d\u8d26\u6237");
            submitButton.setTextColor(Color.WHITE);

            ResourceUtil.init();
            submitButton.setBackgroundDrawable(ResourceUtil.createStateDrawable(activity, "button_body_normal.9.png", "button_body_pressed.9.png", "button_body_pressed.9.png", "button_body_unable.9.png"));

            submitButton.setOnClickListener(this);
            addFeeView(submitButton);
        }
        if (from.equals("ChangeAccountActivity")) {
            submitButton.setVisibility(View.GONE);
        }

        // 免密=========================================
        LinearLayout.LayoutParams passwordFreeParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) wrapParams);
        passwordFreeParams.setMargins(dp(20), dp(16), dp(20), 0);
        passwordFreeCheck = new CheckBox(activity);
        passwordFreeCheck.setLayoutParams(passwordFreeParams);
        passwordFreeCheck.setText("小额免密支付");
        passwordFreeCheck.setTextColor(android.graphics.Color.GRAY);
        // Unchecked by default; the bind request sends the inverse of this flag, so unchecked
        // sends true.
        passwordFreeCheck.setChecked(false);

        ResourceUtil.init();
        passwordFreeCheck.setButtonDrawable(ResourceUtil.createStateDrawable(activity, "checkbox_normal.png", "checkbox_checked.png", "checkbox_checked.png", null));
        addFeeView(passwordFreeCheck);

        // =============================================
        limitNoteView = new TextView(activity);
        LinearLayout.LayoutParams limitNoteViewParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        limitNoteViewParams.setMargins(dp(20), dp(4), dp(20), 0);
        limitNoteView.setLayoutParams(limitNoteViewParams);
        limitNoteView.setTextSize(sp(8));
        limitNoteView.setTextColor(android.graphics.Color.GRAY);
        limitNoteView.setText("\u65e5\u7d2f\u8ba1\u6d88\u8d39\u5c0f\u4e8e100\u5143\u65f6\uff0c\u514d\u8f93\u5165\u4ea4\u6613\u5bc6\u7801");
        addFeeView(limitNoteView);
    }

    @Override
    public final void onPasswordLength(int length) {
        // Fills the field with one asterisk per reported character: length 3 gives ***, and length
        // 0 clears the field.
        String mask = "";
        for (int i = 0; i < length; i++) {
            mask += "*";
        }
        passwordEdit.setText(mask);
    }

    @Override
    protected final void parseArguments() {
        super.parseArguments();

        // simkey
        DeviceInfoUtil.init();
        // Read once; an empty or UNKNOWN value becomes null so that the later TextUtils.isEmpty
        // checks treat both as absent.
        simSerial = DeviceInfoUtil.getSubscriberId(activity);
        if (simSerial.equals("") || simSerial.equals("UNKNOWN")) {
            simSerial = null;
        }

        // 跳转来源
        from = bundle.getString("from");

        // A missing from value becomes an empty string so that equals calls elsewhere never see
        // null; a present value is removed so it does not travel in the bundle to later pages.
        if (from == null) {
            from = "";
        } else {
            bundle.remove("from");
        }
    }

    @Override
    protected final void onLayoutCreated() {
        // The footer label differs between the ChangeAccountActivity case and the other cases.
        if (from.equals("ChangeAccountActivity")) {
            addFootButton("确 定");
        } else {
            addFootButton("登 录");
        }
    }

    /**
     * @description 短信发送后开始轮询
     */
    private void clearFeeContainer() {
        // The polling request carries the same device id and subscriber id that were placed in the
        // SMS body.
        DeviceInfoUtil.init();
        String phoneMac = DeviceInfoUtil.getDeviceId(activity);
        DeviceInfoUtil.init();
        String simKey = DeviceInfoUtil.getSubscriberId(activity);
        EnquiryRequest bindRequest = new EnquiryRequest("1001", "1.1", phoneMac, simKey);

        // Cancelling first keeps one task per page, and pendingAction is set before execute so
        // that a retry repeats this request.
        cancelLoadingTask();
        pendingAction = MODE_REQUEST_SMS;
        loadingTask = new PollingRequestTask(activity, createLoadingDialog());
        loadingTask.setCallback(this);
        loadingTask.execute(bindRequest, ApiConfig.SERVER_URL, generateRandomString(), false);
    }

    /**
     * @description 非银行充值请求
     */
    private void dismissDialog() {
        cancelLoadingTask();
        pendingAction = MODE_RECHARGE;

        // requestId and customerNumber come from the bundle, and accountInput comes from the last
        // bind submission.
        NonbankRechargeRequest fastPayRequest = new NonbankRechargeRequest("5006", "1.1", bundle.getString("requestId"), bundle.getString("customerNumber"), accountInput);
        loadingTask = new NonbankRechargeTask(activity, createLoadingDialog());
        loadingTask.setCallback(this);
        loadingTask.execute(fastPayRequest, ApiConfig.SERVER_URL, generateRandomString(), true);

    }

    private void submitBindRequestAlt() {
        accountInput = accountEdit.getText().toString();
        String passwordInput = null;
        if (securityLocked) {
            // With secure input the password is taken from Native.finish, because the field itself
            // only shows asterisks set by onPasswordLength.
            passwordInput = Native.finish();
        } else {
            passwordInput = passwordEdit.getText().toString();
        }

        DeviceInfoUtil.init();
        String phoneMac = DeviceInfoUtil.getDeviceId(activity);
        DeviceInfoUtil.init();
        String subscribeId = DeviceInfoUtil.getSubscriberId(activity);

        // An empty subscriber id is replaced by UNKNOWN here, whereas loadBundleArgs sends the
        // value as it was read.
        subscribeId = TextUtils.isEmpty(subscribeId) ? "UNKNOWN" : subscribeId;
        // BindRequest model
        DeviceInfoUtil.init();
        String simKey = subscribeId;
        String userMac = DeviceInfoUtil.getMacAddress();
        // The last argument is the inverse of the checkbox: checked sends false, unchecked sends
        // true.
        BindRequest bindRequest = new BindRequest("1003", "1.1", accountInput, passwordInput, phoneMac, simKey, "normal", userMac, passwordFreeCheck.isChecked() ? "false" : "true");

        cancelLoadingTask();
        pendingAction = MODE_SUBMIT_ALT;
        loadingTask = new BindRequestTask(activity, createLoadingDialog());
        loadingTask.setCallback(this);
        loadingTask.execute(bindRequest, ApiConfig.SERVER_URL, generateRandomString());
    }

    private void loadBundleArgs() {
        accountInput = accountEdit.getText().toString();
        String passwordInput = null;
        if (securityLocked) {
            passwordInput = Native.finish();
        } else {
            passwordInput = passwordEdit.getText().toString();
        }

        DeviceInfoUtil.init();
        String phoneMac = DeviceInfoUtil.getDeviceId(activity);
        DeviceInfoUtil.init();
        String subscribeId = DeviceInfoUtil.getSubscriberId(activity);

        // BindRequest model
        DeviceInfoUtil.init();
        String simKey = subscribeId;
        String userMac = DeviceInfoUtil.getMacAddress();
        BindRequest request = new BindRequest("1003", "1.1", accountInput, passwordInput, phoneMac, simKey, "normal", userMac, passwordFreeCheck.isChecked() ? "false" : "true");

        cancelLoadingTask();

        // Recorded before execute so that a retry touch runs loadBundleArgs again, reading the
        // current field values.
        pendingAction = MODE_SUBMIT_BIND;
        loadingTask = new BindRequestTask(activity, createLoadingDialog());
        loadingTask.setCallback(this);
        loadingTask.execute(request, ApiConfig.SERVER_URL, generateRandomString());
    }
}
