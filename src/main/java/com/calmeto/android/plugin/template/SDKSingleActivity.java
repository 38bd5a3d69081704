/*
 * Hosts all pages in one activity. initPages pushes the first page, choosing the no-account page
 * or the fast pay page from the account extra of the launching intent. createPage turns each
 * PageMessage into a new PayModuleView subclass with its scroll mode and bundle set, and records
 * it in currentPage. Before building the next page, createPage checks the current page's
 * securityLocked flag. onActivityResult handles request code 0, the code SafeKeyboardTouchListener
 * uses to start the secure keyboard, and reports the outcome to currentPage.
 */
package com.calmeto.android.plugin.template;

import android.content.Intent;
import android.text.TextUtils;

import com.calmeto.android.common.activity.single.PageMessage;
import com.calmeto.android.common.activity.single.SinglePage;
import com.calmeto.android.common.activity.single.SingleActivity;
import com.calmeto.android.common.safe.Native;
import com.calmeto.android.plugin.account.BalancePayPage;
import com.calmeto.android.plugin.account.BindAccountPage;
import com.calmeto.android.plugin.account.ChangeAccountPage;
import com.calmeto.android.plugin.account.NonBankCardNotifyView;
import com.calmeto.android.plugin.account.NonBankCardPayPage;
import com.calmeto.android.plugin.account.NonBankCardRechargeResultView;
import com.calmeto.android.plugin.account.NonBankCardTypeView;
import com.calmeto.android.plugin.account.NonBankPayResultView;
import com.calmeto.android.plugin.account.PaySuccessPage;
import com.calmeto.android.plugin.account.RechargePasswordPage;
import com.calmeto.android.plugin.fastpay.module.BankCardInfoPage;
import com.calmeto.android.plugin.fastpay.module.CardPage;
import com.calmeto.android.plugin.fastpay.module.FastPayAuthPage;
import com.calmeto.android.plugin.fastpay.module.FastPayBankListView;
import com.calmeto.android.plugin.fastpay.module.FastPayNoAccountView;
import com.calmeto.android.plugin.fastpay.module.FeePage;
import com.calmeto.android.plugin.fastpay.module.PayResultPage;
import com.calmeto.android.plugin.fastpay.module.ProtocolPage;
import com.calmeto.android.plugin.fastpay.module.RegisterAndBindCardPage;
import com.calmeto.android.plugin.fastpay.module.SmsVerifyPage;
import com.calmeto.android.plugin.module.FastPayPage;
import com.calmeto.android.plugin.module.NoAccountView;

public class SDKSingleActivity extends SingleActivity {

    // page types handled by createPage
    public static final int PAGE_FAST_PAY_NO_ACCOUNT = 0;
    public static final int PAGE_BANK_CARD_INFO = 1;
    public static final int PAGE_SMS_VERIFY = 2;
    public static final int PAGE_PAY_RESULT = 3;
    public static final int PAGE_PROTOCOL = 4;
    public static final int PAGE_FAST_PAY_AUTH = 5;
    public static final int PAGE_REGISTER_AND_BIND_CARD = 6;
    public static final int PAGE_FEE = 7;
    public static final int PAGE_CARD = 8;
    public static final int PAGE_FAST_PAY_BANK_LIST = 9;
    public static final int PAGE_BANK = 10;
    public static final int PAGE_BIND_ACCOUNT = 11;
    public static final int PAGE_RECHARGE_PASSWORD = 12;
    public static final int PAGE_CHANGE_ACCOUNT = 13;
    public static final int PAGE_NON_BANK_CARD_PAY = 14;
    public static final int PAGE_NON_BANK_CARD_TYPE = 15;
    public static final int PAGE_NON_BANK_PAY_RESULT = 16;
    public static final int PAGE_BALANCE_PAY = 17;
    public static final int PAGE_PAY_SUCCESS = 18;
    public static final int PAGE_NON_BANK_CARD_NOTIFY = 19;
    public static final int PAGE_NON_BANK_CARD_RECHARGE_RESULT = 20;
    /**
     * initPages only ever pushes PAGE_NO_ACCOUNT or PAGE_FAST_PAY.
     */
    public static final int PAGE_NO_ACCOUNT = 21;
    public static final int PAGE_FAST_PAY = 22;

    /**
     * One field per page type, each holding the page most recently built for its id. Each field is
     * written and read only in its own case of createPage.
     */
    private FastPayNoAccountView fastPayNoAccountView = null;
    private BankCardInfoPage bankCardInfoPage = null;
    private SmsVerifyPage smsVerifyPage = null;
    private PayResultPage payResultPage = null;
    private ProtocolPage protocolPage = null;
    private FastPayAuthPage fastPayAuthPage = null;
    private RegisterAndBindCardPage registerAndBindCardPage = null;
    private FeePage feePage = null;
    private CardPage cardPage = null;
    private FastPayBankListView fastPayBankListView = null;
    /**
     * Typed ChangeAccountPage: PAGE_BANK and PAGE_CHANGE_ACCOUNT build the same page class but
     * keep it in separate fields.
     */
    private ChangeAccountPage bankPage = null;
    private BindAccountPage bindAccountPage = null;
    private RechargePasswordPage rechargePasswordPage = null;
    private ChangeAccountPage changeAccountPage = null;
    private NonBankCardPayPage nonBankCardPayPage = null;
    private NonBankCardTypeView nonBankCardTypeView = null;
    private NonBankPayResultView nonBankPayResultView = null;
    private BalancePayPage balancePayPage = null;
    private PaySuccessPage paySuccessPage = null;
    private NonBankCardNotifyView nonBankCardNotifyView = null;
    private NonBankCardRechargeResultView nonBankCardRechargeResultView = null;
    private NoAccountView noAccountView = null;
    private FastPayPage fastPayPage = null;

    /**
     * The page last returned by createPage, and null until the first page is created.
     * onActivityResult reports to it, and createPage checks its securityLocked flag.
     */
    PayModuleView currentPage = null;

    @Override
    protected final void initPages() {
        // getStringExtra returns null when the extra is missing, and TextUtils.isEmpty treats null
        // and an empty string alike, so both lead to the no-account page. The whole extras bundle,
        // possibly null, becomes the page bundle; parseArguments replaces a null bundle with an
        // empty one.
        Intent intent = getIntent();
        if (TextUtils.isEmpty(intent.getStringExtra("yeepay_account"))) {
            // 无账户
            pushPage(new PageMessage(SDKSingleActivity.PAGE_NO_ACCOUNT, intent.getExtras()));

        } else {
            pushPage(new PageMessage(SDKSingleActivity.PAGE_FAST_PAY, intent.getExtras()));
        }
    }

    @Override
    protected final SinglePage createPage(PageMessage message) {

        // Stays null for an id that no case matches.
        PayModuleView result = null;
        // the page being left releases the native secure state it held
        if (currentPage != null && currentPage.securityLocked) {
            // This runs before the id is checked, so an unknown id still triggers it, but only
            // when the previous page has set securityLocked.
            Native.release();
        }
        switch (message.id) {
            // Clearing the field first means the null check always passes, so every message builds
            // a fresh page and no earlier instance is reused.
            case PAGE_FAST_PAY_NO_ACCOUNT:
                fastPayNoAccountView = null;
                if (fastPayNoAccountView == null) {
                    fastPayNoAccountView = new FastPayNoAccountView();
                    // Built without a ScrollView, so its section takes the leftover height through
                    // its own weight.
                    fastPayNoAccountView.setScrollable(false);
                }
                // The page reads this bundle in parseArguments when its view is built.
                fastPayNoAccountView.setBundle(message.bundle);
                currentPage = fastPayNoAccountView;
                break;
            case PAGE_BANK_CARD_INFO:
                bankCardInfoPage = null;
                if (bankCardInfoPage == null) {
                    bankCardInfoPage = new BankCardInfoPage();
                    // A scrolling page wraps its section in a ScrollView that takes the leftover
                    // height.
                    bankCardInfoPage.setScrollable(true);
                }
                bankCardInfoPage.setBundle(message.bundle);
                currentPage = bankCardInfoPage;
                break;
            case PAGE_SMS_VERIFY:

                smsVerifyPage = null;
                if (smsVerifyPage == null) {
                    smsVerifyPage = new SmsVerifyPage();
                    smsVerifyPage.setScrollable(true);
                }
                smsVerifyPage.setBundle(message.bundle);
                currentPage = smsVerifyPage;
                break;
            // Result pages differ in scroll mode: PAGE_PAY_RESULT scrolls, while
            // PAGE_NON_BANK_PAY_RESULT, PAGE_PAY_SUCCESS and PAGE_NON_BANK_CARD_RECHARGE_RESULT do
            // not.
            case PAGE_PAY_RESULT:

                payResultPage = null;
                if (payResultPage == null) {
                    payResultPage = new PayResultPage();
                    payResultPage.setScrollable(true);
                }
                payResultPage.setBundle(message.bundle);
                currentPage = payResultPage;
                break;
            case PAGE_PROTOCOL:

                protocolPage = null;
                if (protocolPage == null) {
                    protocolPage = new ProtocolPage();
                    protocolPage.setScrollable(true);
                }
                protocolPage.setBundle(message.bundle);
                currentPage = protocolPage;
                break;
            case PAGE_FAST_PAY_AUTH:
                fastPayAuthPage = null;
                if (fastPayAuthPage == null) {
                    fastPayAuthPage = new FastPayAuthPage();
                    fastPayAuthPage.setScrollable(true);
                }
                fastPayAuthPage.setBundle(message.bundle);
                currentPage = fastPayAuthPage;
                break;
            case PAGE_REGISTER_AND_BIND_CARD:
                registerAndBindCardPage = null;
                if (registerAndBindCardPage == null) {
                    registerAndBindCardPage = new RegisterAndBindCardPage();
                    registerAndBindCardPage.setScrollable(true);
                }
                registerAndBindCardPage.setBundle(message.bundle);
                currentPage = registerAndBindCardPage;
                break;
            case PAGE_FEE:
                feePage = null;
                if (feePage == null) {
                    feePage = new FeePage();
                    feePage.setScrollable(true);
                }
                feePage.setBundle(message.bundle);
                currentPage = feePage;
                break;
            case PAGE_CARD:
                cardPage = null;
                if (cardPage == null) {
                    cardPage = new CardPage();
                    cardPage.setScrollable(true);
                }
                cardPage.setBundle(message.bundle);
                currentPage = cardPage;
                break;
            case PAGE_FAST_PAY_BANK_LIST:
                fastPayBankListView = null;
                if (fastPayBankListView == null) {
                    fastPayBankListView = new FastPayBankListView();
                    fastPayBankListView.setScrollable(false);
                }
                fastPayBankListView.setBundle(message.bundle);
                currentPage = fastPayBankListView;
                break;
            // Builds a ChangeAccountPage without scrolling, the same class and mode as
            // PAGE_CHANGE_ACCOUNT; only the field and the id differ.
            case PAGE_BANK:
                bankPage = null;
                if (bankPage == null) {
                    bankPage = new ChangeAccountPage();
                    bankPage.setScrollable(false);
                }
                bankPage.setBundle(message.bundle);
                currentPage = bankPage;
                break;
            case PAGE_BIND_ACCOUNT:
                bindAccountPage = null;
                if (bindAccountPage == null) {
                    bindAccountPage = new BindAccountPage();
                    bindAccountPage.setScrollable(true);
                }
                bindAccountPage.setBundle(message.bundle);
                currentPage = bindAccountPage;
                break;
            case PAGE_RECHARGE_PASSWORD:
                rechargePasswordPage = null;
                if (rechargePasswordPage == null) {
                    rechargePasswordPage = new RechargePasswordPage();
                    rechargePasswordPage.setScrollable(true);
                }
                rechargePasswordPage.setBundle(message.bundle);
                currentPage = rechargePasswordPage;
                break;
            // Stored in changeAccountPage rather than bankPage, so the two ids never share an
            // instance.
            case PAGE_CHANGE_ACCOUNT:
                changeAccountPage = null;
                if (changeAccountPage == null) {
                    changeAccountPage = new ChangeAccountPage();
                    changeAccountPage.setScrollable(false);
                }
                changeAccountPage.setBundle(message.bundle);
                currentPage = changeAccountPage;
                break;
            case PAGE_NON_BANK_CARD_PAY:
                nonBankCardPayPage = null;
                if (nonBankCardPayPage == null) {
                    nonBankCardPayPage = new NonBankCardPayPage();
                    nonBankCardPayPage.setScrollable(false);
                }
                nonBankCardPayPage.setBundle(message.bundle);
                currentPage = nonBankCardPayPage;
                break;
            case PAGE_NON_BANK_CARD_TYPE:
                nonBankCardTypeView = null;
                if (nonBankCardTypeView == null) {
                    nonBankCardTypeView = new NonBankCardTypeView();
                    nonBankCardTypeView.setScrollable(false);
                }
                nonBankCardTypeView.setBundle(message.bundle);
                currentPage = nonBankCardTypeView;
                break;
            case PAGE_NON_BANK_PAY_RESULT:
                nonBankPayResultView = null;
                if (nonBankPayResultView == null) {
                    nonBankPayResultView = new NonBankPayResultView();
                    nonBankPayResultView.setScrollable(false);
                }
                nonBankPayResultView.setBundle(message.bundle);
                currentPage = nonBankPayResultView;
                break;
            case PAGE_BALANCE_PAY:
                balancePayPage = null;
                if (balancePayPage == null) {
                    balancePayPage = new BalancePayPage();
                    balancePayPage.setScrollable(true);
                }
                balancePayPage.setBundle(message.bundle);
                currentPage = balancePayPage;
                break;
            case PAGE_PAY_SUCCESS:
                paySuccessPage = null;
                if (paySuccessPage == null) {
                    paySuccessPage = new PaySuccessPage();
                    paySuccessPage.setScrollable(false);
                }
                paySuccessPage.setBundle(message.bundle);
                currentPage = paySuccessPage;
                break;
            case PAGE_NON_BANK_CARD_NOTIFY:
                nonBankCardNotifyView = null;
                if (nonBankCardNotifyView == null) {
                    nonBankCardNotifyView = new NonBankCardNotifyView();
                    nonBankCardNotifyView.setScrollable(false);
                }
                nonBankCardNotifyView.setBundle(message.bundle);
                currentPage = nonBankCardNotifyView;
                break;
            case PAGE_NON_BANK_CARD_RECHARGE_RESULT:
                nonBankCardRechargeResultView = null;
                if (nonBankCardRechargeResultView == null) {
                    nonBankCardRechargeResultView = new NonBankCardRechargeResultView();
                    nonBankCardRechargeResultView.setScrollable(false);
                }
                nonBankCardRechargeResultView.setBundle(message.bundle);
                currentPage = nonBankCardRechargeResultView;
                break;
            // initPages pushes this page first when the account extra is empty.
            case PAGE_NO_ACCOUNT:
                noAccountView = null;
                if (noAccountView == null) {
                    noAccountView = new NoAccountView();
                    noAccountView.setScrollable(false);
                }
                noAccountView.setBundle(message.bundle);
                currentPage = noAccountView;
                break;
            // initPages pushes this page first when the account extra is set.
            case PAGE_FAST_PAY:
                fastPayPage = null;
                if (fastPayPage == null) {
                    fastPayPage = new FastPayPage();
                    fastPayPage.setScrollable(true);
                }
                fastPayPage.setBundle(message.bundle);
                currentPage = fastPayPage;
                break;
            // An id outside 0 to 22 returns null and leaves currentPage unchanged, although the
            // security release above may already have run.
            default:
                return result;
        }
        // Every matched case sets currentPage, so the returned page and currentPage are the same
        // object.
        result = currentPage;
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one SafeKeyboardTouchListener passes to startActivityForResult.
        // The result goes to currentPage, the page created last, so that page must still be the
        // one that opened the keyboard.
        if (requestCode == 0) {
            // the keyboard is closed: the page may open it again
            currentPage.keyboardOpened = false;
            // keyboardOpened is cleared for every result code, including a cancelled keyboard;
            // only result code 99 carries a length.
            if (resultCode == 99) {
                // pwdLen defaults to 0 when the extra is absent, and data must be non-null
                // whenever the result code is 99.
                int l = data.getIntExtra("pwdLen", 0);
                currentPage.onPasswordLength(l);
            }
        }
    }

}
