/*
 * Reads device and app details for the statistics, feedback and redeem code, and builds MD5-based
 * request signatures. The activity, app key and channel are taken lazily from StatFacade's config
 * and cached in statics. While config is missing they log an error and return a null or empty
 * value, which callers must handle. Most device lookups catch their own exceptions and return the
 * text "null" rather than null, so results can be joined into strings directly. The signing
 * helpers expect entries sorted by sortEntries, since the digest depends on their order.
 */
package app.util;

import app.stats.StatFacade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public final class DeviceInfo {
	
	private static Activity activity = null;
	private static String appKey = "";
	private static String channel = "";
	/**
	 * Cached after the first lookup that ends without an exception. A failed lookup resets it to
	 * null, so the next call tries again.
	 */
	private static String deviceId = null;
	
	public static Activity getActivity(){
		if (activity == null && StatFacade.getConfig() != null){
			activity = StatFacade.getConfig().activity;
		}
		
		if(activity == null){
			StatFacade.logError("PBUtils", "The initialized method of PBDataStat is not invoked!");
		}
		
		return activity;
	}
	
	public static String getAppKey(){
		// An empty key counts as unset, so it is reloaded from config on each call until a
		// non-empty value appears.
		if((appKey == null || appKey.length()  <= 0) && StatFacade.getConfig() != null){
			appKey = StatFacade.getConfig().appId;
		}

		if(appKey == null || appKey.length()  == 0){
			StatFacade.logError("PBUtils", "The initialized method of PBDataStat is not invoked!");
		}
		
		return appKey;
	}
	
	public static String getChannel(){
		if((channel == null || channel.length()  <= 0) && StatFacade.getConfig() != null){
			channel = StatFacade.getConfig().pathId;
		}
		
		if(channel == null || channel.length()  == 0){
			StatFacade.logError("PBUtils", "The initialized method of PBDataStat is not invoked!");
		}
		
		return channel;
	}
	
	/**
	 * Returns false when no active network is available, or when the lookup throws, for example
	 * with a null activity.
	 */
	public static boolean isNetworkAvailable() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
			if(networkinfo != null && networkinfo.isAvailable()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		StatFacade.logDebug("PBUtils", "networkAvailable return false!");
		return false;
	}
	
	//获取应用程序版本名称信息
	public static String getVersionName() {
		String pkName = null;
		String versionName = null;
		try {
			Context ctx = getActivity();
			pkName = ctx.getPackageName();
			versionName = ctx.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {}
		StatFacade.logDebug("PBUtils", "getVersionName return " + versionName);
		// Callers get the text "null" instead of null when the version name cannot be read.
		if(versionName == null){
			return "null";
		}
		return versionName;
	}
	
	//获取应用程序版本号
	public static int getVersionCode() {
		String pkName = null;
		int versionCode = 0;
		try {
			Context ctx = getActivity();
			pkName = ctx.getPackageName();
			versionCode = ctx.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (Exception e) {}

		StatFacade.logDebug("PBUtils", "getVersionCode return " + versionCode);
		// Stays 0 when the version code cannot be read.
		return versionCode;
	}
	
	/**
	 * Tries three sources in order: the telephony device id, then on API level 9 or higher the
	 * build serial, then a random id kept in SharedPreferences. A source is rejected when it is
	 * null, empty or one of the placeholder values listed. Accepted ids are lowercased.
	 */
	public static String getDeviceId() {
		if(deviceId != null) {
			return deviceId;
		}
		boolean isEmu = false;
		Context context = getActivity();
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telManager != null) {
				deviceId = telManager.getDeviceId();
			}
			StatFacade.logDebug("PBUtils", "deviceID: " + deviceId);
			if (deviceId == null) {
				isEmu = true;
				StatFacade.logDebug("PBUtils", "Device id is null.");
			} else if (deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0")) {
				isEmu = true;
				StatFacade.logDebug("PBUtils", "Device id is empty or an emulator.");
			}else{
				deviceId = deviceId.toLowerCase();
			}
			StatFacade.logDebug("PBUtils", "ANDROID SDK VERSION: "+ android.os.Build.VERSION.SDK);
			// Below API level 9, a rejected telephony id falls straight through to the stored
			// random id.
			if (isEmu && (Integer.parseInt(android.os.Build.VERSION.SDK) >= 9)) {//2.3及以上设备改用序列号
				StatFacade.logDebug("PBUtils", "TRYING TO GET SERIAL OF 2.3+ DEVICE...");
				deviceId =  android.os.Build.SERIAL;
				StatFacade.logDebug("PBUtils", "====================");
				StatFacade.logDebug("PBUtils", "SERIAL: deviceID: [" + deviceId + "]");
				StatFacade.logDebug("PBUtils", "====================");
				if (deviceId == null) {
					isEmu = true;
					StatFacade.logDebug("PBUtils", "SERIAL: Device id is null.");
				} else if (deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0") || deviceId.equals("unknown")) {
					isEmu = true;
					StatFacade.logDebug("PBUtils", "SERIAL: Device id is empty or an emulator.");
				}else{
					isEmu = false;
					deviceId = deviceId.toLowerCase();
				}
			}
			if (isEmu) {//读取已保存的随机标识，不存在就生成一个并存入SharedPreferences
				SharedPreferences spf = context.getSharedPreferences("tjcPrefrences",Context.MODE_PRIVATE);
		        StringBuffer tmpstr = new StringBuffer();
		        tmpstr.append("EMULATOR");
		        String readstr = spf.getString("emulatorDeviceId", null);
		        if (readstr == null || readstr.equals("")) {
		        	// rd is 0 to 99 reduced modulo 30, so only the first 30 characters of this
		        	// alphabet can be picked. The id is "EMULATOR" plus 32 picked characters,
		        	// lowercased, giving 40 characters in all.
		        	String s = "1234567890abcdefghijklmnopqrstuvw";
		        	for(int i=0; i<32; i++) {
		        		int rd = (int)(Math.random()*100);
		        		rd = rd%30;
		        		tmpstr.append(s.charAt(rd));
		        	}
		        	deviceId = tmpstr.toString().toLowerCase();
		        	SharedPreferences.Editor editor = spf.edit();
		    		editor.putString("emulatorDeviceId", deviceId);
		    		// commit writes synchronously, so later launches read the same id back instead
		    		// of drawing a new one.
		    		editor.commit();
		        }
		        else{
		        	deviceId = readstr;
		        }
			}
		} catch (Exception e) {
			// Any exception, including one caused by a null activity, drops the id to null.
			StatFacade.logDebug("PBUtils", "Error getting deviceID. e: " + e.toString());
			deviceId = null;
		}
		StatFacade.logDebug("PBUtils", "getUid:" + deviceId);
		return deviceId;
	}
	
	public static String getMacAddress(){
		String macAdress = null;
		try {
			Context ctx = getActivity();
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			macAdress = wifiInfo.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Missing values come back as the text "null", and getSubscriberId and getLine1Number do
		// the same.
		if(macAdress == null){
			return "null";
		}else{
			return macAdress;
		}
	}
	
	public static String getSubscriberId(){
		String subscriberId = null;
		try {
			Context ctx = getActivity();
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			 subscriberId = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(subscriberId == null){
			return "null";
		}
		return subscriberId;
	}
	
	public static String getLine1Number(){
		String line1Number = null;
		try {
			Context ctx = getActivity();
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			line1Number = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(line1Number == null){
			return "null";
		}
		return line1Number;
	}
	
	/**
	 * 计算方法<br/>
	 * MD5( MD5(数据)_MD5(appKey) )<br/>
	 * 取结果前8位为签名. <br/>
	 * @param param 需要参与签名的参数,示例:appId=11111&price=1.00
	 * @return 签名结果 
	 */
	public static String signParam(String param) {
		StatFacade.logDebug("PBUtils", "getPaymentSign(param) param : " + param);
		String txtKey = DeviceInfo.getAppKey();
		String txtKeyMd5 = md5(txtKey);
		String txtSignMd5 = md5(param);
		// Both inner digests are 32-character lowercase hex, so the outer input is 65 characters.
		// The first 8 hex characters of the outer digest are returned.
		txtSignMd5 = md5(txtSignMd5+"_"+txtKeyMd5).substring(0, 8);
		StatFacade.logDebug("PBUtils", "getPaymentSign(param) ret : " + txtSignMd5);
		return txtSignMd5;
	}
	
	/**
	 * 按照排序后的数组数据转换成url请求字符串
	 * 请求参数 a=AAAA&c=CCCC&b=BBBB ,先进行排序转换成 
	 * a=AAAA&b=BBBB&c=CCCC 即第一个参数为a,尾参数为c
	 * @param params 已经排序后的 Entry[]
	 * @return a=AAAA&b=BBBB&c=CCCC
	 */
	public static String paramsToString(Map.Entry[] params){
		StatFacade.logDebug("PBUtils", "getParamsString(params) params : " + params);
		String ret = "";
		// An empty array gives an empty string. The & goes between pairs but not after the last
		// one, so {a=1, b=2} gives "a=1&b=2".
		for (int i = 0; i < params.length; i++) {
			String joinStr = params[i].getKey().toString()+"="+params[i].getValue().toString();
			ret += joinStr;
			if (i == (params.length-1)) {
				break;
			} else {
				ret+="&";
			}
		}
		StatFacade.logDebug("PBUtils", "getParamsString(params) ret : " + ret);
		return ret;
	}
	
	public static Map.Entry[] sortEntries(Hashtable table) {
	    Set entries = table.entrySet();    
	    Map.Entry[] array = (Map.Entry[]) entries.toArray(new Map.Entry[entries.size()]);
	    // Hashtable iteration order is not defined. Sorting by key makes the same table always
	    // produce the same string, and so the same signParams hash. The keys must be mutually
	    // Comparable, or the sort throws ClassCastException.
	    Arrays.sort(array, new EntryKeyComparator());
	    return array;
	}

	public static String signParams(Map.Entry[] params){
		StatFacade.logDebug("PBUtils", "getSignParams(params) params : " + params);
		String ret = "";
		// Pairs are joined as key:value separated by |, so {a=1, b=2} gives "a:1|b:2". The MD5 of
		// that string is cut to its first 8 hex characters.
		for (int i = 0; i < params.length; i++) {
			String joinStr = params[i].getKey().toString()+":"+params[i].getValue().toString();
			ret += joinStr;
			if (i == (params.length - 1) ){
				break;
			}
			ret += "|";
		}
		
		ret = md5(ret).substring(0, 8);
		
		StatFacade.logDebug("PBUtils", "getSignParams(params) ret : " + ret);
		
		return ret;
	}

	/**
	 * md5摘要
	 * @param string string
	 * @return 十六进制字符串,出错时返回空串
	 */
	private static String md5(String string) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(string.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		byte[] digest = md.digest();

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++)
		{
			// Each byte is masked to 0..255 and written as two lowercase hex digits, padding
			// values under 16 with a leading 0 (10 gives "0a"). A digest therefore always gives 32
			// characters.
			if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
				hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
			}
			else {
				hexString.append(Integer.toHexString(0xFF & digest[i]));
			}
		}

		String hash = hexString.toString();
		return hash;
	}
	
}
