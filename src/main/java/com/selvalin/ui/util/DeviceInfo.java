/*
 * Static reads of screen size and phone identity; the telephony getters need the phone-state
 * permission and may return null.
 */
package com.selvalin.ui.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机信息：分辨率、手机号、IMSI、IMEI，以及昵称规则
 */
public final class DeviceInfo {

	private DeviceInfo() {
	}

	/** 屏幕分辨率，如 480x800 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Uses the current orientation, so 480x800 in portrait reads 800x480 in landscape.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getPhoneNumber(Context context) {
		return telephony(context).getLine1Number();
	}

	public static String getImsi(Context context) {
		return telephony(context).getSubscriberId();
	}

	public static String getDeviceId(Context context) {
		return telephony(context).getDeviceId();
	}

	/** 昵称：2-8个汉字或者4-16个英文字母 */
	public static boolean isValidNickname(String nickname) {
		// The whole string must match one pattern, so a mix of Chinese and Latin letters fails; a
		// null nickname throws.
		return nickname.matches("[\\u4e00-\\u9fa5]{2,8}") || nickname.matches("[A-Za-z]{4,16}");
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
