/*
 * Static helpers for the billing SDK: placeholder templating, a 61-character base-62 amount
 * encoding and cents-to-yuan conversion, connectivity and SIM checks, toasts and non-cancelable
 * alert dialogs, contact reading with phone-number validation, parsing server responses into
 * ResponseResult or XmlConfigParser output, and locating, copying and installing a bundled
 * launcher package. Every method is static and the only non-final state is the public alphabet
 * array, so there is no call order to respect. Config flags and dialog texts are string resources
 * looked up by key through ResourceHelper, and the phone pattern may come from BillingManager's
 * charge config. Many methods catch failures and return null, false, "0" or a marker string
 * instead of throwing, so callers must check results.
 */
package cn.cmgame.sdk.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import cn.cmgame.billing.core.BillingManager;
import cn.cmgame.billing.util.AppConstants;
import cn.cmgame.sdk.page.ResponseResult;

/**
 * 杂项工具类，包含以下几类方法 
 *   基本数据操作
 *   时间操作
 *   UI操作
 *   XML解析
 *   IO操作
 */
public final class MiscUtils
{
	private static final String TAG = "Util";

	/**
	 * Fixed at false, so the two-argument logMessage never writes anything.
	 */
	private static final boolean DEBUG = false;
	
	/**
	 * Index i stands for digit value i+1, so the 61 characters cover values 1 to 61 and no
	 * character stands for zero; encodeBase62 subtracts one and base62ToDecimal adds one to match.
	 */
	public static char[] BASE62_CHARS = {
			'1','2','3','4','5','6','7','8','9',
			'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
			'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z'};
	
	/**
	 * Pulls one field out of the NetworkInfo text form, e.g. a string containing "extra: abc,
	 * roaming" yields "abc"; returns null when info is null or the text has no "extra".
	 */
	private static String extractExtraInfo(NetworkInfo info) {
		if ( info != null && !"".equals(info) ) {
			String retVal = null;
			String strInfo = info.toString();
			String tmpStr = strInfo.toLowerCase();
			// The search runs on a lowercased copy so any case of the word matches, while the
			// substrings are cut from the original text at the same offsets.
			int index = tmpStr.indexOf("extra");
			if (index != -1) {
				tmpStr = strInfo.substring(index);
				int index2 = tmpStr.indexOf(",");
				// Skips seven characters from the start of the word, the word plus two separator
				// characters, and stops at the first comma after it, then trims.
				retVal = strInfo.substring(index + 7, index + index2).trim();
			}
			return retVal;
		}
		return null;
	}

	/**
	 * Cuts strings longer than len, e.g. ("abcdef", 3, true) gives "abc..." and with false gives
	 * "abc"; null, empty or short strings come back unchanged.
	 */
	private static String truncateString(String str, int len, boolean appendDots) {
		if (!TextUtils.isEmpty(str) && str.length() > len) {
			if (appendDots)
				str = str.substring(0, len) + "...";
			else
				str = str.substring(0, len);
		}
		return str;
	}

	/**
	 * 根据格式调整输出字符串
	 * 
	 * @param format 格式化格式
	 * @param emptyToZero 如果输入为空，是否使用0入参
	 * @param params 格式化入参数组
	 * @return 格式化后的字符串
	 */
	public static String formatTemplate(String format, boolean emptyToZero, String... params) {
		// With no params the format is returned as is, placeholders and all.
		if (params == null || params.length == 0)
			return format;
		String emptyValue = emptyToZero ? "0" : "";
		// Replaces every "{i}" with params[i]; e.g. "{0} of {1}" with "3" and "" gives "3 of 0"
		// when emptyToZero is set and "3 of " otherwise. Placeholders with no matching param stay
		// in the text.
		for (int i = 0; i < params.length; i++)
			format = format.replace("{" + i + "}", TextUtils.isEmpty(params[i]) ? emptyValue : params[i]);
		return format;
	}
	
	/**
	 * 根据格式调整输出字符串
	 * 
	 * @param format 格式化格式
	 * @param params 格式化入参数组
	 * @return 格式化后的字符串
	 */
	public static String formatTemplate(String format, String... params) {
		return formatTemplate(format, false, params);
	}

	/**
	 * Null dates become an empty string instead of throwing.
	 */
	private static String formatDate(Date date) {
		return date == null ? "" : AppConstants.dateFormatSecond.format(date);
	}

	/**
	 * 创建一个日期格式化对象
	 * @param formatString 格式字符串
	 * @return DateFormat
	 */
	public static DateFormat createDateFormat(String formatString) {
		// Builds a new instance on each call, so callers never share one SimpleDateFormat, which
		// is not thread-safe.
		return new SimpleDateFormat(formatString);
	}

	/**
	 * Linear search of the alphabet; -1 for a character not in it, which makes base62ToDecimal
	 * count that position as zero.
	 */
	private static int indexOfBase62Char(Character value) {
		for (int i = 0; i < BASE62_CHARS.length; ++i) {
			if (value == BASE62_CHARS[i])
				return i;
		}
		return -1;
	}

	private static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
	
	public static final void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static final void showToast(Context context, int resId) {
		showToast(context, resId, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Reads the whole asset in 512-byte chunks; returns null when the asset is missing or reading
	 * fails, and both streams are closed in every case.
	 */
	public static String readAssetAsString(Context context, String name) {
		ByteArrayOutputStream output = null;
		InputStream input = null;
		try {
			input = context.getAssets().open(name);
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int length;
			while ((length = input.read(buffer)) >= 0) {
				output.write(buffer, 0, length);
			}
			// Bytes are decoded with the platform default charset.
			String str = new String(output.toByteArray());
			return str;
		} catch (FileNotFoundException e1) {
			System.err.println("Cannot find file : " + name);
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies until end of stream; neither stream is closed or flushed here, the caller owns both.
	 */
	private static void copyStream(InputStream in, OutputStream out) throws IOException
	{        
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}
	
	/**
	 * 输出日志
	 * @param tag
	 * @param message
	 */
	public static void logMessage(String tag, String message) {
		// Routes through the DEBUG flag, so these calls stay silent.
		logMessage(tag, message, DEBUG);
	}

	/**
	 * 输出一个非空字符串。根据是否开启调试信息来决定是否需要输出。
	 * @param tag		标签，多为输出的类型或模块名称
	 * @param message	信息内容
	 * @param show		是否真的要输出，这个一般根据是否开启调试信息来决定
	 */
	public static void logMessage(String tag, String message, boolean show) 
	{
		// Only logs when show is true; a null message is printed as "(null)" because Log.v does
		// not take null text.
		if (show)
		{
	    	if (message==null)
	    		message = "(null)";
	    	Log.v(tag, message);
		}
	}

	/**
	 * 判断是否在低版本中
	 * @return 否在低版本中
	 */
	public static boolean isLowVersion(){
		// Reads a string resource by key; see getBooleanConfig for how the text becomes a boolean.
		return getBooleanConfig("gc_billing_islow_version");
	}

	/**
	 * 获取是否卡状态和是否中国移动
	 * @param context 上下文context
	 * @return 是否卡状态和是否中国移动
	 */
	public static boolean isChinaMobileSim(Context context) {
		// Compares the SIM state code with 5, and asks the telephony service a second time for the
		// subscriber ID.
		boolean isSimReady = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == 5;
		String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		// An empty ID or one not starting with any of the three listed prefixes returns false
		// regardless of the SIM state.
		if (TextUtils.isEmpty(subscriberId) || (!subscriberId.startsWith("46000") && !subscriberId.startsWith("46002") && !subscriberId.startsWith("46007"))){
			return false;
		}
		return isSimReady;
	}

	private static boolean isFeatureDisabled()
	{
		return false;
	}

	/**
	 * 判断是否开启无网络提示
	 * @return 是：开启无网络提示
	 */
	public static boolean isNoNetworkTipEnabled() {
		return getBooleanConfig("gc_billing_is_no_network_tip");
	}
	
	/**
	 * Missing or empty resources give false; otherwise Boolean.parseBoolean returns true only for
	 * "true" in any letter case.
	 */
	private static boolean getBooleanConfig(String key) {
		String result = ResourceHelper.getStringOrEmpty(key);
		if (!TextUtils.isEmpty(result)) {
			return Boolean.parseBoolean(result);
		}
		return false;
	}

	/**
	 * Divides repeatedly by 62 and pushes each remainder's character, then pops so the most
	 * significant digit comes first; e.g. 63 gives remainders 1 and 1, both '1', so "11".
	 */
	private static String encodeBase62(long value) {
		Stack<Character> digits = new Stack<Character>();
		StringBuilder builder = new StringBuilder(0);

		while (value != 0) {
			Long temp = value % 62;
			// Remainder r maps to BASE62_CHARS[r-1], matching the one-based digit values of the
			// alphabet.
			digits.add(BASE62_CHARS[temp.intValue() - 1]);
			value = value / 62;
		}

		while (!digits.isEmpty()) {
			builder.append(digits.pop());
		}

		// Results over nine characters, and a value of zero (no loop passes, empty builder), both
		// return the marker "@@@@@@@@@".
		if(builder.length() > 9 ){
			return "@@@@@@@@@";
		}
		
		if(TextUtils.isEmpty(builder)){
			return "@@@@@@@@@";
		}
		
		return builder.toString();
	}

	/**
	 * 获取已连接网络的额外信息
	 * @param context 上下文Context
	 * @return 已连接网络的额外信息
	 */
	public static String getActiveNetworkExtra(Context context){

		// Returns the extra info of the first network found in CONNECTED state, in the order
		// getAllNetworkInfo lists them; null when there is no manager or no connected network.
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null) {
			logMessage("Network", "couldn't get connectivity manager", true);
		}
		else {
			NetworkInfo[] all = conn.getAllNetworkInfo();
			if (all != null) {
				for (int i = 0; i < all.length; i++) {
					// Only CONNECTED counts here; a network that is still CONNECTING is skipped.
					if (all[i].getState() == NetworkInfo.State.CONNECTED) {
						logMessage("Network", "network [" + all[i].getExtraInfo() + "] is available", true);
						return extractExtraInfo(all[i]);
					}
				}
			}
		}
		logMessage("Network", "network is not available", true);
		return null;
	}

	/**
	 * 将10进制的金额转换成62进制
	 * @param decimalNumber 10进制的金额
	 * @return the 62 decimal
	 */
	public static String toBase62String(String decimalNumber){
		try {
			// Long.valueOf rejects empty, decimal or non-numeric text, and any exception falls
			// through to the marker below.
			long cents = Long.valueOf(decimalNumber);
			// to base62
			String result = encodeBase62(cents);
			return result;
		}catch (Exception e) {
		}
		// The same nine-character marker encodeBase62 uses, so callers see one value for every
		// failure.
		return "@@@@@@@@@";
	}

	
	/**
	 * Reverses encodeBase62: the last character has weight 1, the next 62, then 3844; e.g. "11"
	 * gives 1*1 + 1*62 = 63.
	 */
	private static String base62ToDecimal(String base62String){
		long result = 0;
		long p = 1;
		for (int i=0; i < base62String.length(); i++){
			Character ch = base62String.charAt(base62String.length()-i-1);
			// Adds one to the index to recover the digit value, so characters outside the alphabet
			// (index -1) add nothing.
			result += (indexOfBase62Char(ch) + 1)*p;
			p = p * 62;
		}

		return String.valueOf(result);

	}

	/**
	 * 格式化分为单位的金额为元单位
	 * @param amount 145
	 * @return 1.45
	 */
	public static String centsToYuan(int amount){

		try {
			// Float division by 100, so 145 gives "1.45" and 100 gives "1.0", not "1.00".
			String value = String.valueOf(Float.valueOf(amount).floatValue() / 100 );
			return value;
		}catch (Exception e){
			e.printStackTrace();
		}

		return "0";
	}
	
	/**
	 * Same conversion from text; unparsable input prints the stack trace and returns "0".
	 */
	private static String stringCentsToYuan(String centStr){
		try {
			String value = String.valueOf(Float.valueOf(centStr).floatValue() / 100 );
			return value;
		}catch (Exception e){
			e.printStackTrace();
		}

		return "0";
	}

	/**
	 * 判断网络是否可用
	 * @param context 上下文Context
	 * @return 是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
	    // Looks only at the active network; the log line is always written when connected.
	    ConnectivityManager  cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    boolean isConnected = networkInfo!=null && networkInfo.isConnected();
	    if(isConnected){
	    	MiscUtils.logMessage("Network", "network [" + SdkBase.getNetworkType() + "] is connected.", true);
	    }
	    return isConnected;
	}
	
	public static boolean isWifiAndMobileConnected(Context context){
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifiConnected = false;
		boolean isMobileConnected = false;
		if (conn == null) {
			logMessage("Network", "couldn't get connectivity manager", true);
			isWifiConnected = false;
			isMobileConnected = false;
		}
		else {
			NetworkInfo[] all = conn.getAllNetworkInfo();
			if (all != null) {
				for (int i = 0; i < all.length; i++) {
					if (all[i].getState() == NetworkInfo.State.CONNECTED) {
						// Type 1, which this method logs as Wi-Fi, sets the Wi-Fi flag; any other
						// connected type counts as mobile.
						if(all[i].getType() == 1){
							isWifiConnected = true;
							logMessage("Network", "network [" + NetworkType.WIFI + "] is available", true);
						}else{
							logMessage("Network", "network [" + all[i].getExtraInfo() + "] is available", true);
							isMobileConnected = true;
						}
					}
				}
			}
		}
		// True only when both kinds are connected at the same time; one alone gives false.
		if(isWifiConnected && isMobileConnected){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断网络连接状态是否是 CONNECTED or CONNECTING
	 * @param state 
	 * @return whether the network is in such state
	 */
	public static boolean isConnectedState(NetworkInfo.State state){
		// A network still being set up counts as connected here.
		return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
				
	}

	private static boolean isAirplaneModeOn(Context context) {
		// Reads the system setting, defaulting to 0 (off) when it is absent; any nonzero value
		// means on.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Uses the shared second-precision format from AppConstants; text it cannot parse yields null
	 * instead of an exception.
	 */
	private static Date parseDate(String str){
		Date date = null;
		try{
			date = AppConstants.dateFormatSecond.parse(str);
		}catch(ParseException e){
		}

		return date;
	}
	
	/**
	 * 将资源字符串格式化为时间
	 * 
	 * @param dateString 字符串格式的日期
	 * @return 精确到天的日期
	 */
	private static String formatDateShort(String dateString){
		// Only strings longer than ten characters are parsed; shorter ones and ones that fail to
		// parse are returned unchanged.
		if (!TextUtils.isEmpty(dateString) && dateString.length()>10){
			Date date  = parseDate(dateString);
			if (date!=null){
				dateString = AppConstants.dateFormatDay.format(date);
			}
		}
		return dateString;
	}
	
	/**
	 * 将资源字符串格式化为时间
	 * 
	 * @param dateString 字符串格式的日期
	 * @return 精确到分的日期
	 */
	private static String formatDateLong(String dateString){
		// Same rules as formatDateShort, but reformats with the minute-precision Chinese pattern.
		if (!TextUtils.isEmpty(dateString) && dateString.length()>10){
			Date date  = parseDate(dateString);
			if (date!=null){
				dateString = AppConstants.dateFormatChineseMinute.format(date);
			}
		}
		return dateString;
	}

	private static byte[] decodeResourceToPng(Context context, int resourceID){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceID);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
	
	/**
	 * A null bitmap gives null instead of an empty array.
	 */
	private static byte[] bitmapToPngBytes(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
	
	private static byte[] drawableToPngBytes(BitmapDrawable drawable) {
		Bitmap bitmap = drawable.getBitmap();
		if (bitmap == null)
			return null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
	
	/**
	 * The soft reference lets the collector reclaim the bitmap under memory pressure, so get() may
	 * return null later; it also holds null when decoding failed.
	 */
	private static SoftReference<Bitmap> createSoftBitmapRef(byte[] buffer) {
		Bitmap bitmap = decodeBitmap(buffer);
		SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bitmap);
		return softRef;
	}

	private static Bitmap decodeBitmap(byte[] buffer) {
		try {
			// Null buffers and decoding exceptions both give null; BitmapFactory also returns null
			// for bytes it cannot decode.
			return buffer != null ? BitmapFactory.decodeByteArray(buffer, 0, buffer.length) : null;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * A null action falls back to MAIN; the DEFAULT category is added so implicit resolution
	 * through startActivity can match.
	 */
	private static Intent createActionIntent(String actionName) {
		if (actionName == null)
			actionName = "android.intent.action.MAIN";
		Intent intent = new Intent(actionName);
		intent.addCategory("android.intent.category.DEFAULT");
		return intent;
	}
	
	private static void startActivityByAction(Context context, String action) {
		// Does nothing for a null context; failures such as no matching activity are caught and
		// printed, not thrown.
		if (context == null)
			return;
		try {
			if (action == null)
				action = "android.intent.action.MAIN";
			Intent intent = new Intent(action);
			intent.addCategory("android.intent.category.DEFAULT");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void showToastResId(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	private static void showToastText(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	public static boolean isValidPhoneNumber(String phone){
		// Uses the charge config's regex when BillingManager, its config and the pattern are all
		// present; otherwise the default accepts an optional "+" plus "86" prefix followed by
		// exactly eleven digits, e.g. "+86" and eleven digits matches but ten digits does not.
		Pattern p = Pattern.compile(BillingManager.getInstance() != null && BillingManager.getInstance().getChargeConfig() != null && !TextUtils.isEmpty(BillingManager.getInstance().getChargeConfig().getPhoneRegex())?BillingManager.getInstance().getChargeConfig().getPhoneRegex():"^(\\+?[8][6])?\\d{11}$");
		// matches() requires the whole string to fit the pattern, not just a part of it.
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * 读取联系人，用于手机计费时的选择
	 * @param context 上下文Context
	 * @return 联系人列表
	 */
	public static List readContacts(Context context){
		List contacts = new ArrayList();
		ContentResolver cparser =  context.getContentResolver();
		String phoneName = null;
		String phoneNumber = null;
		String queryData = "display_name";
		String queryNumber = "data1";
		String queryContactId = "contact_id";
		String queryPhotoId = "photo_id";
		Cursor  c = null;
		try{
			// Queries phone data rows sorted by display name using the localized collation.
			c = cparser.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[]{queryData,queryNumber,queryPhotoId,queryContactId},null,null,"display_name COLLATE LOCALIZED ASC");
			if (c!=null){
				while( c.moveToNext()){
					// Column 1 is the number and column 0 the name, following the projection order
					// above.
					phoneNumber = c.getString(1);
					// 如果是空，或不是满足规则的电话号码就跳过
					if (!TextUtils.isEmpty(phoneNumber) && isValidPhoneNumber(phoneNumber)) {
						phoneName = c.getString(0);
						// Entries are stored as "name-number"; extractPhoneNames depends on this
						// layout.
						contacts.add(phoneName + "-" +  phoneNumber);
					}
				}
			}
		}catch(Exception e){
			// Errors end the scan but keep the entries already added, and the cursor is closed in
			// the finally block.
			e.printStackTrace();
		}finally{
			if (c != null){
				c.close();
			}
		}
		return contacts;
	}
	
	/**
	 * 显示单按钮对话框
	 * @param context 上下文
	 * @param message 信息内容
	 * @param confirmListener 按钮点击时的处理器
	 */
	public static AlertDialog showSingleButtonDialog(Context context, String message,
			View.OnClickListener confirmListener) {
		// String concatenation turns a null message into the text "null".
		if (message == null)
			message = "" + message;
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// Not cancelable, so back cannot dismiss it; the only exit is the positive button, whose
		// click goes through DialogClickAdapter.
		dialog.setTitle(ResourceHelper.getStringId("gc_billing_dialog_information"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ResourceHelper.getStringId("gc_billing_dialog_sure"),
						new DialogClickAdapter(confirmListener));

		AlertDialog newDialog = dialog.create();
		newDialog.show();
		return newDialog;
	}

	/**
	 * Builds the same dialog as showSingleButtonDialog with the same title and button text.
	 */
	private static AlertDialog showNoticeDialog(Context context, String message,
			View.OnClickListener confirmListener) {
		if (message == null)
			message = "" + message;
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(ResourceHelper.getStringId("gc_billing_dialog_information"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ResourceHelper.getStringId("gc_billing_dialog_sure"),
						new DialogClickAdapter(confirmListener));

		AlertDialog newDialog = dialog.create();
		newDialog.show();
		return newDialog;
	}
	
	/**
	 * Button texts are resource IDs supplied by the caller; each button gets its own listener
	 * adapter.
	 */
	private static AlertDialog showCustomDialog(Context context, String message,
			int positiveId, int negativeId, View.OnClickListener confirmListener, View.OnClickListener clearListener) {
		if (message == null)
			message = "" + message;
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(ResourceHelper.getStringId("gc_billing_dialog_information"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(positiveId, new DialogClickAdapter(confirmListener))
				.setNegativeButton(negativeId, new DialogClickAdapter(clearListener));
		AlertDialog newDialog = dialog.create();
		newDialog.show();
		return newDialog;
	}
	
	/**
	 * 显示确认框（两个按钮）
	 * @param context 上下文
	 * @param message 确认框的信息内容
	 * @param confirmListener 确认按钮的监听器
	 * @param clearListener 取消按钮的监听器（可以为空）
	 */
	private static AlertDialog showConfirmDialog(Context context, String message,
			View.OnClickListener confirmListener, View.OnClickListener clearListener) {
		// Looks up the confirm and cancel labels by key and passes them to showCustomDialog.
		int confirmTextId = ResourceHelper.getStringId("gc_billing_dialog_sure");
		int clearTextId = ResourceHelper.getStringId("gc_billing_dialog_clear");
		return showCustomDialog(context, message, confirmTextId, clearTextId, confirmListener, clearListener);
	}
	
	/**
	 * Three buttons each map to one listener: positive to listenerA, neutral to listenerB,
	 * negative to listenerC.
	 */
	private static AlertDialog showTripleButtonDialog(Context context, String message,
			View.OnClickListener listenerA, View.OnClickListener listenerB, View.OnClickListener listenerC) {
		if (message == null)
			message = "" + message;
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(ResourceHelper.getStringId("gc_billing_dialog_information"))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ResourceHelper.getStringId("gc_billing_dialog_positive"),
						new DialogClickAdapter(listenerA))
				.setNeutralButton(ResourceHelper.getStringId("gc_billing_dialog_neutral"),
						new DialogClickAdapter(listenerB))
				.setNegativeButton(ResourceHelper.getStringId("gc_billing_dialog_cancel"),
						new DialogClickAdapter(listenerC));
		
		AlertDialog newDialog = dialog.create();
		newDialog.show();
		return newDialog;
	}
	
	public static String[] extractPhoneNames(List contacts){
		// Each entry must be "name-number" as built by readContacts; the text before the last '-'
		// is kept, so "A-B-12345" gives "A-B".
		String[] nameOnly = new String[contacts.size()];
		String[]
				s = new String[contacts.size()];
		s =  (String[]) contacts.toArray(s);
		for (int i = 0; i < s.length; i++) {
			String nameNumber = s[i].toString();
			String name = nameNumber.substring(0, nameNumber.lastIndexOf("-"));
			nameOnly[i] = name;
		}
		return nameOnly;
	}
	
	/**
	 * 获得串行号码
	 * @return 串行号码
	 */
	public static String getSerialNumber() {
		String serial = null;
		
		Class<?> c = null;
		try {
			// SystemProperties is not part of the public API, so it is reached by reflection; any
			// failure prints the trace and returns null.
			c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// get is static, so the receiver argument is ignored when invoking.
			serial = (String) get.invoke(c, "ro.serialno");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return serial;
	}
	
	/**
	 * Same state check as in isChinaMobileSim, comparing the code with 5.
	 */
	private static boolean isSimReady(Context context) {
		return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == 5;
	}
	
	private static String getSubscriberId3(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	
	private static Object parseXmlResource(Context context, int resourceId) {
        Object object = null;
        XmlConfigParser xmlElement = null;
        try {
            // Errors are logged with show set to false, so failures are silent and the result is
            // null.
            XmlResourceParser xmlResource = context.getResources().getXml(resourceId);
            xmlElement = new XmlConfigParser(xmlResource);
            object = xmlElement.parseDocument();
        } catch(Exception ex) {
            logMessage("Util", ex.getMessage(), false);
        }
        return object;
    }
	
	public static Object parseResponse(byte[] buffer) {
		Object response = null;
		try {
			// Decodes with the default charset and trims before matching; a null buffer throws
			// inside the try and gives null.
			String xml = new String(buffer).trim();
			logMessage("Util", "Response.xml=" + xml, false);
			// "hRet" is checked first, so a body containing both markers goes to the hRet parser;
			// bodies with neither marker go to the XML pull parser.
			if (!TextUtils.isEmpty(xml) && xml.contains("hRet")) {
				response = parseHRetResponse(xml);
			}
			else if (!TextUtils.isEmpty(xml) && xml.contains("cmcc_emag")) {
				response = parseEmagResponse(xml);
			}
			else {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xml));
				XmlConfigParser xmlElement = new XmlConfigParser(parser);
				response = xmlElement.parseDocument();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Wraps the whole response text as the result text with result code 0.
	 */
	private static Object parseEmagResponse(String resp){
		ResponseResult result = null;
		
		try{
			result = new ResponseResult();
			result.setResultCode(0);
			result.setResultText(resp);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}

	private static Object parseHRetResponse(String resp) {
		ResponseResult result = null;
		try {

			// Splits on carriage returns only; a following "\n" stays at the start of a line but
			// does not affect the text taken after '='.
			String[] respStr = resp.split("\r");
			String hRet = "";
			String status = "";
			for (int i = 0; i < respStr.length; i++) {
				if (respStr[i].contains("hRet")) {
					// Keeps the text after the first '=' on the line; if several lines match, the
					// last one wins.
					hRet = respStr[i].substring(respStr[i].indexOf("=") + 1);
				}
				if (respStr[i].contains("status")) {
					status = respStr[i].substring(respStr[i].indexOf("=") + 1);
				}
			}

			result = new ResponseResult();
			// Code 0 only when hRet is exactly "0"; anything else, including a missing value left
			// as "", gives -1. E.g. "hRet=0\rstatus=1800" gives code 0 and text "1800".
			if (!"0".equals(hRet)) {
				result.setResultCode(-1);
			}
			else {
				result.setResultCode(0);
			}
			result.setResultText(status);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取游戏大厅的启动Intent
	 * @param context 上下文Context
	 */
	public static Intent getGameHallLaunchIntent(Context context)
	{
		Intent intent = null;
		PackageInfo packageInfo = null;
		String packageName = "cn.emagsoftware.gamehall";
		
		try {
			// A package that is not installed prints the stack trace and returns null.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		// Restricts the launcher query to that package so only its own launcher activities
		// resolve.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setPackage(packageInfo.packageName);
		
		PackageManager pkManager = context.getPackageManager();
		List list = pkManager.queryIntentActivities(launchIntent, 0);
		// Takes the first resolved activity; with none the method returns null.
		ResolveInfo info = list.isEmpty() ? null : (ResolveInfo) list.iterator().next();
		
		if (info != null) {
			packageName = info.activityInfo.packageName;
			String className = info.activityInfo.name;
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(packageName, className));
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK lets the intent start from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		return intent;
	}

	/**
	 * 将assets中的游戏大厅安装包复制到外部存储
	 * @param context 上下文Context
	 * @return 是否复制成功
	 */
	public static boolean copyGameHallApk(Context context)
	{
		boolean copied = false;
		// Copies only when external storage reports "mounted"; otherwise returns false without
		// touching files.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			AssetManager assets = context.getAssets();
			// mkdir creates just this one directory, not missing parents.
			File dir = new File(Environment.getExternalStorageDirectory() + "/GameHall/");
			if (!dir.exists()) {
				dir.mkdir();
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assets.open("CMGC/GH.data");
				// Writes the asset into GH.apk, replacing any earlier copy.
				out = new FileOutputStream(dir.getPath() + "/GH.apk");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				// Set only after every step succeeds; any exception is swallowed and the result
				// stays false.
				copied = true;
			}
			catch (Exception e) {
			}
			finally {
				// Closes again in case an exception skipped the closes in the try block.
				try { if (in != null) in.close(); } catch (IOException e) {}
				try { if (out != null) out.close(); } catch (IOException e) {}
			}
		}
		return copied;
	}
	
	/**
	 * Null file gives null; the install MIME type is set only when ".apk" appears after the first
	 * character, e.g. "game.apk" (index 4) but not ".apk" (index 0).
	 */
	public static Intent createInstallIntent(File file)
	{
		if (file == null)
			return null;
		
		Uri uri = Uri.fromFile(file);
		String fileName = file.getName().toLowerCase();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		if (fileName.indexOf(".apk") > 0)
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * 列出系统中响应MAIN动作的Activity
	 * @param context 上下文Context
	 * @return Activity列表
	 */
	private static List queryLauncherActivities(Context context)
	{
		// No category is added, so every activity that accepts MAIN is listed, not only launcher
		// entries.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}
	
	/**
	 * Returns the first entry whose activity belongs to the package; null for an empty name, a
	 * null or empty list, or no match.
	 */
	private static ResolveInfo findResolveInfoByPackage(String packageName, List infoList)
	{
		if (TextUtils.isEmpty(packageName) || (infoList == null || infoList.size() == 0))
			return null;
		
		Iterator iterator = infoList.iterator();
		while (iterator.hasNext())
		{
			ResolveInfo info = (ResolveInfo) iterator.next();
			if (packageName.equals(info.activityInfo.packageName))
				return info;
		}
		return null;
	}
	
}
