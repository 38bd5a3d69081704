/*
 * Logs in with account and cipher off the UI thread: onPreExecute shows a progress dialog,
 * doInBackground runs login(), and onPostExecute dismisses the dialog and acts on the answer.
 * login() returns the string true on success, the server's message or a coded fallback on refusal,
 * and null on any exception, which the UI shows as a network error. On success the user is saved
 * to LocalStorage before the result is returned.
 */
package com.selvalin.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONObject;

import com.selvalin.account.AccountCache;
import com.selvalin.bridge.CommonParams;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.ui.util.UiHelper;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.LocalStorage;
import com.selvalin.utils.common.Logger;

public final class PasswordLoginTask extends AsyncTask {

	private Dialog dialog;
	private String account;
	private String cipher;
	private String imsi;

	/**
	 * Written by login() only on success and read for the welcome toast.
	 */
	private String nickname;

	/**
	 * Stays null if creating it fails in onPreExecute, which is why each dismiss sits in a try.
	 */
	private ProgressDialog progressDialog;

	public PasswordLoginTask(Dialog dialog, String account, String cipher, String imsi) {
		this.dialog = dialog;
		this.account = account;
		this.cipher = cipher;
		this.imsi = imsi;
	}

	private String login() {
		try {
			// Encoded once and reused so the log mask can find the exact text in the URL.
			String encodedCipher = URLEncoder.encode(cipher, "UTF-8");
			String url = CommonParams.serverUrl("http://203.0.113.10:8084/sns-clientV4/four/user/userLogin.json?account=")
					+ URLEncoder.encode(account, "UTF-8") + "&cipher=" + encodedCipher + "&imsi=" + imsi + "&"
					+ CommonParams.getCommonParams(dialog.getContext());
			// the cipher is kept out of the log
			Logger.log("getLoginUrl url="
					+ url.replace("&cipher=" + encodedCipher, "&cipher=***"));
			String json = HttpClient.get(url);
			JSONObject jsonObject = new JSONObject(json);
			JSONObject resultObject = jsonObject.getJSONObject("result");
			// A missing resultcode counts as 1, a failure; a missing result object throws, and
			// login() then returns null.
			int resultCode = resultObject.optInt("resultcode", 1);
			Log.d("resultcode", "" + resultCode);
			if (resultCode == 0) {
				// The user fields come from the top level of the answer, not from result.
				int userId = jsonObject.optInt("userId", 0);
				nickname = jsonObject.optString("nickName", "");
				String mobilePhone = jsonObject.optString("mobilephone", "");
				LocalStorage.saveUser(dialog.getContext(), new AccountCache(userId,
						account, nickname, imsi, mobilePhone));
				return "true";
			} else {
				Log.d("resultcode", resultObject.optString("resultmsg", ""));
				// With an empty message the fallback carries the code, so code 3 ends in (3).
				return TextUtils.isEmpty(resultObject.optString("resultmsg", "")) ? "登录失败(" + resultCode + ")" : resultObject.optString("resultmsg", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void handleLoginResult(String result) {
		super.onPostExecute(result);
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(result)) {
			UiHelper.showToast(dialog.getContext(), "网络异常，请检查网络");
		} else {
			if (result.equals("true")) {
				UiHelper.showToast(dialog.getContext(), nickname + ", 欢迎回来");
				dialog.dismiss();
				PaymentManager.openPaymentPage();
			} else {
				UiHelper.showToast(dialog.getContext(), result);
			}
		}
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return login();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String result2 = (String) result;
		super.onPostExecute(result2);
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(result2)) {
			UiHelper.showToast(dialog.getContext(), "网络异常，请检查网络");
		} else {
			if (result2.equals("true")) {
				UiHelper.showToast(dialog.getContext(), nickname + ", 欢迎回来");
				// The login dialog is closed before the payment page opens.
				dialog.dismiss();
				PaymentManager.openPaymentPage();
			} else {
				UiHelper.showToast(dialog.getContext(), result2);
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		try {
			progressDialog = UiHelper.createProgressDialog(
					dialog.getContext(), "数据读取中, 请稍候...");
			progressDialog.show();
		} catch (Exception e) {
		}
	}

}
