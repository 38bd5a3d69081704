/*
 * Persists account, score, achievement and game data in the private SharedPreferences files
 * "user", "score", "achieve" and "game", and mirrors the account as JSON in a file on external
 * storage. saveUser writes the preferences and then the file; getUser reads the preferences and,
 * when no user id is stored there, falls back to the file and writes what it finds back through
 * saveUser. Score and achievement keys carry the user id as a suffix, in the same format
 * AchieveTask writes. Every preferences write uses commit.
 */
package com.selvalin.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selvalin.account.AccountCache;

public final class LocalStorage {

	/**
	 * Appended directly to the external storage directory path, with no separator added, by both
	 * the read and the write of the account file.
	 */
	public static final String USERINFO_FILE_PATH = "//egame//userinfo.txt";

	public static final String GAME_PREFS = "game";

	public static final String KEY_CHANNEL = "CHANNEL";
	public static final String KEY_SUBCHANNEL = "SUBCHANNEL";
	public static final String KEY_UA = "UA";
	public static final String KEY_GAME_RECOMMEND = "gameRecommend";

	private static final String USER_PREFS = "user";

	private static final String SCORE_PREFS = "score";
	private static final String ACHIEVE_PREFS = "achieve";

	/**
	 * Used as a prefix: the stored key is this plus the user id, so user 42 maps to
	 * "achieveIds42".
	 */
	private static final String KEY_ACHIEVE_IDS = "achieveIds";
		
	// user
	private static final String KEY_FIRST_WEB = "fristWeb";
	private static final String KEY_LOGIN_IMSI = "loginImsi";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_PHONE_NUMBER = "phoneNumber";
	private static final String KEY_NICKNAME = "nickname";

	/**
	 * Keys are "score" plus the user id; a user with no saved score gets 0.
	 */
	private static int getScore(Context context, int userId) {
		return context.getSharedPreferences(SCORE_PREFS, Context.MODE_PRIVATE)
				.getInt("score" + userId, 0);
	}

	private static void saveScore(Context context, int userId, int score) {
		context.getSharedPreferences(SCORE_PREFS, Context.MODE_PRIVATE).edit()
				.putInt("score" + userId, score).commit();
	}

	/**
	 * Returns null when external storage is not mounted, the file is missing or empty, its content
	 * is not valid JSON, or its userId is absent or not positive; missing string fields come back
	 * as empty strings.
	 */
	private static AccountCache readUserFromFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getPath();
			String lastUser = FileUtil.readFile(sdcardPath
					+ LocalStorage.USERINFO_FILE_PATH);
			if (lastUser == null || "".equals(lastUser)) {
				return null;
			} else {
				try {
					JSONObject userObj = new JSONObject(lastUser);
					int userId = userObj.optInt(KEY_USER_ID);
					if (userId > 0) {
						String account = userObj.optString(KEY_ACCOUNT);
						String nickname = userObj.optString(KEY_NICKNAME);
						String loginImsi = userObj.optString(KEY_LOGIN_IMSI);
						String phoneNumber = userObj
								.optString(KEY_PHONE_NUMBER);
						return new AccountCache(userId, account, nickname,
								loginImsi, phoneNumber);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static AccountCache getUser(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
		int userId = prefs.getInt(KEY_USER_ID, 0);
		// A stored id of 0, which is also the default when the key is absent, means no account is
		// held in the preferences.
		if (userId != 0) {
			String account = prefs.getString(KEY_ACCOUNT, "");
			String nickname = prefs.getString(KEY_NICKNAME, "");
			String loginImsi = prefs.getString(KEY_LOGIN_IMSI, "");
			String phoneNumber = prefs.getString(KEY_PHONE_NUMBER, "");
			return new AccountCache(userId, account, nickname, loginImsi,
					phoneNumber);
		} else {
			// restore the preferences from the copy on the storage card
			AccountCache user = readUserFromFile();
			if (user != null) {
				// Writing the restored account back fills the preferences so the next call takes
				// the first branch; it also rewrites the file with the same content.
				saveUser(context, user);
			}
			return user;
		}
	}

	/**
	 * All five fields go in one commit, then the same fields are mirrored to the external file
	 * under the same keys that readUserFromFile reads.
	 */
	public static void saveUser(Context context, AccountCache user) {
		context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
				.putInt(KEY_USER_ID, user.getUserId())
				.putString(KEY_ACCOUNT, user.getAccount())
				.putString(KEY_NICKNAME, user.getNickname())
				.putString(KEY_LOGIN_IMSI, user.getLoginImsi())
				.putString(KEY_PHONE_NUMBER, user.getPhoneNumber()).commit();
		saveUserToFile(user);
	}

	private static void saveUA(Context context, String ua) {
		context.getSharedPreferences("game", Context.MODE_PRIVATE).edit()
				.putString(KEY_UA, ua).commit();
	}

	private static void saveUserToFile(AccountCache user) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getPath();
			String userPath = sdcardPath
					+ LocalStorage.USERINFO_FILE_PATH;
			JSONObject userObj = new JSONObject();
			try {
				userObj.put(KEY_USER_ID, user.getUserId());
				userObj.put(KEY_ACCOUNT, user.getAccount());
				userObj.put(KEY_NICKNAME, user.getNickname());
				userObj.put(KEY_LOGIN_IMSI, user.getLoginImsi());
				userObj.put(KEY_PHONE_NUMBER, user.getPhoneNumber());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FileUtil
					.writeFile(userPath,
							userObj.toString(),
							"utf-8");
		} else {
			// When no storage is mounted only a log line is written, so the account lives in the
			// preferences alone.
			Logger.log("没有插入存储卡");
		}
	}

	/**
	 * Without a saved value this returns the fixed default "MOT-XT800".
	 */
	public static String getUA(Context context) {
		return context.getSharedPreferences("game", Context.MODE_PRIVATE)
				.getString(KEY_UA, "MOT-XT800");
	}

	private static void removeScore(Context context, int userId) {
		context.getSharedPreferences(SCORE_PREFS, Context.MODE_PRIVATE).edit()
				.remove("score" + userId).commit();
	}

	private static void saveAchieveIds(Context context, int userId,
			String achieveIds) {
		context.getSharedPreferences(ACHIEVE_PREFS, Context.MODE_PRIVATE)
				.edit()
				.putString(
						KEY_ACHIEVE_IDS
								+ userId, achieveIds).commit();
	}

	private static String getAchieveIds(Context context, int userId) {
		return context
				.getSharedPreferences(
						ACHIEVE_PREFS,
						Context.MODE_PRIVATE).getString(
						KEY_ACHIEVE_IDS
								+ userId, "");
	}

	/**
	 * The literal prefix matches KEY_ACHIEVE_IDS, so this removes the key the two methods above
	 * use.
	 */
	private static void removeAchieveIds(Context context, int userId) {
		context.getSharedPreferences(ACHIEVE_PREFS, Context.MODE_PRIVATE).edit()
				.remove("achieveIds" + userId).commit();
	}

	/**
	 * Returns true on the first call only: the flag defaults to true, is then stored as false, and
	 * every later call returns false until the user preferences are cleared.
	 */
	private static boolean takeFirstWebFlag(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
		boolean flag = prefs.getBoolean(KEY_FIRST_WEB, true);
		if (flag) {
			prefs.edit().putBoolean(KEY_FIRST_WEB, false).commit();
		}
		return flag;
	}

	private static void saveGameRecommend(Context context, String json) {
		context.getSharedPreferences("game", Context.MODE_PRIVATE).edit()
				.putString(KEY_GAME_RECOMMEND, json).commit();
	}

	/**
	 * Strips the listed fields from each entry of "gameListByHot" in a parsed copy and returns it
	 * as a string, leaving the stored value unchanged. For example, {"id":1,"tag":"a","money":2}
	 * becomes {"id":1}. Nothing stored, a missing list or a non-object entry gives "".
	 */
	public static String getGameRecommend(Context context) {
		String result = "";
		String json = context
				.getSharedPreferences("game", Context.MODE_PRIVATE).getString(
						KEY_GAME_RECOMMEND, "");
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("gameListByHot");
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject entityObject = jsonArray.getJSONObject(i);
				entityObject.remove("typeName");
				entityObject.remove("servicedsc");
				entityObject.remove("className");
				entityObject.remove("typeCode");
				entityObject.remove("packageName");
				entityObject.remove("osName");
				entityObject.remove("status");
				entityObject.remove("tag");
				entityObject.remove("userScore");
				entityObject.remove("serviceCode");
				entityObject.remove("score");
				entityObject.remove("money");
				entityObject.remove("payName");
				entityObject.remove("payCode");
				entityObject.remove("isPackageFlag");
				entityObject.remove("modifyDate");
				entityObject.remove("cpId");
				entityObject.remove("cpcode");
				entityObject.remove("counts");
				entityObject.remove("classCode");
				entityObject.remove("feelCode");
				entityObject.remove("feelName");
				entityObject.remove("osCode");
				entityObject.remove("cpname");
				entityObject.remove("channelcode");
				entityObject.remove("entityId");
				entityObject.remove("commentTimes");
				entityObject.remove("fileSize");
				entityObject.remove("deployTime");
				entityObject.remove("wapUrl");
				entityObject.remove("manuFactureId");
				entityObject.remove("modelId");
				entityObject.remove("sharedTimes");
				entityObject.remove("hotFlag");
				entityObject.remove("isFavorite");
				entityObject.remove("packageVersionCode");
				entityObject.remove("packageVersionName");
			}
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Clears every key in the user file, including the first-web flag, but leaves the external
	 * file, so a later getUser can restore the account from it.
	 */
	private static void clearUser(Context context) {
		context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
				.clear().commit();
	}

}
