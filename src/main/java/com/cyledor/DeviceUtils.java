/*
 * Produces a device identifier by trying sources in turn: the SHA-1 hex of the Android ID, then
 * the Wi-Fi MAC address with colons removed, then a random token prefixed with "EMULATOR" that is
 * stored in shared preferences so later calls return the same value. It also provides MD5 hex of a
 * string and a check that external storage is mounted. getDeviceId calls sha1Hex but repeats the
 * MAC lookup inline, and the private helpers hex-encode bytes the same way sha1Hex does.
 */
package com.cyledor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;

public final class DeviceUtils {
	public static String getDeviceId(Context paramContext) {
		// sha1Hex returns null when the Android ID is null, because the exception it causes is
		// caught, so a missing ID falls through to the MAC branch.
		String str = sha1Hex(Settings.Secure.getString(
				paramContext.getContentResolver(), "android_id"));
		if ((str == null) || (str.equals(""))) {
			if (paramContext == null) {
				str = null;
			} else {
				WifiInfo localWifiInfo = ((WifiManager) paramContext
						.getSystemService("wifi")).getConnectionInfo();
				str = localWifiInfo.getMacAddress();
				Log.d("test", "mac++  " + localWifiInfo.getMacAddress());
				if ((!"".equals(str)) && (str != null)) {
					str = str.replace(":", "");
				} else {
					str = "";
				}
			}
			// Reached only when both the Android ID hash and the MAC address are empty or null.
			if ((str == null) || (str.equals(""))) {
				StringBuffer localStringBuffer = new StringBuffer();
				localStringBuffer.append("EMULATOR");
				SharedPreferences localSharedPreferences = paramContext
						.getSharedPreferences("SHAREDPREFERENCES_TAG", 0);
				// A token stored by an earlier call is reused, which keeps the identifier stable
				// across calls and restarts.
				str = localSharedPreferences.getString("SP_CKID", null);
				if ((str == null) || (str.equals(""))) {
					// (int)(100 * random) is 0 to 99 and modulo 30 gives 0 to 29, so each of the
					// 32 characters comes from the first 30 of the string, and the result is 40
					// characters long including the prefix.
					for (int i = 0; i < 32; i++)
						localStringBuffer.append("1234567890abcdefghijklmnopqrstuvw"
								.charAt(
										((int) (100.0D * Math.random())) % 30));
					str = localStringBuffer.toString();
					SharedPreferences.Editor localEditor = localSharedPreferences
							.edit();
					localEditor.putString("SP_CKID", str);
					// commit writes synchronously, so the token is saved before this method
					// returns it.
					localEditor.commit();
				}
			}
		}
		return str;
	}

	/**
	 * Returns 32 lowercase hex characters, or an empty string for null input or when the MD5
	 * algorithm cannot be obtained.
	 */
	public static String md5(String paramString) {
		String str = "";
		if (paramString != null) {
			MessageDigest localMessageDigest;
			try {
				localMessageDigest = MessageDigest.getInstance("MD5");
			} catch (Exception localException1) {
				localException1.printStackTrace();
				return str;
			}
			char[] arrayOfChar = paramString.toCharArray();
			byte[] arrayOfByte3 = new byte[arrayOfChar.length];
			for (int i = 0; i < arrayOfChar.length; i++)
				arrayOfByte3[i] = ((byte) arrayOfChar[i]);
			byte[] arrayOfByte2 = localMessageDigest.digest(arrayOfByte3);
			StringBuffer localStringBuffer = new StringBuffer();
			for (int j = 0; j < arrayOfByte2.length; j++) {
				int k = 0xFF & arrayOfByte2[j];
				// Pads single-digit values, for example 0x0a becomes "0a" rather than "a", so
				// every byte gives two characters.
				if (k < 16)
					localStringBuffer.append("0");
				localStringBuffer.append(Integer.toHexString(k));
			}
			str = localStringBuffer.toString();
		}
		return str;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * Returns 40 lowercase hex characters for the SHA-1 of the UTF-8 bytes, or null if any
	 * exception occurs.
	 */
	private static String sha1Hex(String paramString) {
		try {
			MessageDigest localMessageDigest = MessageDigest
					.getInstance("SHA-1");
			localMessageDigest.update(paramString.getBytes("UTF-8"), 0,
					paramString.length());
			byte[] arrayOfByte = localMessageDigest.digest();
			StringBuffer localStringBuffer = new StringBuffer();
			// two lowercase hex digits per byte, high nibble first
			for (int i = 0; i < arrayOfByte.length; i++) {
				// The byte is sign-extended before the shift, so the mask is needed: 0xA3 becomes
				// 0xFFFFFFA3, shifted to 0x0FFFFFFA, masked to 10, which is written as 'a'.
				int k = arrayOfByte[i] >>> 4 & 0xF;
				for (int j = 0; j < 2; j++) {
					if ((k >= 0) && (k <= 9)) {
						localStringBuffer.append((char) (k + 48));
					} else {
						localStringBuffer.append((char) (k - 10 + 97));
					}
					// The second pass writes the low nibble, so 0xA3 ends as "a3".
					k = 0xF & arrayOfByte[i];
				}
			}
			return localStringBuffer.toString();
		} catch (Exception localException1) {
			return null;
		}
	}

	/**
	 * Returns false when there is no active network or it reports itself unavailable.
	 */
	private static boolean isNetworkAvailable(Context paramContext) {
		NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
				.getSystemService("connectivity")).getActiveNetworkInfo();
		if ((localNetworkInfo == null) || (!localNetworkInfo.isAvailable()))
			return false;
		return true;
	}

	private static String getAndroidIdHash(Context paramContext) {
		return sha1Hex(Settings.Secure.getString(
				paramContext.getContentResolver(), "android_id"));
	}

	private static String getMacAddress(Context paramContext) {
		String str;
		if (paramContext == null) {
			str = null;
		} else {
			WifiInfo localWifiInfo = ((WifiManager) paramContext
					.getSystemService("wifi")).getConnectionInfo();
			str = localWifiInfo.getMacAddress();
			Log.d("test", "mac++  " + localWifiInfo.getMacAddress());
			if ((!"".equals(str)) && (str != null)) {
				str = str.replace(":", "");
			} else {
				// An absent MAC is returned as an empty string rather than null; null is returned
				// only for a null context.
				str = "";
			}
		}
		return str;
	}

	private static String bytesToHex(byte[] paramArrayOfByte) {
		StringBuffer localStringBuffer = new StringBuffer();
		// two lowercase hex digits per byte, high nibble first
		for (int i = 0; i < paramArrayOfByte.length; i++) {
			int k = paramArrayOfByte[i] >>> 4 & 0xF;
			for (int j = 0; j < 2; j++) {
				if ((k >= 0) && (k <= 9)) {
					localStringBuffer.append((char) (k + 48));
				} else {
					localStringBuffer.append((char) (k - 10 + 97));
				}
				k = 0xF & paramArrayOfByte[i];
			}
		}
		return localStringBuffer.toString();
	}
}
