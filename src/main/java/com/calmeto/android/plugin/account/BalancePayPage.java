/*
 * Builds and drives a checkout page that shows an order amount and lets the user pay from an
 * account balance with a trade password, or hands off to a game-card or phone-card page.
 * parseArguments reads the order and account values from the shared bundle and decides which pay
 * types are offered, whether a password is asked for and whether a shortfall note appears.
 * addContent then builds the views from those values, so it relies on parseArguments having run
 * first. Selector rows open single-choice dialogs, and the confirm button either checks daily
 * limits and starts a CardPayRequestTask or pushes the card page. The task reports back through
 * onComplete, which writes the outcome into the bundle and moves to the result page or shows a
 * message.
 */
package com.calmeto.android.plugin.account;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.calmeto.android.biz.config.ApiConfig;
import com.calmeto.android.biz.tasks.payment.CardPayRequestTask;
import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.safe.Native;
import com.calmeto.android.common.util.DialogUtil;
import com.calmeto.android.common.util.LifecycleCallback;
import com.calmeto.android.common.util.Logger;
import com.calmeto.android.common.util.ResourceUtil;
import com.calmeto.android.common.view.DrawableTextView;
import com.calmeto.android.core.bank.BankCardRepository;
import com.calmeto.android.core.network.model.BaseResponse;
import com.calmeto.android.core.network.model.bankcard.BindCardResponse;
import com.calmeto.android.core.network.model.bankcard.CardPayRequest;
import com.calmeto.android.plugin.template.PayModuleView;
import com.calmeto.android.plugin.template.SDKSingleActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the LifecycleCallback of the payment task it starts, so the task's response arrives in
 * onComplete.
 */
public final class BalancePayPage extends PayModuleView implements
        LifecycleCallback {

    /**
     * The only value payStep is ever given in this class; onViewTouched resubmits the payment
     * while payStep holds it.
     */
    private static final int NO_ACTION = 0;

    private TextView balanceText;
    private ImageView divider = null;
    private LinearLayout payTypeLayout;
    private DrawableTextView amountBanner;
    private TextView productNameText;
    private TextView orderIdText;
    private TextView amountText;
    LinearLayout cardTypeLayout;
    TextView cardTypeText;
    EditText passwordInput;
    TextView insufficientText;
    private TextView payModeLabel;
    TextView payTypeText;
    private LinearLayout accountRow;
    private ImageView accountSwitchIcon;
    private TextView accountLabel;
    private AlertDialog.Builder cardTypeDialog;
    private AlertDialog.Builder payTypeDialog;
    /**
     * Current rows of cardTypes and payTypes, used to preselect the dialogs. cardTypeIndex is also
     * used as a row index into phoneCards or gameCards in onButtonClick, so it has to match the
     * array that last filled cardTypes.
     */
    int cardTypeIndex;
    int payTypeIndex;
    /**
     * Display names for the card dialog, taken from column 0 of phoneCards or gameCards; null
     * until one of the two loaders runs.
     */
    ArrayList cardTypes;
    /**
     * Pay type labels in display order: the balance option first when the balance covers the
     * amount, then game card, then phone card.
     */
    ArrayList payTypes;
    private String yeepayAccount = null;
    private String balance = null;
    private String[] yeepayAccounts = null;
    private String daySum = null;
    private String userLimit = null;
    private boolean needPwd = false;
    public String uid = null;
    /**
     * Amount minus balance, rounded to two decimals; a positive value together with a positive
     * balance adds the insufficient-balance note.
     */
    public double shortfall = 0;
    public CardPayRequestTask payTask = null;
    /**
     * True when needPwd is false and amount plus daySum stays below userLimit. When true, no
     * password field is built, the empty-password check is skipped and an empty password is sent.
     */
    boolean limitExceeded = false;
    /**
     * True when the balance option is absent and only the two card options remain; it keeps the
     * password field out and leaves the card row visible.
     */
    private boolean onlyNonBankOptions = false;
    private boolean detailsExpanded = false;
    private int payStep = NO_ACTION;
    /**
     * Rows loaded from BankCardRepository: column 0 is the display name, and columns 0 to 2 are
     * copied into the bundle as nonbankCardName, nonbankCardFrpid and nonbankCardDens before the
     * card page opens. Each array is loaded once and reloaded only while null or empty.
     */
    private String[][] phoneCards;
    private String[][] gameCards;

    @Override
    protected final void onImageViewClick() {
        // nothing to do here
    }

    /**
     * Routes clicks from the views that clearContentView registered with this page as their
     * listener.
     */
    @Override
    protected final void onOtherViewClick(final View v) {
        if (v == accountSwitchIcon || v == accountLabel) {
            // The account-switch page receives the account list, the current account and uid
            // through the same shared bundle this page reads.
            bundle.putStringArray("yeepay_accounts", yeepayAccounts);
            bundle.putString("yeepay_account", yeepayAccount);
            bundle.putString("uid", uid);
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_CHANGE_ACCOUNT, bundle));
        } else if (v == payTypeLayout) {
            // Focusing the row's text keeps its marquee running. The builder is created once and
            // reused, with its items rebuilt from payTypes and preselected at payTypeIndex on
            // every open.
            payTypeText.requestFocus();
            if (payTypeDialog == null) {
                payTypeDialog = new AlertDialog.Builder(activity);
            }
            payTypeDialog.setTitle("选择支付方式");
            payTypeDialog.setSingleChoiceItems(
                    (CharSequence[]) payTypes
                            .toArray(new CharSequence[payTypes.size()]),
                    payTypeIndex, new PayTypeClickListener(this));
            payTypeDialog.show();
        } else if (v == cardTypeLayout) {
            // Same pattern as the pay type row, with items from cardTypes preselected at
            // cardTypeIndex.
            cardTypeText.requestFocus();
            if (cardTypeDialog == null) {
                cardTypeDialog = new AlertDialog.Builder(activity);
            }
            cardTypeDialog.setTitle("选择卡类别");
            cardTypeDialog.setSingleChoiceItems(
                    (CharSequence[]) cardTypes
                            .toArray(new CharSequence[cardTypes.size()]),
                    cardTypeIndex, new BankClickListener(this));
            cardTypeDialog.show();
        } else if (v == amountBanner) {
            // Toggles the product name, order number, amount line and divider together and flips
            // the arrow, which points up while the details are shown.
            if (detailsExpanded) {
                detailsExpanded = false;
                productNameText.setVisibility(View.GONE);
                orderIdText.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                ResourceUtil.getInstance();
                amountBanner.setIndicatorDrawable(ResourceUtil.getDrawable(activity,
                        "arrow_green_down.png"));
            } else {
                detailsExpanded = true;
                productNameText.setVisibility(View.VISIBLE);
                orderIdText.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                ResourceUtil.getInstance();
                amountBanner.setIndicatorDrawable(ResourceUtil.getDrawable(activity,
                        "arrow_green_up.png"));
            }
        }

    }

    /**
     * Builds every view of the page top to bottom through addFeeView, reading amount, productName,
     * requestId, yeepayAccount, balance, payTypes, onlyNonBankOptions, limitExceeded and
     * shortfall, so all of these must be set before it runs.
     */
    private void clearContentView() {
        // banner
        ResourceUtil.getInstance();
        // The banner text has three runs colored black, green and black, so only the amount stands
        // out.
        amountBanner = new DrawableTextView(activity, ResourceUtil
                .buildColoredText(
                        new int[] { Color.rgb(0, 0, 0), Color.rgb(77, 183, 83),
                                Color.rgb(0, 0, 0) },
                        new String[] { "应付金额：", amount, " 元" }),
                true);
        amountBanner.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, dp(45)));
        amountBanner.setOnClickListener(this);
        addFeeView(amountBanner);

        // product name
        productNameText = new TextView(activity);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), dp(4), dp(20), dp(4));
        productNameText.setLayoutParams(params);
        productNameText.setText("商品名称：" + productName);
        productNameText.setTextSize(sp(10));
        productNameText.setSingleLine();
        productNameText.setTextColor(Color.parseColor("#ff6D6E71"));
        // The three detail lines and the divider start hidden; clicking the banner shows them.
        productNameText.setVisibility(View.GONE);
        addFeeView(productNameText);

        // order id
        orderIdText = new TextView(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), dp(4), dp(20), dp(4));
        orderIdText.setLayoutParams(params);
        orderIdText.setText("订单编号：" + requestId);
        orderIdText.setTextSize(sp(10));
        orderIdText.setSingleLine();
        orderIdText.setTextColor(Color.parseColor("#ff6D6E71"));
        orderIdText.setVisibility(View.GONE);
        addFeeView(orderIdText);

        // amount
        amountText = new TextView(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), dp(4), dp(20), dp(4));
        amountText.setLayoutParams(params);
        amountText.setText("应付金额：" + amount + " 元");
        amountText.setTextSize(sp(10));
        amountText.setSingleLine();
        amountText.setTextColor(Color.parseColor("#ff6D6E71"));
        amountText.setVisibility(View.GONE);
        addFeeView(amountText);

        // divide line
        divider = new ImageView(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
        divider.setLayoutParams(params);
        divider.setVisibility(View.GONE);
        ResourceUtil.getInstance();
        divider.setBackgroundDrawable(ResourceUtil.getDrawable(activity,
                "line.png"));
        addFeeView(divider);

        // yeepay account
        accountRow = new LinearLayout(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), dp(10), dp(20), dp(10));
        accountRow.setLayoutParams(params);
        accountRow.setOrientation(LinearLayout.HORIZONTAL);
        accountRow.setGravity(Gravity.CENTER_VERTICAL);

        accountLabel = new TextView(activity);
        accountLabel.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));
        accountLabel.setText("易宝账户：" + yeepayAccount);
        accountLabel.setTextColor(Color.BLACK);
        accountLabel.setTextSize(sp(12));
        accountLabel.setClickable(true);
        // Both the account label and the arrow beside it open the account-switch page.
        accountLabel.setOnClickListener(this);
        accountRow.addView(accountLabel);

        accountSwitchIcon = new ImageView(activity);
        // set layout params
        accountSwitchIcon.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ResourceUtil.getInstance();
        accountSwitchIcon.setImageBitmap(ResourceUtil.getBitmap(activity,
                "arrow_switch.png"));
        accountSwitchIcon.setOnClickListener(this);
        accountRow.addView(accountSwitchIcon);
        addFeeView(accountRow);

        // balance
        balanceText = new TextView(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), 0, dp(20), dp(10));
        balanceText.setLayoutParams(params);
        balanceText.setText("账户余额：" + balance + " 元");
        balanceText.setTextSize(sp(12));
        balanceText.setTextColor(Color.parseColor("#ff6D6E71"));
        addFeeView(balanceText);

        // pay mode
        payModeLabel = new TextView(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), 0, dp(20), dp(4));
        payModeLabel.setLayoutParams(params);
        payModeLabel.setText("支付方式：");
        payModeLabel.setTextSize(sp(12));
        payModeLabel.setTextColor(Color.BLACK);
        addFeeView(payModeLabel);

        payTypeLayout = new LinearLayout(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT, dp(45));
        params.setMargins(dp(20), dp(4), dp(20), dp(10));
        payTypeLayout.setLayoutParams(params);
        payTypeLayout.setOnClickListener(this);
        ResourceUtil.getInstance();
        payTypeLayout.setBackgroundDrawable(ResourceUtil.createStateDrawable(
                activity, "spinner_normal.png", "spinner_pressed.png", null,
                null));

        payTypeText = new TextView(activity);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(dp(4), 0, dp(55), 0);
        payTypeText.setLayoutParams(params);
        payTypeText.setTextColor(Color.BLACK);
        payTypeText.setTextSize(sp(12));
        payTypeText.setSingleLine(true);
        // payTypes must hold at least one entry here; as parseArguments builds it, it always holds
        // the two card options.
        payTypeText.setText((CharSequence) payTypes.get(0));
        payTypeText.setPadding(dp(10), 0, 0, 0);
        // A single-line marquee only scrolls while the view has focus, hence focusable in touch
        // mode plus requestFocus; cardTypeText requests focus afterwards and ends up holding it.
        payTypeText.setEllipsize(TruncateAt.MARQUEE);
        payTypeText.setMarqueeRepeatLimit(99);
        payTypeText.setFocusableInTouchMode(true);
        payTypeText.requestFocus();

        payTypeLayout.addView(payTypeText);
        addFeeView(payTypeLayout);

        cardTypeLayout = new LinearLayout(activity);
        params = new LayoutParams(LayoutParams.FILL_PARENT, dp(45));
        params.setMargins(dp(20), dp(4), dp(20), dp(10));
        cardTypeLayout.setLayoutParams(params);
        cardTypeLayout.setOnClickListener(this);
        ResourceUtil.getInstance();
        cardTypeLayout.setBackgroundDrawable(ResourceUtil.createStateDrawable(
                activity, "spinner_normal.png", "spinner_pressed.png", null,
                null));

        cardTypeText = new TextView(activity);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(dp(4), 0, dp(55), 0);
        cardTypeText.setLayoutParams(params);
        cardTypeText.setTextColor(Color.BLACK);
        cardTypeText.setTextSize(sp(12));
        cardTypeText.setSingleLine(true);
        cardTypeText.setPadding(dp(10), 0, 0, 0);
        cardTypeText.setEllipsize(TruncateAt.MARQUEE);
        cardTypeText.setMarqueeRepeatLimit(99);
        cardTypeText.setFocusableInTouchMode(true);
        cardTypeText.requestFocus();

        cardTypeLayout.addView(cardTypeText);
        addFeeView(cardTypeLayout);

        // The card list is filled only when the first pay type is a card type. When the balance
        // option comes first, cardTypes stays unfilled here and the card row is hidden below.
        if (((String) payTypes.get(0)).equals("游戏点卡")) {
            clearFeeContainer();
        } else if (((String) payTypes.get(0)).equals("手机充值卡")) {
            dismissDialog();
        }

        // The password field exists only when the balance option is offered and limitExceeded is
        // false. Otherwise passwordInput stays null. Whenever the balance option is offered, the
        // card row stays hidden, because the default selection is the balance option.
        if (!onlyNonBankOptions && !limitExceeded) {
            passwordInput = new EditText(activity);
            // When securityLocked is set, the field is bound through bindSecureInput, and
            // submitPayment then takes the password from Native.finish() rather than from the
            // field text.
            if (securityLocked) {
                bindSecureInput(passwordInput, 0, 20);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            params = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(20), dp(10), dp(20), dp(10));
            passwordInput
                    .setPadding(dp(10), dp(10), dp(10), dp(10));
            passwordInput.setLayoutParams(params);
            passwordInput.setHint("输入交易密码");
            ResourceUtil.getInstance();
            passwordInput.setBackgroundDrawable(ResourceUtil.createInputBackground(activity));
            passwordInput.setSingleLine(true);
            addFeeView(passwordInput);
        }
        if (!onlyNonBankOptions) {
            cardTypeLayout.setVisibility(View.GONE);
        }

        // Example: amount 10.00 and balance 3.50 give a shortfall of 6.5, so the note appears; a
        // zero balance never shows it. parseDouble throws if balance is null or not numeric.
        if (Double.parseDouble(balance) > 0 && shortfall > 0) {
            insufficientText = new TextView(activity);
            params = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(20), dp(4), dp(20), dp(10));
            insufficientText.setLayoutParams(params);
            insufficientText.setText("余额不足，请用其他支付方式进行支付！");
            insufficientText.setTextSize(sp(9));
            insufficientText.setTextColor(Color.GRAY);
            addFeeView(insufficientText);
        }
    }

    // Reads the account values from the bundle and builds the list of pay types.
    private void readAccountArguments() {
        // Same reading as the tail of parseArguments, except that shortfall is computed only
        // inside the balance branch, so here it ends at zero or below; amount 10 with balance 12
        // gives -2.0.
        payTypes = new ArrayList();
        payTypeIndex = 0;
        uid = bundle.getString("uid");
        yeepayAccounts = bundle.getStringArray("yeepay_accounts");
        yeepayAccount = bundle.getString("yeepay_account");
        limit = bundle.getString("limit");
        daySum = bundle.getString("daySum");
        userLimit = bundle.getString("uLimit");
        needPwd = bundle.getBoolean("needPwd");
        balance = bundle.getString("balance");
        shortfall = 0;
        if (Double.parseDouble(balance) >= Double.parseDouble(amount)) {
            payTypes.add("账户余额支付");
            shortfall = Double.parseDouble(amount) - Double.parseDouble(balance);
            shortfall = Double.valueOf(String.format(Locale.US, "%.2f", shortfall));
        }
        payTypes.add("游戏点卡");
        payTypes.add("手机充值卡");
        onlyNonBankOptions = false;

        // Without the balance option the list has exactly the two card entries, which sets
        // onlyNonBankOptions.
        if (payTypes.size() == 2
                && (((String) payTypes.get(0)).equals("游戏点卡") || ((String) payTypes
                        .get(0)).equals("手机充值卡")))
            onlyNonBankOptions = true;

        limitExceeded = false;
        // Example: needPwd false, amount 50, daySum 100, uLimit 500 gives 150 < 500, so
        // limitExceeded becomes true and no password is asked for.
        if (!needPwd
                && Double.parseDouble(amount) + Double.parseDouble(daySum) < Double
                        .parseDouble(userLimit))
            limitExceeded = true;
    }

    /**
     * Fills cardTypes with game-card names and selects the first. If the repository returns no
     * rows, cardTypes stays empty and get(0) throws IndexOutOfBoundsException.
     */
    final void clearFeeContainer() {
        if (gameCards == null || gameCards.length == 0) {
            BankCardRepository.init();
            gameCards = BankCardRepository.getGameCards();
        }
        if (cardTypes == null) {
            cardTypes = new ArrayList();
        }
        cardTypes.clear();
        for (int i = 0; i < gameCards.length; ++i) {
            cardTypes.add(gameCards[i][0]);
        }
        cardTypeIndex = 0;
        cardTypeText.setText((CharSequence) cardTypes.get(cardTypeIndex));
    }

    /**
     * Phone-card counterpart of clearFeeContainer, with the same reload rule and the same need for
     * at least one row.
     */
    final void dismissDialog() {
        if (phoneCards == null || phoneCards.length == 0) {
            BankCardRepository.init();
            phoneCards = BankCardRepository.getPhoneCardList();
        }
        if (cardTypes == null) {
            cardTypes = new ArrayList();
        }
        cardTypes.clear();
        for (int i = 0; i < phoneCards.length; ++i) {
            cardTypes.add(phoneCards[i][0]);
        }
        cardTypeIndex = 0;
        cardTypeText.setText((CharSequence) cardTypes.get(cardTypeIndex));
    }

    @Override
    protected final void onButtonClickListener() {

    }

    @Override
    public final void onPasswordLength(final int length) {
        // Builds one asterisk per character, so the field shows how many characters were entered
        // but not what they are; a length of 0 empties it. passwordInput must already exist.
        String hiddenPassword = "";
        for (int i = 0; i < length; ++i) {
            hiddenPassword += "*";
        }
        passwordInput.setText(hiddenPassword);
    }

    /**
     * Returns false and prompts when a password is required (limitExceeded false) but the field is
     * empty; onButtonClick applies the same test inline.
     */
    private boolean checkPassword() {
        boolean valid = true;
        if (!limitExceeded && TextUtils.isEmpty(passwordInput.getText())) {
            DialogUtil.dismissLoading();
            DialogUtil.showMessage(activity, "请输入支付密码");
            valid = false;
        }
        return valid;
    }

    @Override
    protected final void onLayoutCreated() {
        addFootButton("确 定");
    }

    @Override
    protected final void onButtonClick(final View v) {
        hideKeyboard();
        // Read fresh from the bundle on each click; the local amount and daySum shadow the fields
        // of the same names.
        String yb_account = bundle.getString("yeepay_account");
        String masterPhoneNO = bundle.getString("masterPhoneNO");
        String limitA = bundle.getString("limitA");
        String limitB = bundle.getString("limitB");
        String amount = bundle.getString("amount");
        String daySum = bundle.getString("daySum");
        // 账户余额支付
        if (((String) payTypes.get(payTypeIndex)).equals("账户余额支付")) {
            // The daily cap depends on the account: limitB when the selected account equals
            // masterPhoneNO, limitA otherwise. Example: amount 50, daySum 960 and limitB 1000 give
            // 1010 > 1000, so payment is refused and payResult becomes payFailed. A total equal to
            // the cap passes.
            if (yb_account.equals(masterPhoneNO)) {
                if (Double.parseDouble(amount) + Double.parseDouble(daySum) > Double
                        .parseDouble(limitB)) {
                    DialogUtil.dismissLoading();
                    DialogUtil
                            .showMessage(
                                    activity,
                                    "已经超过日交易限额，无法在进行支付，请尝试用其他账户支付！");
                    bundle.putString("payResult", "payFailed");
                    return;
                }
            } else {
                if (Double.parseDouble(amount) + Double.parseDouble(daySum) > Double
                        .parseDouble(limitA)) {
                    DialogUtil.dismissLoading();
                    DialogUtil
                            .showMessage(
                                    activity,
                                    "已经超过日交易限额，无法在进行支付，请尝试用其他账户支付！");
                    bundle.putString("payResult", "payFailed");
                    return;
                }

            }
            boolean cancel = false;
            // When limitExceeded is true, an empty field is accepted and submitPayment sends an
            // empty password.
            if (!limitExceeded && TextUtils.isEmpty(passwordInput.getText())) {
                DialogUtil.dismissLoading();
                DialogUtil.showMessage(activity, "请输入支付密码");
                cancel = true;
            }
            if (!cancel) {
                submitPayment();
            }
        } else {
            // cardTypeIndex is used as a row index into the array for the chosen pay type.
            if (((String) payTypes.get(payTypeIndex)).equals("手机充值卡")) {
                bundle.putString("nonbankCardName",
                        phoneCards[cardTypeIndex][0]);
                bundle.putString("nonbankCardFrpid",
                        phoneCards[cardTypeIndex][1]);
                bundle.putString("nonbankCardDens",
                        phoneCards[cardTypeIndex][2]);
            } else if (((String) payTypes.get(payTypeIndex)).equals("游戏点卡")) {
                bundle.putString("nonbankCardName", gameCards[cardTypeIndex][0]);
                bundle.putString("nonbankCardFrpid", gameCards[cardTypeIndex][1]);
                bundle.putString("nonbankCardDens", gameCards[cardTypeIndex][2]);
            }
            // Card payments are finished on that page; this page sends no request for them.
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_NON_BANK_CARD_PAY, bundle));
        }
    }

    /**
     * Fills a CardPayRequest from the order fields and the account, then starts the task whose
     * result arrives in onComplete.
     */
    private void submitPayment() {
        bundle.putString("payType", "accountPayType");
        final CardPayRequest payRequest = new CardPayRequest("2001", "1.1");
        payRequest.customerNumber = customerNumber;
        payRequest.uid = uid;
        payRequest.amount = amount;
        payRequest.productName = productName;
        payRequest.productDesc = productDesc;
        payRequest.appId = appId;
        payRequest.requestId = requestId;
        payRequest.time = time;
        payRequest.yeepayAccount = yeepayAccount;
        payRequest.hmac = hmac;
        // Password source: empty when limitExceeded is true, Native.finish() when securityLocked
        // is set, otherwise the field text.
        if (limitExceeded) {
            payRequest.payPassword = "";
        } else {
            if (securityLocked) {
                payRequest.payPassword = Native.finish();
            } else {
                payRequest.payPassword = passwordInput.getText().toString();
            }
        }

        // Any previous loadingTask goes to cancelLoadingTask before the field is overwritten, so
        // its reference is not lost while it may still be running.
        cancelLoadingTask();

        payStep = NO_ACTION;
        loadingTask = new CardPayRequestTask(activity, createLoadingDialog());
        loadingTask.setCallback(this);
        // The task gets the request, the server URL and a freshly generated random string; because
        // this page is its callback, the response comes back to onComplete.
        loadingTask.execute(
                new Object[] { payRequest, ApiConfig.SERVER_URL,
                        generateRandomString() });
    }

    @Override
    protected final void onViewTouched(final View v, final int status) {
        super.onViewTouched(v, status);
        // A status of 0 resubmits the payment after the base handling; payStep is set only to
        // NO_ACTION in this class, so the switch always takes that case.
        if (status == 0) {
            switch (payStep) {
            case NO_ACTION:
                submitPayment();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final void onComplete(final Object response) {
        BaseResponse resp = (BaseResponse) response;
        // Status 0 counts as success only for a BindCardResponse; a status-0 response of any other
        // type leaves the page as it is.
        if (resp.statusCode == 0) {
            Logger.log("member pay succeed nCode :" + resp.statusCode);
            if (response instanceof BindCardResponse) {
                Logger.log("resp instanceof MemberPayResponse");
                bundle.putString("payResult", "paySuccess");
                bundle.putString("payMode", "binded card pay");
                bundle.putString("returnCode", String.valueOf(resp.statusCode));
                bundle.putString("errMsg", resp.message);
                bundle.putString("time", resp.time);
                bundle.putString("hmac",
                        ((BindCardResponse) resp).hmac);
                bundle.putString("balance",
                        ((BindCardResponse) response).balance);
                activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_PAY_SUCCESS, bundle));
            }
        } else if (resp.statusCode == -10001 || resp.statusCode == -1) {
            // These two codes go to the base class error dialog rather than to a message.
            showErrorDialog();
        } else if (resp.statusCode == 505 || resp.statusCode == 514) {
            // passwordInput is null when the field was never built; when it exists, it is cleared
            // so the user has to type the password again.
            if (passwordInput != null) {
                passwordInput.setText("");
            }
            DialogUtil.dismissLoading();
            DialogUtil.showMessage(activity, resp.message);
        } else if (resp.statusCode == 537) {
            // Records payFailed with the code, message and time but no hmac or balance, and still
            // pushes the same result page that success uses.
            bundle.putString("payResult", "payFailed");
            bundle.putString("payMode", "binded card pay");
            bundle.putString("returnCode", String.valueOf(resp.statusCode));
            bundle.putString("errMsg", resp.message);
            bundle.putString("time", resp.time);
            activity.pushPage(new PageMessage(SDKSingleActivity.PAGE_PAY_SUCCESS, bundle));
        } else {
            DialogUtil.dismissLoading();
            DialogUtil.showMessage(activity, resp.message);
        }
    }

    @Override
    public final boolean canGoBack() {
        // Back is always consumed here: openGuider runs and false is returned.
        openGuider();
        return false;
    }

    @Override
    protected final void addContent() {
        // Adds the service button before the page body.
        addServiceButton();

        clearContentView();
    }

    @Override
    protected final void parseArguments() {
        // Reads the order and account values and decides the pay types, the shortfall and the
        // password rule that clearContentView relies on.
        super.parseArguments();

        customerNumber = bundle.getString("customerNumber");
        productDesc = bundle
                .getString("productDesc");
        productName = bundle
                .getString("productName");
        requestId = bundle
                .getString("requestId");
        amount = bundle
                .getString("amount");
        appId = bundle
                .getString("appId");
        time = bundle.getString("time");
        hmac = bundle.getString("hmac");
        payTypes = new ArrayList();
        payTypeIndex = 0;
        uid = bundle.getString("uid");
        yeepayAccounts = bundle.getStringArray("yeepay_accounts");
        yeepayAccount = bundle.getString("yeepay_account");
        limit = bundle.getString("limit");
        daySum = bundle.getString("daySum");
        userLimit = bundle.getString("uLimit");
        needPwd = bundle.getBoolean("needPwd");
        balance = bundle.getString("balance");
        shortfall = 0;
        // Locale.US keeps a dot as the decimal separator, so Double.valueOf can parse the
        // formatted text. Example: amount 10 and balance 3.456 give 6.544, formatted as 6.54.
        shortfall = Double.parseDouble(amount) - Double.parseDouble(balance);
        shortfall = Double.valueOf(String.format(Locale.US, "%.2f", shortfall));
        // The balance option is offered only when the balance covers the whole amount; equal
        // values count as covered.
        if (Double.parseDouble(balance) >= Double.parseDouble(amount)) {
            payTypes.add("账户余额支付");
        }
        payTypes.add("游戏点卡");
        payTypes.add("手机充值卡");
        onlyNonBankOptions = false;

        if (payTypes.size() == 2
                && (((String) payTypes.get(0)).equals("游戏点卡") || ((String) payTypes
                        .get(0)).equals("手机充值卡")))
            onlyNonBankOptions = true;

        limitExceeded = false;
        // Same rule as in readAccountArguments: if no password is needed and the day's total stays
        // under uLimit, limitExceeded is true.
        if (!needPwd
                && Double.parseDouble(amount) + Double.parseDouble(daySum) < Double
                        .parseDouble(userLimit))
            limitExceeded = true;
    }
}
