package com.selvalin;

import com.selvalin.account.AccountCache;
import com.selvalin.utils.common.HttpClient;

import java.io.IOException;

import org.json.JSONObject;

import standin.SnsService;
import standin.StandInServer;

/** Points com.selvalin at the SNS stand-in and registers users there as a phone would. */
public final class Sns {
    private static int nextPhone = 0;

    private Sns() {
    }

    public static void start() throws IOException {
        System.setProperty("selvalin.base", "http://sns.example");
        StandInServer.start();
    }

    /** A phone number that no test has used yet. */
    public static synchronized String newPhone() {
        return "1380000" + String.format("%04d", ++nextPhone);
    }

    /** Registers the phone on the stand-in; returns the account as the stand-in answered it. */
    public static AccountCache register(String phone) throws Exception {
        JSONObject reply = new JSONObject(HttpClient.get(
                "http://sns.example/sns-clientV4/four/user/userRegister.json?mobilePhone=" + phone + "&gender=1"));
        return new AccountCache(reply.getInt("userId"), phone, reply.getString("nickName"), "", phone);
    }

    /** The code or password (six digits) that the stand-in last texted to the phone. */
    public static String lastSecret(String phone) {
        String text = SnsService.INSTANCE.lastMessage(phone);
        return text.substring(text.length() - 6);
    }
}
