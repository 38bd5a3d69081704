package cn.cmgame.sdk.sms;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.sdk.util.SdkBase;

/** The IMSI of a SIM slot. The phone has one slot: slot 0 is its SIM, other slots have none. */
public final class SmsInfoHelper {
	private SmsInfoHelper() {
	}

	public static String getImsiBySlot(int slot) {
		Context context = SdkBase.getAppContext();
		if (slot != 0 || context == null) {
			return null;
		}
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
}
