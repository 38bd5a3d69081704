/*
 * Reports in the background that a user reached an achievement in a game, then records the outcome
 * in the "achieve" preferences file under the key "achieveIds" plus the user id. doInBackground
 * sends the request and yields "true" or null, and onPostExecute either stores the achievement id
 * as pending or shows a toast and removes that key. Only one id is kept per user, so a later
 * failed report replaces an earlier pending one.
 */
package com.selvalin.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import com.selvalin.bridge.CommonParams;
import com.selvalin.ui.util.UiHelper;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.Logger;

public final class AchieveTask extends AsyncTask {

	private int gameId;
	private int userId;
	private String achieveId;
	private Context context;

	private AchieveTask(Context context, int gameId, int userId,
			String achieveId) {
		this.context = context;
		this.gameId = gameId;
		this.userId = userId;
		this.achieveId = achieveId;
	}

	/**
	 * Yields "true" only when the response's result object has resultcode "0"; any other code, a
	 * missing result object, unparsable JSON or a request error yields null.
	 */
	private String reachAchieve() {
		try {
			String url = CommonParams.serverUrl("http://203.0.113.10:8084/sns-clientV4/SDK/game/reachAchieve.json?gameId=")
					+ gameId + "&USERID=" + userId + "&achieveId=" + achieveId
					+ "&" + CommonParams.getCommonParams(context);
			Logger.log("getAchive url=" + url);
			String json = HttpClient.get(url);
			JSONObject jsonObject = new JSONObject(json);
			JSONObject resultObject = jsonObject.getJSONObject("result");
			String resultcode = resultObject.optString("resultcode");
			if (resultcode.equals("0")) {
				return "true";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void handleResult(String result) {
		super.onPostExecute(result);
		if (TextUtils.isEmpty(result)) {
			context.getSharedPreferences("achieve",
					Context.MODE_PRIVATE)
					.edit()
					.putString(
							"achieveIds"
									+ userId, achieveId).commit();
		} else {
			if (result.equals("true")) {
				UiHelper.showToast(context, "成就提交成功");
				context.getSharedPreferences("achieve",
						Context.MODE_PRIVATE)
						.edit()
						.remove(
								"achieveIds"
										+ userId).commit();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return reachAchieve();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// reachAchieve returns only "true" or null, so the empty branch covers every failure and
		// the else branch is in practice the success case.
		String result2 = (String) result;
		super.onPostExecute(result2);
		if (TextUtils.isEmpty(result2)) {
			context.getSharedPreferences("achieve",
					Context.MODE_PRIVATE)
					.edit()
					.putString(
							"achieveIds"
									+ userId, achieveId).commit();
		} else {
			if (result2.equals("true")) {
				UiHelper.showToast(context, "成就提交成功");
				context.getSharedPreferences("achieve",
						Context.MODE_PRIVATE)
						.edit()
						.remove(
								"achieveIds"
										+ userId).commit();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
