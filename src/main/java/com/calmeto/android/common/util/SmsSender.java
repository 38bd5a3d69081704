package com.calmeto.android.common.util;

import android.telephony.SmsManager;

/** Sends a text message through the phone and tells the carrier of a SIM from its IMSI. */
public final class SmsSender {
    public static final int CHINA_MOBILE = 0;
    public static final int CHINA_UNICOM = 1;
    public static final int CHINA_TELECOM = 2;
    private static final SmsSender INSTANCE = new SmsSender();

    private SmsSender() {
    }

    public static SmsSender getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    /** 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 unknown (by the IMSI's network code). */
    public static int getCarrierType(String imsi) {
        if (imsi == null) {
            return -1;
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return CHINA_MOBILE;
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return CHINA_UNICOM;
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return CHINA_TELECOM;
        }
        return -1;
    }

    public static void sendSms(String number, String text) throws Exception {
        SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }
}
