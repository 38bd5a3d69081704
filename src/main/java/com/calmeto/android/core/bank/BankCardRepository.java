package com.calmeto.android.core.bank;

import android.content.Context;

/**
 * The catalogue of what the plug-in can pay with: banks (credit and savings cards) with the form
 * fields each needs, prepaid game and phone cards with their face values, the ID types, and the
 * SMS service number of each carrier. The table ships with the code, so the set-up calls have
 * nothing to load.
 */
public final class BankCardRepository {
    private static final BankCardRepository INSTANCE = new BankCardRepository();

    /** Field flags of a bank's card form, one '0'/'1' each: card number, holder, ID type and number, phone, expiry, CVV2. */
    private static final String CREDIT_FIELDS = "111111";
    private static final String SAVINGS_FIELDS = "111100";

    /** {name, bankId (no "-": the bound-card data separates its fields with it), field flags, ID-type key (its length is how many ID types the bank takes)}. */
    private static final String[][] CREDIT_BANKS = {
            {"工商银行", "ICBC_CREDIT", CREDIT_FIELDS, "1234"},
            {"建设银行", "CCB_CREDIT", CREDIT_FIELDS, "12"},
            {"招商银行", "CMB_CREDIT", CREDIT_FIELDS, "1234"},
            {"中国银行", "BOC_CREDIT", CREDIT_FIELDS, "1"},
    };
    private static final String[][] SAVINGS_BANKS = {
            {"工商银行", "ICBC", SAVINGS_FIELDS, "1234"},
            {"农业银行", "ABC", SAVINGS_FIELDS, "1"},
            {"建设银行", "CCB", SAVINGS_FIELDS, "12"},
    };
    /** {name, frpId, face values joined by '#'}. */
    private static final String[][] GAME_CARDS = {
            {"通用游戏卡", "GAMECARD", "10#20#30#50#100"},
            {"网游点卡", "NETGAME", "5#10#15#30#50#100"},
    };
    private static final String[][] PHONE_CARDS = {
            {"移动充值卡", "MOBILE", "10#20#30#50#100#300#500"},
            {"联通充值卡", "UNICOM", "20#30#50#100#300#500"},
            {"电信充值卡", "TELECOM", "50#100"},
    };
    /** {label, code}. */
    private static final String[][] ID_TYPES = {
            {"身份证", "01"},
            {"护照", "02"},
            {"军官证", "03"},
            {"港澳居民来往内地通行证", "04"},
    };
    /** SMS service numbers by carrier: 0 China Mobile, 1 China Unicom, 2 China Telecom. */
    private static final String[] SMS_NUMBERS = {"106900000001", "106900000002", "106900000003"};

    private BankCardRepository() {
    }

    public static BankCardRepository getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    public static void init(Context context) {
    }

    public static void reset() {
    }

    public static void loadBanks(Context context) {
    }

    /** Credit-card banks, {name, bankId}. */
    public static String[][] getCreditCards() {
        return columns(CREDIT_BANKS, 2);
    }

    /** Savings-card banks, {name, bankId}. */
    public static String[][] getSavingsCards() {
        return columns(SAVINGS_BANKS, 2);
    }

    /** Game cards, {name, frpId, face values}. */
    public static String[][] getGameCards() {
        return columns(GAME_CARDS, 3);
    }

    /** Phone recharge cards, {name, frpId, face values}. */
    public static String[][] getPhoneCardList() {
        return columns(PHONE_CARDS, 3);
    }

    /** The card forms of the credit-card banks, {name, bankId, field flags, ID-type key}. */
    public static String[][] getBankTable() {
        return columns(CREDIT_BANKS, 4);
    }

    /** The card forms of the savings-card banks. */
    public static String[][] getExtraBankTable() {
        return columns(SAVINGS_BANKS, 4);
    }

    /** The first count ID types, {label, code}. */
    public static String[][] getIdTypes(int count) {
        String[][] types = new String[Math.max(1, Math.min(count, ID_TYPES.length))][];
        for (int i = 0; i < types.length; i++) {
            types[i] = ID_TYPES[i].clone();
        }
        return types;
    }

    /** The number that takes a carrier's registration SMS (null for an unknown carrier). */
    public static String getSmsNumber(int carrier) {
        return carrier >= 0 && carrier < SMS_NUMBERS.length ? SMS_NUMBERS[carrier] : null;
    }

    private static String[][] columns(String[][] table, int count) {
        String[][] rows = new String[table.length][];
        for (int i = 0; i < table.length; i++) {
            rows[i] = java.util.Arrays.copyOf(table[i], count);
        }
        return rows;
    }
}
