/*
 * Builds the payment-result screen from bundle arguments and decides what the footer button does
 * next. parseArguments fills the fields that addContent and onLayoutCreated read, so it must run
 * before them; it dereferences payResult, so the bundle must carry that key. The button either
 * closes through openGuider, pushes the card-auth page, or starts a member request, and the
 * agreement link starts a protocol request. Both requests report to onComplete, and step remembers
 * which one was sent last, so a positive dialog answer in onViewTouched can resend it.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeto.android.core.network.model.bankcard.ProtocolResponse;
import com.calmeto.android.core.network.model.bankcard.ReportErrorResponse;
import com.calmeto.android.core.network.model.bankcard.ReportRequest;
import com.calmeto.android.core.network.model.bankcard.ServiceRequest;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.task.member.MemberCheckTask;
import com.calmeto.android.biz.task.member.YeepayMemberTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.PreferenceUtil;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

public final class PayResultPage extends PayModuleView implements CompoundButton.OnCheckedChangeListener, LifecycleCallback
{
    /**
     * Value of step while the member request built by loadBundleArgs is the latest one sent; 0
     * stands for the protocol request sent by clearContentView.
     */
    private static final int STEP_MEMBER_CHECK = 1;

    /**
     * Written just before each request goes out and read only by onViewTouched to choose which
     * request to repeat; starts at 0.
     */
    private int step = 0;

    /**
     * Ids assigned with setId; only BENEFIT_LABEL_ID, BENEFIT_TEXT_ID and AGREE_TEXT_ID are used
     * as RelativeLayout anchors inside benefitPanel, so they must stay distinct from each other
     * and from AGREEMENT_LINK_ID.
     */
    private static final int TITLE_ID = 1;

    private static final int ACCOUNT_ID = 13;

    private static final int BIND_CHECKBOX_ID = 4;

    private static final int BENEFIT_LAYOUT_ID = 5;

    private static final int BENEFIT_LABEL_ID = 6;

    private static final int BENEFIT_TEXT_ID = 7;

    private static final int AGREE_TEXT_ID = 14;

    private static final int AGREEMENT_LINK_ID = 8;

    /**
     * Event value that onViewTouched treats as the positive dialog answer; any other value does
     * not trigger a resend.
     */
    private static final int DIALOG_POSITIVE = 0;

    // 标题
    private TextView titleView = null;

    // 易宝账户信息
    private TextView accountView = null;

    /**
     * Empty or null means no account, which decides whether the account row appears, which bind
     * flow the button takes and when the bind checkbox is built.
     */
    private String yeepayAccount = null;

    // 商品名称
    private TextView productNameView = null;

    // 支付结果
    private String payResult = null;

    /**
     * Compared with the literal "no bindcard pay"; onLayoutCreated calls equals on it whenever the
     * payment succeeded and bindCard is set, so it must be non-null in that case.
     */
    private String payMode = null;

    // 订单号
    private String requestId = null;

    // 订单号名称
    private TextView orderIdView = null;

    // 支付金额
    private String amount = null;

    // 支付金额名称
    private TextView amountView = null;

    // 绑卡容器
    private LinearLayout bindContainer = null;

    // 绑卡标示
    private CheckBox bindCheckBox = null;

    // 好处介绍
    private RelativeLayout benefitPanel = null;

    // 好处
    private TextView benefitLabel = null;

    // 好处说明
    private TextView benefitText = null;
    
    // 同意
    private TextView agreeText = null;

    // 协议链接,查看快捷支付协议
    private TextView agreementLink = null;

    // 错误消息
    private TextView errorView = null;

    @Override
    protected void onOtherViewClick(View clickedView)
    {
        // Of the other views, only the agreement link is acted on; clicking it sends the protocol
        // request, and a successful reply opens the protocol page.
        if (agreementLink == clickedView)
        {
            clearContentView();
        }
    }

    @Override
    public void onComplete(Object result)
    {
        // Both request types end here; the cast assumes every result is a BaseResponse, and the
        // concrete subclass tells which request answered.
        BaseResponse resp = (BaseResponse) result;

        // Status 0 is success; -10001 and -1 fall to showErrorDialog, and any other code is
        // treated as a server error and its message is shown.
        if (resp.statusCode == 0)
        {
            if (result instanceof ProtocolResponse)
            {
                String protocal = ((ProtocolResponse) result).text;

                // The protocol text reaches ProtocolPage only through this bundle entry, so the
                // key spelling must match what ProtocolPage.parseArguments reads.
                bundle.putString("fastpay protocal", protocal);
                activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_PROTOCOL, bundle));
            }
            else if (result instanceof ReportErrorResponse)
            {
                // The fee page gets bindCardResult as bindSuccess here, or as bindFailed in the
                // server-error branch below, both from the member request's reply.
                bundle.putString("bindCardResult", "bindSuccess");
                activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_FEE, bundle));
            }
        }
        else if (resp.statusCode != -10001 && resp.statusCode != -1)
        {
            // 服务器返回的错误
            DialogUtil.dismissLoading();
            DialogUtil.showMessage(activity, resp.message);

            // 绑卡失败
            if (result instanceof ReportErrorResponse)
            {
                // A failed member request still moves on to the fee page, marked bindFailed; a
                // failed protocol request only leaves the message on screen.
                bundle.putString("bindCardResult", "bindFailed");
                activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_FEE, bundle));
            }
        }
        else
        {
            // A positive answer to this dialog comes back through onViewTouched, which resends
            // whichever request step records.
            showErrorDialog();
        }
    }

    @Override
    protected void onButtonClick(View clickedView)
    {
        // Without an account a ticked box leads to the card-auth page; with an account a ticked
        // box sends the member request instead. Every other combination closes through openGuider.
        if (TextUtils.isEmpty(yeepayAccount))
        {
            // addContent builds bindCheckBox whenever bindCard and paySuccess hold and the account
            // is empty, so isChecked below always has a box in this branch.
            if (bindCard && payResult.equals("paySuccess"))
            {
                if (bindCheckBox.isChecked())
                {
                    // Tells the auth page which page sent it; that page reads the shared bundle.
                    bundle.putString("from", "FastPayPayResultActivity");

                    activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_FAST_PAY_AUTH, bundle));
                }
                else
                {
                    // 界面返回时的处理
                    openGuider();
                }
            }
            else
            {
                openGuider();
            }
        }
        else
        {
            // With an account, addContent builds the checkbox only when payMode is "no bindcard
            // pay", which this condition also requires, so the box exists before isChecked is
            // called.
            if (bindCard && payResult.equals("paySuccess") && payMode.equals("no bindcard pay"))
            {
                if (bindCheckBox.isChecked())
                {
                    // Sends the member request; its reply in onComplete opens the fee page with
                    // the bind outcome.
                    loadBundleArgs();
                }
                else
                {
                    // 界面返回时的处理
                    openGuider();
                }
            }
            else
            {
                // 界面返回时的处理
                openGuider();
            }
        }
    }

    /**
     * Sends the protocol request rather than changing any view: it sets step to 0 so a retry
     * repeats this request, and runs MemberCheckTask with the service code as written, reporting
     * to onComplete.
     */
    private void clearContentView()
    {
        // 请求快捷支付协议
        ServiceRequest mcr = new ServiceRequest("8007", "1.1");

        // Any task still held in loadingTask is cancelled before the field is replaced by the new
        // one.
        cancelLoadingTask();

        step = 0;

        loadingTask = new MemberCheckTask(activity, createLoadingDialog());

        // 监听服务返回
        loadingTask.setCallback(this);

        // 执行任务
        loadingTask.execute(mcr, ApiConfig.SERVER_URL, generateRandomString());
    }

    @Override
    protected void onViewTouched(View view, int event)
    {
        // The base handling runs for every event before the resend check.
        super.onViewTouched(view, event);

        // 只有为 0 时才重新请求
        if (event != DIALOG_POSITIVE)
        {
            return;
        }

        // 按当前步骤重新发送请求
        switch (step)
        {
            // Step 0 repeats the protocol request and step 1 repeats the member request; any other
            // step value does nothing.
            case 0:
                clearContentView();
                break;
            case STEP_MEMBER_CHECK:
                loadBundleArgs();
                break;
        }
    }

    @Override
    public boolean canGoBack()
    {
        // Back navigation finishes through openGuider, like the footer's plain finish path, and
        // false is returned in every case.
        openGuider();
        
        return false;
    }

    /**
     * 重写父类方法
     */
    @Override
    protected void addContent()
    {

        // Rows are appended in order: the optional account row, title, product name, order id and
        // amount, then either the bind section or, for a failed payment with bindCard set, the
        // failure reason.
        addServiceButton();

        // 帐号
        if (!TextUtils.isEmpty(yeepayAccount))
        {
            accountView = new TextView(activity);
            accountView.setId(ACCOUNT_ID);

            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    (ViewGroup.MarginLayoutParams) matchWrapParams);
            contentParams.setMargins(dp(20), dp(20), dp(20), 0);
            accountView.setLayoutParams(contentParams);
            accountView.setTextSize(sp(12));

            // The colour and text arrays are index-aligned: the label gets the grey colour and the
            // account name the green one.
            int[] colorText = new int[]
                {
                        Color.parseColor("#5a5a5a"), Color.rgb(77, 183, 83)
                };

            String[] sText = new String[]
                {
                        "易宝账户：", yeepayAccount
                };
            ResourceUtil.init();
            CharSequence spanableInfo = ResourceUtil.buildColoredText(colorText, sText);
            accountView.setText(spanableInfo);

            addFeeView(accountView);
        }

        // 结果
        titleView = new TextView(activity);
        titleView.setId(TITLE_ID);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) matchWrapParams);
        titleParams.setMargins(dp(20), dp(8), dp(20), 0);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.parseColor("#19820e"));
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(sp(25));
        // Any payResult other than the literal "paySuccess" is shown as a failed payment.
        if (payResult.equals("paySuccess"))
        {
            titleView.setText("付款成功！");
        }
        else
        {
            titleView.setText("付款失败！");
        }
        addFeeView(titleView);
        // 商品名称
        productNameView = new TextView(activity);
        LinearLayout.LayoutParams productNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        productNameParams.setMargins(dp(20), dp(8), dp(20), 0);
        productNameView.setLayoutParams(productNameParams);
        // productName is set in parseArguments; a missing bundle key gives null, which string
        // concatenation prints as "null".
        productNameView.setText("商品名称：" + productName);
        productNameView.setTextSize(sp(12));
        productNameView.setSingleLine();
        productNameView.setTextColor(Color.parseColor("#5a5a5a"));
        addFeeView(productNameView);

        // 订单号
        orderIdView = new TextView(activity);
        LinearLayout.LayoutParams orderIdParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        orderIdParams.setMargins(dp(20), 0, dp(20), 0);
        orderIdView.setLayoutParams(orderIdParams);
        orderIdView.setText("订单编号：" + requestId);
        orderIdView.setTextSize(sp(12));
        orderIdView.setSingleLine();
        orderIdView.setTextColor(Color.parseColor("#5a5a5a"));

        // 内容过长时以跑马灯方式滚动显示
        orderIdView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        orderIdView.setMarqueeRepeatLimit(99);
        orderIdView.setFocusableInTouchMode(true);
        orderIdView.requestFocus();

        addFeeView(orderIdView);

        amountView = new TextView(activity);
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        amountParams.setMargins(dp(20), 0, dp(20), dp(10));
        amountView.setLayoutParams(amountParams);
        // The amount is shown exactly as given in the bundle with the currency suffix appended,
        // e.g. "12.50" becomes 支付金额：12.50元.
        amountView.setText("支付金额：" + amount + "元");
        amountView.setTextSize(sp(12));
        amountView.setSingleLine();
        amountView.setTextColor(Color.parseColor("#5a5a5a"));
        addFeeView(amountView);

        // 用户是否绑定银行卡
        if (bindCard)
        {
            // The bind section appears only for a successful payment, and when an account exists
            // only if payMode is "no bindcard pay"; the empty branch below covers an account with
            // any other mode.
            if (payResult.equals("paySuccess"))
            {
                // 根据帐号以及支付模式判断是否显示绑卡
                if (!TextUtils.isEmpty(yeepayAccount) && !payMode.equals("no bindcard pay"))
                {

                }
                else
                {
                    // A horizontal row that holds only the checkbox; it is added to the page
                    // before its child is added to it.
                    bindContainer = new LinearLayout(activity);
                    LinearLayout.LayoutParams bindContainerParams = new LinearLayout.LayoutParams(
                            (ViewGroup.MarginLayoutParams) matchWrapParams);
                    bindContainerParams.setMargins(dp(20), dp(8), dp(20), 0);
                    bindContainer.setLayoutParams(bindContainerParams);
                    bindContainer.setOrientation(LinearLayout.HORIZONTAL);
                    bindContainer.setGravity(Gravity.CENTER_VERTICAL);
                    addFeeView(bindContainer);

                    LinearLayout.LayoutParams bindCheckBoxParams = new LinearLayout.LayoutParams(
                            (ViewGroup.MarginLayoutParams) wrapParams);
                    bindCheckBox = new CheckBox(activity);
                    bindCheckBox.setLayoutParams(bindCheckBoxParams);
                    bindCheckBox.setId(BIND_CHECKBOX_ID);
                    bindCheckBox.setText("银行卡绑定到手机");
                    bindCheckBox.setTextSize(sp(12));
                    bindCheckBox.setTextColor(Color.parseColor("#5a5a5a"));
                    // Starts unchecked, so the benefit panel starts hidden and a footer click goes
                    // to openGuider until the user ticks the box.
                    bindCheckBox.setChecked(false);
                    // The page itself listens; onCheckedChanged toggles benefitPanel and the
                    // footer text.
                    bindCheckBox.setOnCheckedChangeListener(this);
                    //加载图片
                    ResourceUtil.init();
                    Drawable bindCheckBoxDrawable = ResourceUtil.createStateDrawable(
                        activity, "checkbox_normal.png", "checkbox_checked.png", "checkbox_checked.png", null);

                    bindCheckBox.setButtonDrawable(bindCheckBoxDrawable);

                    bindContainer.addView(bindCheckBox);

                    // 显示绑定优惠信息
                    benefitPanel = new RelativeLayout(activity);
                    benefitPanel.setId(BENEFIT_LAYOUT_ID);

                    LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
                            (ViewGroup.MarginLayoutParams) matchWrapParams);
                    panelParams.setMargins(dp(20), dp(4), dp(20), 0);
                    benefitPanel.setLayoutParams(panelParams);

                    // 好处
                    benefitLabel = new TextView(activity);
                    benefitLabel.setId(BENEFIT_LABEL_ID);

                    RelativeLayout.LayoutParams benefitLabelParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    benefitLabel.setLayoutParams(benefitLabelParams);
                    benefitLabel.setText("好处：");
                    benefitLabel.setTextSize(sp(11));
                    benefitLabel.setTextColor(Color.parseColor("#999999"));
                    benefitPanel.addView(benefitLabel);

                    // 勾选绑卡后才显示
                    benefitPanel.setVisibility(View.GONE);

                    // 卡绑定好处
                    benefitText = new TextView(activity);
                    benefitText.setId(BENEFIT_TEXT_ID);
                    RelativeLayout.LayoutParams benefitTextParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Inside benefitPanel the benefit text sits right of the label, the agree text
                    // sits below the benefit text and lines up with the label's left edge, and the
                    // link sits right of the agree text on that same row.
                    benefitTextParams.addRule(RelativeLayout.RIGHT_OF, BENEFIT_LABEL_ID);
                    benefitText.setLayoutParams(benefitTextParams);
                    benefitText.setText("1.免输繁琐的银行卡信息\n2.手机加密码，双重安全保障");
                    // Adds 5 pixels of extra space between lines, with a line-height multiplier of
                    // 1.
                    benefitText.setLineSpacing(5, 1);
                    benefitText.setTextSize(sp(11));
                    benefitText.setTextColor(Color.parseColor("#999999"));
                    benefitPanel.addView(benefitText);
                    
                    // 同意
                    agreeText = new TextView(activity);
                    agreeText.setId(AGREE_TEXT_ID);
                    RelativeLayout.LayoutParams agreeTextParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    agreeTextParams.addRule(RelativeLayout.BELOW, BENEFIT_TEXT_ID);
                    agreeTextParams.addRule(RelativeLayout.ALIGN_LEFT, BENEFIT_LABEL_ID);
                    agreeTextParams.topMargin = dp(10);
                    agreeText.setLayoutParams(agreeTextParams);
                    agreeText.setText("同意  ");
                    agreeText.setTextSize(sp(11));
                    agreeText.setLineSpacing(5, 1);
                    agreeText.setTextColor(Color.parseColor("#999999"));
                    benefitPanel.addView(agreeText);

                    // 查看快捷支付协议链接
                    agreementLink = new TextView(activity);
                    agreementLink.setId(AGREEMENT_LINK_ID);
                    RelativeLayout.LayoutParams agreementLinkParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    agreementLinkParams.addRule(RelativeLayout.RIGHT_OF, AGREE_TEXT_ID);
                    agreementLinkParams.addRule(RelativeLayout.BELOW, BENEFIT_TEXT_ID);
                    agreementLinkParams.topMargin = dp(10);
                    agreementLink.setLayoutParams(agreementLinkParams);
                    // Underlined through HTML markup so it reads as a link; its clicks reach
                    // onOtherViewClick because of setOnClickListener(this).
                    agreementLink.setText(Html.fromHtml("<u>   银行卡快捷支付协议   </u>"));
                    agreementLink.setTextColor(Color.parseColor("#19820e"));
                    agreementLink.setOnClickListener(this);
                    agreementLink.setTextSize(sp(11));
                    benefitPanel.addView(agreementLink);

                    addFeeView(benefitPanel);
                }
            }
            else
            {
                // Only failed payments with bindCard set show a reason; an empty or missing errMsg
                // is replaced by the unknown-error text.
                String errMsg = bundle.getString("errMsg");

                errorView = new TextView(activity);
                LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams) matchWrapParams);
                errorParams.setMargins(dp(20), dp(10), dp(20), 0);
                errorView.setLayoutParams(errorParams);
                errorView.setTextColor(Color.parseColor("#999999"));
                errorView.setTextSize(sp(11));
                if (TextUtils.isEmpty(errMsg))
                {
                    errMsg = "未知错误";
                }
                errorView.setText("失败原因：" + errMsg);
                addFeeView(errorView);
            }
        }

    }

    @Override
    protected void parseArguments()
    {
        super.parseArguments();
        // Every field that addContent and onLayoutCreated read is filled here from the bundle.
        yeepayAccount = bundle.getString("yeepay_account");
        payResult = bundle.getString("payResult");
        payMode = bundle.getString("payMode");
        requestId = bundle.getString("requestId");
        amount = bundle.getString("amount");
        productName = bundle.getString("productName");
        // bindCard is overwritten only when the key is present; otherwise it keeps the value it
        // already had.
        if (bundle.containsKey("isBindCard"))
        {
            bindCard = bundle.getBoolean("isBindCard");
        }
        // payResult is dereferenced here, so the bundle must contain it.
        if (payResult.equals("paySuccess"))
        {
            String payBankName = bundle.getString("bankName");
            String payBankId = bundle.getString("bankId");
            // 保存本次支付成功的银行名称和银行编号
            PreferenceUtil.init(activity, "yeepay_setting");
            PreferenceUtil.putString("pay success name", payBankName);
            PreferenceUtil.init(activity, "yeepay_setting");
            PreferenceUtil.putString("pay success id", payBankId);
        }
    }

    @Override
    protected void onLayoutCreated()
    {
        String text = null;
        // The footer shows the bind text only when the payment succeeded, bindCard is set and
        // payMode is "no bindcard pay"; all other cases show the finish text. onCheckedChanged
        // replaces it whenever the box is toggled.
        if (payResult.equals("paySuccess"))
        {
            if (bindCard && payMode.equals("no bindcard pay"))
            {
                text = "绑 定 银 行 卡";
            }
            else
            {
                text = "完 成";
            }
        }
        else
        {
            text = "完 成";
        }
        addFootButton(text);
    }

    /**
     * 重写父类方法
     */
    @Override
    protected void onButtonClickListener()
    {
    }

    @Override
    protected LinearLayout.LayoutParams createContentLayoutParams()
    {
        // The content area fills the width and wraps its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    @Override
    protected void onImageViewClick()
    {
    }

    private void loadBundleArgs()
    {
        // Member request built with the service code as written and the account name; it is
        // reached only from the account branch of onButtonClick or as a step-1 retry.
        ReportRequest request = new ReportRequest("8003", "1.1",
                yeepayAccount, "isYeepayMember");

        cancelLoadingTask();

        // Set before execute, so that a failure answered positively in onViewTouched repeats this
        // request.
        step = STEP_MEMBER_CHECK;

        loadingTask = new YeepayMemberTask(activity, createLoadingDialog());

        // 监听回调
        loadingTask.setCallback(this);

        // 执行任务
        loadingTask.execute(request, ApiConfig.SERVER_URL, generateRandomString());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Ticking shows the benefit panel and turns the footer into the bind button; unticking
        // hides the panel and restores the finish text.
        if (isChecked)
        {
            if (buttonView == bindCheckBox)
            {
                benefitPanel.setVisibility(View.VISIBLE);
            }
            
            setButtonText("绑 定 银 行 卡");
        }
        else
        {
            if (buttonView == bindCheckBox)
            {
                // INVISIBLE keeps the panel's space, unlike the GONE it starts with, so the layout
                // does not shrink back after the first tick.
                benefitPanel.setVisibility(View.INVISIBLE);
            }
            
            setButtonText("完 成");
        }
    }
}
