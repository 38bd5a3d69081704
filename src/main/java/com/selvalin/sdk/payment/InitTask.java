/*
 * Runs startup network work off the UI thread. It gathers the app version code, IMSI, model, brand
 * and resolution from PaymentManager.hostActivity, resolves a channel, and stores CHANNEL and
 * SUBCHANNEL in the "game" preferences. It then calls the softupdate endpoint, saves the returned
 * defineua as UA, and uses that UA to fetch a hot-games list stored under gameRecommend.
 * PaymentManager.init must set hostActivity before execute, because every step reads it. The
 * result is "" on success and null if any step throws.
 */
package com.selvalin.sdk.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.selvalin.bridge.CommonParams;
import com.selvalin.bridge.StorageConfig;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.LocalStorage;
import com.selvalin.utils.common.Logger;
import com.selvalin.ui.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;

import org.json.JSONObject;

final class InitTask extends AsyncTask<Object, String, String> {
	/**
	 * Assigned the "game" preferences at the start of loadStartupData; it is null until the task
	 * runs.
	 */
	SharedPreferences prefs;

	public InitTask() {
		prefs = null;

	}

	private void handleResult(String result) {
		super.onPostExecute(result);
	}

	/**
	 * Runs each step in order on the background thread. The inner catches let a missing version
	 * code or subchannel fall back to 0 or empty. The outer catch turns any other failure,
	 * including a null hostActivity or a bad response, into a null return.
	 */
	private String loadStartupData() {
		try {
			int versionCode = 0;
			try {
				versionCode = PaymentManager.hostActivity
						.getPackageManager().getPackageInfo(
								PaymentManager.hostActivity.getApplicationInfo().packageName,
								0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			prefs = PaymentManager.hostActivity.getSharedPreferences(
					"game", Context.MODE_PRIVATE);
			TelephonyManager mTelephonyMgr = (TelephonyManager) PaymentManager.hostActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating with "" turns a null subscriber id into the text "null" rather than
			// throwing.
			String imsi = mTelephonyMgr.getSubscriberId() + "";
			String model = URLEncoder.encode(Build.MODEL);
			String os = Build.VERSION.SDK;
			String brand = URLEncoder.encode(Build.BRAND);
			// Stays empty if the file cannot be read; an empty file makes readLine return null,
			// which is then stored as SUBCHANNEL.
			String subchannel = "";
			try {
				BufferedReader myReader = new BufferedReader(
						new InputStreamReader(new FileInputStream(new File(
								"system/etc/egame_uid.txt"))));
				subchannel = myReader.readLine();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bundled channel.txt asset is tried first, and each successful read is copied to
			// cachePath/channel. If the asset or the copy fails, the last cached copy is used.
			// Only if that also fails does the fixed default apply.
			String channel;
			try {
				BufferedReader myReader = new BufferedReader(
						new InputStreamReader(
								PaymentManager.hostActivity
										.getResources().getAssets()
										.open("channel.txt")));
				channel = myReader.readLine();

				BufferedWriter out = new BufferedWriter(
						new OutputStreamWriter(
								new FileOutputStream(
										StorageConfig.cachePath + "/channel")));
				out.write(channel);
				out.close();
				myReader.close();
			} catch (IOException e) {
				// 读取上次缓存的渠道号
				try {
					BufferedReader myReader = new BufferedReader(
							new InputStreamReader(
									new FileInputStream(
											StorageConfig.cachePath
													+ "/channel")));
					channel = myReader.readLine();
				} catch (Exception e2) {
					channel ="01345337";
				}
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("CHANNEL", channel);
			editor.putString("SUBCHANNEL", subchannel);
			editor.commit();
			StringBuilder str = new StringBuilder();

			String resolution = DeviceInfo.getResolution(PaymentManager.hostActivity);

			str.append(
					CommonParams.apiUrl() + "four/basic/softupdate.json?"
							+ "model="
							+ model
							+ "&os="
							+ os
							+ "&vga="
							+ resolution
							+ "&version="
							+ versionCode
							+ "&alias=TP_WVGA"
							+ "&imsi="
							+ imsi
							+ "&brand="
							+ brand
							+ "&"
							+ CommonParams.getCommonParams(PaymentManager.hostActivity));
			String checkUAAndUpdateUrl = str.toString();
			Logger.logWithTag("URLS", "CheckUAAndUpdate:"
					+ checkUAAndUpdateUrl);
			// The response must parse as a JSON object; otherwise the constructor below throws and
			// the task returns null before UA or the recommendation list are stored.
			final String result = HttpClient
					.get(checkUAAndUpdateUrl);

			JSONObject jsonObject = new JSONObject(result);
			// optString yields an empty string when defineua is absent, so UA is overwritten with
			// empty rather than kept.
			String ua = jsonObject.optString("defineua");
			SharedPreferences.Editor editor1 = PaymentManager.hostActivity
					.getSharedPreferences("game", Context.MODE_PRIVATE)
					.edit();
			editor1.putString("UA", ua);
			editor1.commit();
			Logger.log(LocalStorage.getUA(PaymentManager.hostActivity));
			StringBuilder s1 = new StringBuilder();
			// The URL uses LocalStorage.getUA, read after the UA commit above, so this request
			// depends on the previous one succeeding.
			s1.append(CommonParams.apiUrl() + "four/game/getGameListByHot.json?"
					+ "startIndex=0&pageSize=10&UA="
					+ LocalStorage.getUA(PaymentManager.hostActivity) + "&"
					+ CommonParams.getCommonParams(PaymentManager.hostActivity));
			String gameRecommendUrl = s1.toString();
			Logger.logWithTag("URLS", "getRecommendGameUrl:" + gameRecommendUrl);

			final String result2 = HttpClient.get(gameRecommendUrl);

			SharedPreferences.Editor editor2 = PaymentManager.hostActivity
					.getSharedPreferences("game", Context.MODE_PRIVATE)
					.edit();
			editor2.putString("gameRecommend", result2);
			editor2.commit();
			Logger.log(LocalStorage.getGameRecommend(PaymentManager.hostActivity));

			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Ignores its arguments; PaymentManager.init passes a single empty string.
	 */
	@Override
	protected final String doInBackground(Object... params) {
		return loadStartupData();
	}

}
