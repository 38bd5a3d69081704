package com.cyledor.pay;

import android.util.Log;

/**
 * The 360 (Qihoo) payment glue that the order and pay-data handlers report to. The 360 SDK is not
 * part of the game, so the order number is only kept and the pay data goes nowhere.
 */
final class QihooPay {
    static String merTradeCode;
    static String money;

    private QihooPay() {
    }

    static void payOrderRequest(String tradeCode, String amount) {
        Log.d("QihooPay", "order " + tradeCode + " for " + amount);
    }

    static void payData(String json) {
    }
}
