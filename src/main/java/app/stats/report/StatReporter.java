/*
 * Builds and dispatches the statistics requests: install, version update, per-day sessions and
 * purchase prepare and confirm records. Device details come from DeviceInfo, whose Activity is
 * used directly by most methods to open preferences. State lives in three preference files.
 * StatPreference holds the new-user flag, the first open time and the last version code;
 * sessionsInfo holds one entry per day; iapRreference holds pending purchase records. The static
 * sessionKey, sessionStartTime and orderId are shared with the worker threads, which send network
 * requests and write back to the preferences on an ok reply.
 */
package app.stats.report;

import app.stats.PayInfo;
import app.stats.StatFacade;
import app.util.DeviceInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatReporter {

	// 本次会话开始时间
	private static long sessionStartTime = 0;

	/**
	 * Date key of the sessionsInfo entry set by refreshSession and used by updatePlayTime; empty
	 * until refreshSession runs, so an earlier updatePlayTime finds no entry and only logs a
	 * failure.
	 */
	private static String sessionKey = "";

	/**
	 * Order id from the last ok prepare reply, written on PreparePayThread's thread and read by
	 * sendConfirm; empty until then and kept only in memory.
	 */
	static String orderId = "";

	public static void reportNewUser() {
		boolean isNewUser = true;
		SharedPreferences pref = getStatPreferences();

		if (pref != null) {
			// Defaults to true, so an install report goes out on each start until NewUserThread
			// stores false. With no Activity, the flag stays true and pref is passed on as null.
			isNewUser = pref.getBoolean("isNewUser", true);
			if (pref.getString("firstOpenTime", null) == null) {

				// 首次启动时间
				String firstOpenTime = formatDate() + "%20" + formatTime();

				// save firstOpenTime
				Editor edit = pref.edit();
				// Written only once. The %20 is an already-encoded space joining date and time,
				// and buildRequestUrl later sends this value as the install time.
				edit.putString("firstOpenTime", firstOpenTime);
				edit.commit();
				StatFacade.logDebug("PBDataStat", "Record FirstGame Time : "
						+ firstOpenTime);
			}
		}

		// update isNewUser marker
		if (isNewUser && DeviceInfo.isNetworkAvailable()) {
			// Offline starts skip the report; because the flag is still true, the next start tries
			// again.
			String Url = buildRequestUrl("install");
			new NewUserThread(Url, pref).start();
		}
	}

	public static void sendPrepare(PayInfo info) {
		if (info != null) {
			// The order is app key, channel, item, device id, MAC, line number, count, price,
			// maker-model, date%20time, versionName-versionCode, extra and subscriber id. itemName
			// and extra are inserted without escaping.
			String data = DeviceInfo.getAppKey() + ","
					+ DeviceInfo.getChannel() + "," + info.itemName + ","
					+ DeviceInfo.getDeviceId() + ","
					+ DeviceInfo.getMacAddress() + ","
					+ DeviceInfo.getLine1Number() + "," + info.count + ","
					+ info.price + "," + Build.MANUFACTURER + "-" + Build.MODEL
					+ "," + formatDate() + "%20" + formatTime() + ","
					+ DeviceInfo.getVersionName() + "-"
					+ DeviceInfo.getVersionCode() + "," + info.extra + ","
					+ DeviceInfo.getSubscriberId();

			// The signature covers data only and is appended as the last field.
			String sign = DeviceInfo.signParam(data);
			String param = data + "," + sign;
			// Offline records go straight into the retry store; online ones are posted and saved
			// only if the post fails.
			if (!DeviceInfo.isNetworkAvailable()) {
				saveIapRecord("prepareKey", param);
			} else {
				new PreparePayThread(param).start();
			}
		}
	}

	public static void sendConfirm(PayInfo info, String status) {
		if (info != null) {
			// Same layout as sendPrepare, but status and orderId follow maker-model and an empty
			// field, the doubled comma, follows the time; orderId is empty if no prepare reply has
			// succeeded yet.
			String data = DeviceInfo.getAppKey() + ","
					+ DeviceInfo.getChannel() + "," + info.itemName + ","
					+ DeviceInfo.getDeviceId() + ","
					+ DeviceInfo.getMacAddress() + ","
					+ DeviceInfo.getLine1Number() + "," + info.count + ","
					+ info.price + "," + Build.MANUFACTURER + "-" + Build.MODEL
					+ "," + status + "," + orderId + "," + formatDate() + "%20"
					+ formatTime() + ",," + DeviceInfo.getVersionName() + "-"
					+ DeviceInfo.getVersionCode() + "," + info.extra + ","
					+ DeviceInfo.getSubscriberId();

			// Signed the same way as the prepare record, with the signature as the last field.
			String sign = DeviceInfo.signParam(data);
			String param = data + "," + sign;
			if (!DeviceInfo.isNetworkAvailable()) {
				saveIapRecord("confirmKey", param);
			} else {
				new ConfirmPayThread(param).start();
			}
		}
	}

	public static void reportVersionUpdate() {
		SharedPreferences pref = getStatPreferences();

		if (pref != null) {
			int currentVersionCode = DeviceInfo.getVersionCode();
			int lastSavedVersionCode = pref.getInt("VersionCode", -1);
			// The first run only records the version and sends no report. A report goes out only
			// when the current code is higher than the stored one, for example stored 5 and
			// current 6. A lower code sends nothing and keeps the stored value.
			if (-1 == lastSavedVersionCode) {
				Editor edit = pref.edit();
				edit.putInt("VersionCode", currentVersionCode);
				edit.commit();
			} else {
				if (currentVersionCode > lastSavedVersionCode
						&& DeviceInfo.isNetworkAvailable()) {
					String Url = buildRequestUrl("update");
					new UpdateUserThread(Url, pref, currentVersionCode).start();
				}
			}
		}
	}

	static boolean isResponseOk(String result) {
		try {
			// Any reply that fails to parse or has no status string ends in the catch and yields
			// false.
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("ok")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void reportSessions() {
		if (DeviceInfo.isNetworkAvailable()) {
			SharedPreferences sp = DeviceInfo.getActivity()
					.getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);
			// Nothing is sent when no day is stored. The URL, including the encoded session list,
			// is built on the calling thread before the upload thread starts.
			if (sp.getAll().size() != 0) {
				String Url = buildRequestUrl("session");
				new SessionUploadThread(Url, sp).start();
			}
		}
	}

	public static void refreshSession() {
		SharedPreferences sp = DeviceInfo.getActivity()
				.getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);

		String timeData = "";
		int sessionCount = 0;
		int SessionDuration = 0;
		// Today's date is the key, so each calendar day has one entry of the form
		// start&count&seconds.
		sessionKey = formatDate(); // 今天时间

		sessionStartTime = System.currentTimeMillis();//启动时间

		// 读取本地存储数据进行更新
		String sessionData = sp.getString(sessionKey, null);

		// A new day starts at count 1 with zero seconds and the current time as its start. An
		// existing day keeps its start and duration and adds one to its count; for example,
		// 09:00:00&2&300 becomes 09:00:00&3&300.
		if (sessionData == null) {
			timeData = formatTime();
			sessionCount = 1;
			SessionDuration = 0;
		} else {
			timeData = extractSessionStart(sessionData);
			sessionCount = extractSessionCount(sessionData) + 1;
			SessionDuration = extractSessionDuration(sessionData);

		}
		String refreshSessionData = timeData + "&" + sessionCount + "&"
				+ SessionDuration;
		StatFacade.logDebug("PBDataStat", "refreshSessionData : "
				+ refreshSessionData);
		// 更新本地数据
		Editor edit = sp.edit();
		edit.putString(sessionKey, refreshSessionData);
		edit.commit();
	}

	public static void updatePlayTime() {
		// 更新本地数据
		SharedPreferences sp = DeviceInfo.getActivity()
				.getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);
		String sessionData = sp.getString(sessionKey, null);

		try {
			// If there is no entry under sessionKey, sessionData is null, this extract throws, and
			// the catch only logs.
			String timeData = extractSessionStart(sessionData);
			int sessionCount = extractSessionCount(sessionData);
			// Adds the whole seconds since sessionStartTime to the stored duration; for example,
			// 300 stored plus 120 s elapsed gives 420.
			int durationTime = extractSessionDuration(sessionData)
					+ (int) ((System.currentTimeMillis() - sessionStartTime) / 1000);

			String updateSessionData = timeData + "&" + sessionCount + "&"
					+ durationTime;

			// 更新本地数据
			Editor edit = sp.edit();
			edit.putString(sessionKey, updateSessionData);
			edit.commit();
			StatFacade.logDebug("PBDataStat", "StatData : " + updateSessionData);

		} catch (Exception e) {
			e.printStackTrace();
			StatFacade.logDebug("PBDataStat", "Update user play time failed!");
		}
	}

	static void saveIapRecord(String key, String record) {
		// 读取本地数据
		SharedPreferences sp = DeviceInfo.getActivity()
				.getSharedPreferences("iapRreference", Context.MODE_PRIVATE);
		// Earlier records for the same key are kept, with ';' between them; for example, "A" then
		// "B" gives "A;B", which the retry thread posts as one string.
		String fullRecord = sp.getString(key, "");

		// 更新本地数据
		if (fullRecord.length() > 0) {
			record = fullRecord + ";" + record;
		}
		Editor edit = sp.edit();
		edit.putString(key, record);
		edit.commit();
		StatFacade.logDebug("PBDataStat", "Record " + key + " : " + record);
	}

	public static void retryPendingConfirms() {
		if (DeviceInfo.isNetworkAvailable()) {
			new RetryConfirmThread().start();
		}
	}

	public static String buildV2UpdateUrl() {
		return buildRequestUrl("v2update");
	}

	/**
	 * 拼接请求url
	 */
	private static String buildRequestUrl(String op) {

		// Insertion order does not matter here; the entries are ordered below before the query
		// string and signature are built.
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("path", DeviceInfo.getChannel());
		info.put("uid", DeviceInfo.getDeviceId());
		info.put("version", DeviceInfo.getVersionName());
		info.put("appid", DeviceInfo.getAppKey());
		info.put("versioncode", "" + DeviceInfo.getVersionCode());
		// os and device are URI-encoded here, and the other values go in as DeviceInfo returns
		// them.
		info.put("os", Uri.encode(Build.VERSION.RELEASE));
		info.put("mac", DeviceInfo.getMacAddress());
		info.put("device", Uri.encode(Build.MANUFACTURER + "-" + Build.MODEL));
		info.put("op", op);
		info.put("ver", "1.3");

		// op = install 时 time 等于首次开启数据
		if (op.equals("install")) {
			// For install, the time is the stored first open time, falling back to the current
			// time when none is stored or there is no Activity; every other op sends the current
			// time.
			String firstOpenTime = formatDate() + "%20" + formatTime();
			SharedPreferences pref = getStatPreferences();
			if (pref != null) {
				firstOpenTime = pref.getString("firstOpenTime", firstOpenTime);
			}
			StatFacade.logDebug("PBDataStat", "getFirstOpenTime : "
					+ firstOpenTime);
			info.put("time", firstOpenTime);
		} else {
			info.put("time", formatDate() + "%20" + formatTime());
		}

		// Only the session op carries the day list built from sessionsInfo.
		if (op.equals("session")) {
			info.put("data", buildSessionData());
		}
		// The same sorted array feeds both the parameter string and the signature, so both use one
		// order.
		Map.Entry<String, String>[] list = DeviceInfo.sortEntries(info);

		String params = DeviceInfo.paramsToString(list);
		String sign = DeviceInfo.signParams(list);

		String url = "";
		if (StatFacade.isUseTestServer()) {
			url = url + "http://203.0.113.10/stats/www/?A2/v2/";
		} else {
			url = url + "http://tracker.example/?A2/v2/";
		}

		// The result is the host path, then the parameter string, then &sign= and the signature,
		// ready for a GET request.
		url = url + params + "&sign=" + sign;
		StatFacade.logDebug("PBDataStat", "operation :" + op + ", url : " + url);
		return url;
	}

	private static String extractSessionStart(String values) {
		// Text before the first '&', for example "09:00:00" from "09:00:00&3&420"; throws if
		// values is null or has no '&'.
		return values.substring(0, values.indexOf('&'));
	}

	private static int extractSessionCount(String values) {
		// Text between the first and last '&', giving 3 for that example.
		return Integer.parseInt(values.substring(values.indexOf('&') + 1,
				values.lastIndexOf('&')));
	}

	private static int extractSessionDuration(String values) {
		// Text after the last '&', giving 420 for that example.
		return Integer.parseInt(values.substring(values.lastIndexOf('&') + 1));
	}

	private static SharedPreferences getStatPreferences() {
		// Returns null when DeviceInfo has no Activity; reportNewUser, reportVersionUpdate and
		// buildRequestUrl then skip their preference work.
		return DeviceInfo.getActivity() != null ? DeviceInfo.getActivity()
				.getSharedPreferences("StatPreference", Context.MODE_PRIVATE) : null;
	}

	private static String formatDate() {
		Time t = new Time();
		t.setToNow();

		// Time.month is zero-based, so month index 0 prints as 01; the fields are zero-padded to a
		// fixed-width date.
		String date = String.format("%04d-%02d-%02d", t.year, t.month + 1,
				t.monthDay);

		return date;
	}

	private static String formatTime() {
		Time t = new Time();
		t.setToNow();

		// Hour, minute and second, each zero-padded to two digits.
		String time = String.format("%02d:%02d:%02d", t.hour, t.minute,
				t.second);

		return time;
	}

	private static String buildSessionData() {
		String sessiondata = "[";

		SharedPreferences sp = DeviceInfo.getActivity()
				.getSharedPreferences("sessionsInfo", Context.MODE_PRIVATE);
		 Map<String, ?> map = sp.getAll();

		for (Map.Entry<String, ?> entry : map.entrySet()) {
			// ostime is the day key plus that day's first start time, joined by a space.
			String session = entry.getKey() + " "
					+ extractSessionStart((String) entry.getValue());

			try {
				JSONObject item = new JSONObject();
				item.put("ostime", session);
				item.put("stime", extractSessionDuration((String) entry.getValue()));
				item.put("snum", extractSessionCount((String) entry.getValue()));

				// A comma goes before every item except the first; the string is still just "["
				// before the first item.
				sessiondata = sessiondata + (sessiondata.length() > 1 ? "," : "") + item.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// 尾
		sessiondata = sessiondata + "]";
		StatFacade.logDebug("PBDataStat", "SessionData : " + sessiondata);
		// The whole JSON array is URI-encoded so it fits in the data query parameter.
		return Uri.encode(sessiondata);
	}
}
