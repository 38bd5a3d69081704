/*
 * Redeems a code through a remote verify service and stores each code's state in private
 * SharedPreferences keyed by the code: 1 unused (the default), 2 locked, 3 used. redeem rejects
 * empty or used codes, stores the code as locked, builds a signed verify URL and starts a
 * RedeemVerifyThread. That thread checks the reply against lastTimestamp and reports to the static
 * listener.
 */
package app.redeem;

import app.stats.RedeemListener;
import app.stats.StatFacade;
import app.util.DeviceInfo;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class RedeemCode {
	
	/**
	 * Overwritten by every buildVerifyUrl call. The verify thread's reply check reads it, so it
	 * must still match the request being answered.
	 */
	static String lastTimestamp = null;
	static RedeemListener listener = null;
	
	public static String httpGet(String url) {
		String responseValue = "";
		try {
			URL serverAddress = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) serverAddress.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// getResponseMessage already performs the request. The method returns only the first
			// line of the body. After an exception it returns the last value assigned, which is
			// either "" or the status message.
			responseValue = conn.getResponseMessage();
			conn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			responseValue = reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseValue;
	}
	
	static void saveStatus(String code, int status) {
		SharedPreferences spf = DeviceInfo.getActivity().getSharedPreferences("RedeemCode", Activity.MODE_PRIVATE);
     	if (spf != null) {
     		SharedPreferences.Editor editor = spf.edit();
    		editor.putInt(code, status);
    		editor.commit();
     	}
	}
	
	public static void redeem(String code, RedeemListener listener) {
		
		RedeemCode.listener = listener;
		
		if (code == null || code.length() == 0) {
			StatFacade.logDebug("PBRedeem", "Redeem code is invalid!");
			if (listener != null) {
				listener.onFailure();
			}
			return;
		}
		
		SharedPreferences spf = DeviceInfo.getActivity().getSharedPreferences("RedeemCode", Activity.MODE_PRIVATE);
		
		int oldStatus = 1;
		if (spf != null) {
			oldStatus = spf.getInt(code, 1);
			if (oldStatus == 3) {
				StatFacade.logDebug("PBRedeem", "Redeem code has been used!");
				if (listener != null) {
					listener.onFailure();
				}
				return;
			}
		}
		// 除 locked 以外的值都按 unused 处理
		int status = (oldStatus == 2) ? 2 : 1;
		saveStatus(code, 2);
		String url = buildVerifyUrl(code, status);
		new RedeemVerifyThread(url, code).start();
	 }
	
	static String buildVerifyUrl(String code, int statusCode) {
		String statusStr = "";
		switch (statusCode) {
		case 1:
			statusStr = "unused";
			break;
		case 2:
			statusStr = "locked";
			break;
		case 3:
			statusStr = "used";
			break;
		}
		
		long timestamp = System.currentTimeMillis();
        RedeemCode.lastTimestamp = String.format("%d", timestamp);
		String appid = DeviceInfo.getAppKey();
		String canal = DeviceInfo.getChannel();
		String uid = DeviceInfo.getDeviceId();
		// The sign covers code, timestamp, channel, app key, device id and status, comma-joined in
		// that order.
		long signValue = computeSign(String.format("%s,%s,%s,%s,%s,%s", code, RedeemCode.lastTimestamp, canal, appid, uid, statusStr));
		String url = "";
		if(StatFacade.isUseTestServer()){
		    url = "http://203.0.113.20/exchange/?exchangecode/codeVerifi/";
		}else{
			url = "http://excode.example/?exchangecode/codeVerifi/";
		}
		url += String.format("code=%s&timestamp=%s&canal=%s&appid=%s&uid=%s&status=%s&sign=%s", code, RedeemCode.lastTimestamp, canal, appid, uid, statusStr, String.format("%d", signValue));
		return url;
	}
	
	/**
	 * Returns an empty string when the text is not a JSON object or the field is missing.
	 */
	static String extractJsonField(String json, String field) {
		String value = "";
		try {
			JSONObject jsonObj = new JSONObject(json);
			value = jsonObj.getString(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Walks the characters from last to first. Each step shifts the hash left by 6 under the first
	 * mask, adds the char and the char shifted left by 14, then XORs in the bits the second mask
	 * picks, shifted right by 21. Null or empty input gives 1. For "a" (97): 97 + 1589248 =
	 * 1589345, and the second mask picks none of its bits, so that is the result.
	 */
	static long computeSign(String str) {
		long hash = 1;
        if ((str != null) && (str.length() != 0)) {
            hash = 0;
            for (int i = str.length() - 1; i >= 0; i--) {
                int v = str.charAt(i);
                hash = (long) ((hash << 6) & 268435455) + v + (v << 14);
                long v_ = hash & 266338304;
                if (v_ != 0) {
                    hash = hash ^ (v_ >> 21);
                }
            }
        }
        return hash;
	}
		
}
