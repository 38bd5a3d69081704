/*
 * Gathers the plugin layer's shared string constants in one final class: keys for payment, card,
 * account and limit fields, values for bind and pay results, the simple names of the plugin's
 * screens, pay-mode and pay-type values, non-bank card keys and a few settings keys. The class has
 * no instance state and no methods. Every member is a public static final String initialized from
 * a literal, so other code reads the constants directly by class name, with no setup and no
 * required call order.
 */
package com.calmeto.android.biz.plugin.constants;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that
 * references it. After changing a value, the referencing classes must be recompiled as well, or
 * they keep the old text.
 */
public final class PluginConstants {

    /**
     * Only the literal values matter at run time, and they are matched exactly, case and spaces
     * included. For example, "isShow Account" and "isShowAccount" are different keys, so each
     * value must be reproduced character for character wherever the same text is expected.
     */
    public static final String NO_ACCOUNT_PAGER = "noAccountPager";
    public static final String BANK_CARD_NO = "bankCardNo";
    public static final String BANK_ID = "bankId";
    public static final String BANK_NAME = "bankName";
    public static final String ID_CARD_TYPE = "idCardType";
    public static final String ID_CARD = "idCard";
    public static final String BANK_PHONE = "bankPhone";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String CVV2 = "cvv2";
    public static final String REQUEST_ID = "requestId";
    public static final String CUSTOMER_NUMBER = "customerNumber";
    public static final String AMOUNT = "amount";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String CHANNEL = "channel";
    public static final String APP_ID = "appId";
    public static final String TIME = "time";
    public static final String HMAC = "hmac";
    public static final String RETURN_CODE = "returnCode";
    public static final String ERR_MSG = "errMsg";
    public static final String YEEPAY_ACCOUNT = "yeepay_account";
    public static final String UID = "uid";
    public static final String IS_MEMBER = "isMember";
    public static final String IS_NEED_PWD = "isNeedPwd";
    public static final String MASTER_PHONE_NO = "masterPhoneNO";
    public static final String YEEPAY_ACCOUNTS = "yeepay_accounts";
    public static final String IS_CHECKED = "isChecked";
    public static final String PHONE_NO = "phoneNo";
    public static final String BALANCE = "balance";
    public static final String LIMIT = "limit";
    public static final String LIMIT_A = "limitA";
    public static final String LIMIT_B = "limitB";
    public static final String DAY_SUM = "daySum";
    public static final String U_LIMIT = "uLimit";
    public static final String NEED_PWD = "needPwd";
    public static final String ONE_KEY_PAY = "oneKeyPay";
    public static final String FAST_PAY_DATA = "fastPayData";
    public static final String IS_SHOW_ACCOUNT = "isShow Account";
    public static final String IS_BIND_CARD = "isBindCard";
    public static final String IS_SHOW_CREDITS = "isShow credits";
    public static final String IS_SHOW_DEBITS = "isShow debits";
    public static final String IS_SHOW_GAMES = "isShow games";
    public static final String IS_SHOW_MOBILES = "isShow mobiles";
    public static final String AVAILABLE_CREDITS = "available credits";
    public static final String AVAILABLE_DEBITS = "available debits";
    public static final String AVAILABLE_GAMES = "available games";
    public static final String AVAILABLE_MOBILES = "available mobiles";
    public static final String AVAILABLE_FEE = "available fee";
    public static final String REQUEST_DATA = "request data";
    public static final String FASTPAY_TYPE = "fastpay_type";
    public static final String FASTPAY_MOBILE_RECHARGE = "fastpay_mobileRecharge";
    public static final String MOBILE_RECHARGE_PHONE = "mobileRecharge_phone";
    public static final String MOBILE_RECHARGE_AMOUNT = "mobileRecharge_amount";
    public static final String MOBILE_RECHARGE_PAY = "mobileRecharge_pay";
    public static final String FASTPAY_PROTOCOL = "fastpay protocal";
    public static final String BIND_CARD_RESULT = "bindCardResult";
    /**
     * These are literal constants, so they are interned and == between two references to these
     * fields holds. A copy of the same text built at run time, for example one parsed from a
     * response, matches only through equals.
     */
    public static final String BIND_SUCCESS = "bindSuccess";
    public static final String BIND_FAILED = "bindFailed";
    public static final String ACCOUNT_PASSWORD = "accountPassword";
    public static final String PAY_RESULT = "payResult";
    public static final String PAY_SUCCESS = "paySuccess";
    public static final String PAY_FAILED = "payFailed";
    /**
     * CAN_GET and CANNOT_GET hold literal phrases, and one of them contains an apostrophe and a
     * space. Any code that writes or compares them must keep that exact text, because a near match
     * such as "cant get" is a different value.
     */
    public static final String IMSI = "imsi";
    public static final String CAN_GET = "can get";
    public static final String CANNOT_GET = "can't get";
    public static final String BACK_VIEW_ID = "backViewId";
    public static final String FROM = "from";

    /**
     * These are plain-text copies of screen class names, not Class references. Renaming an
     * activity class leaves these strings unchanged, and the compiler does not check that a value
     * still matches a class.
     */
    public static final String GUIDER_ACTIVITY = "GuiderActivity";
    public static final String FAST_PAY_ACTIVITY = "FasyPayActivity";
    public static final String FAST_PAY_BANK_INFO_ACTIVITY = "FastPayBankInfoActivity";
    public static final String AUTH_ACTIVITY = "AuthActivity";
    public static final String SMS_VERIFICATION_ACTIVITY = "SMSVerificationActivity";
    public static final String REGISTER_AND_BIND_CARD_ACTIVITY = "RegisterAndBindCardActivity";
    public static final String FAST_PAY_PAY_RESULT_ACTIVITY = "FastPayPayResultActivity";
    public static final String FAST_PAY_BANK_LIST_ACTIVITY = "FastPayBankListActivity";
    public static final String FAST_PAY_NO_ACCOUNT_ACTIVITY = "FastPayNoAccountActivity";
    public static final String CHANGE_ACCOUNT_ACTIVITY = "ChangeAccountActivity";
    public static final String NON_BANK_CARD_PAY_ACTIVITY = "NonBankCardPayActivity";

    public static final String PAY_MODE = "payMode";
    /**
     * Several values here are lowercase phrases with spaces, such as "binded card pay" and "member
     * pay", rather than copies of their field names. Code that stores or compares them must use
     * the literal text, not a form derived from the field name.
     */
    public static final String BOUND_CARD_PAY = "binded card pay";
    public static final String NO_BIND_CARD_PAY = "no bindcard pay";
    public static final String MEMBER_PAY = "member pay";
    public static final String PAY_TYPE = "payType";
    public static final String ACCOUNT_PAY_TYPE = "accountPayType";
    public static final String RECHARGE_PAY_TYPE = "rechargePayType";
    public static final String FAST_PAY_PAY_TYPE = "fastPayPayType";
    public static final String OTHER_BANK_PAY_TYPE = "otherBankPayType";
    public static final String FAST_PAY_ID = "fastPayId";
    public static final String PWD = "pwd";
    public static final String MEMBER_RECHARGE_IS_FAST_PAY = "memberRechargeIsFastPay";
    public static final String MEMBER_RECHARGE_AMOUNT = "memberRechargeAmount";
    public static final String TRX_PWD_VERIFY = "trxPwdVerify";
    public static final String START_ACTIVITY = "start activitiy";
    public static final String NO_ACCOUNT_VIEW = "NoAccountView";
    public static final String NONBANK_CARD_NAME = "nonbankCardName";
    public static final String NONBANK_CARD_FRPID = "nonbankCardFrpid";
    public static final String NONBANK_CARD_DENS = "nonbankCardDens";
    public static final String NONBANK_RESULT_2 = "nonbankResult2";
    public static final String NONBANK_BUSY = "nonbankBusy";
    public static final String NONBANK_RECHARGE_SUCCEED = "nonbankRechargeSucceed";
    public static final String NONBANK_PAY_RESULT = "NonbankPayResult";
    public static final String CP_NUMBER = "cp_number";

    /**
     * YEEPAY_SETTING and the PAY_SUCCESS_* fields close the list. The three PAY_SUCCESS_* values
     * are lowercase phrases with spaces, so the same spacing is required wherever they are
     * matched.
     */
    public static final String PP = "pp";
    public static final String YEEPAY_SETTING = "yeepay_setting";
    public static final String PAY_SUCCESS_NAME = "pay success name";
    public static final String PAY_SUCCESS_ID = "pay success id";
    public static final String PAY_SUCCESS_DENS = "pay success dens";
    
}
