/*
 * Registers a new account from a mobile phone number and gender while a progress dialog is shown.
 * onPreExecute builds and shows the progress dialog, doInBackground calls register, and
 * onPostExecute dismisses it and reports the outcome on the passed registration dialog. On success
 * the account is stored through LocalStorage.saveUser, with the phone number used as both account
 * and phone number, and the registration dialog is closed before the payment page opens.
 */
package com.selvalin.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import com.selvalin.account.AccountCache;
import com.selvalin.bridge.CommonParams;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.ui.util.DeviceInfo;
import com.selvalin.ui.util.UiHelper;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.LocalStorage;
import com.selvalin.utils.common.Logger;

public final class RegisterTask extends AsyncTask {

	private Dialog dialog;
	private String mobilePhone;
	private String gender;

	private String nickname;
	private ProgressDialog progressDialog;

	public RegisterTask(Dialog dialog, String mobilePhone, String gender) {
		this.dialog = dialog;
		this.mobilePhone = mobilePhone;
		this.gender = gender;
	}

	private String register() {
		try {
			String url = CommonParams.serverUrl("http://203.0.113.10:8084/sns-clientV4/four/user/userRegister.json?mobilePhone=")
					+ mobilePhone + "&gender=" + gender + "&"
					+ CommonParams.getCommonParams(dialog.getContext());
			Logger.log("getUserRegisterUrl url=" + url);
			String json = HttpClient.get(url);
			JSONObject jsonObject = new JSONObject(json);
			JSONObject resultObject = jsonObject.getJSONObject("result");
			// A missing resultcode defaults to 1, so it counts as a failure.
			int resultCode = resultObject.optInt("resultcode", 1);
			if (resultCode == 0) {
				// A missing userId is saved as 0, which LocalStorage.getUser reads as no stored
				// user.
				int userId = jsonObject.optInt("userId", 0);
				// nickname is kept in a field because onPostExecute uses it in the welcome toast.
				nickname = jsonObject.optString("nickName", "");
				LocalStorage.saveUser(dialog.getContext(), new AccountCache(
						userId, mobilePhone, nickname, DeviceInfo
								.getImsi(dialog
										.getContext()),
						mobilePhone));
				return "true";
			} else {
				// The message is read from the top-level object, not from result; if it is absent,
				// the empty string reaches onPostExecute and shows the network-error toast
				// instead.
				return jsonObject.optString("resultmsg", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void handleRegisterResult(String result) {
		super.onPostExecute(result);
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(result)) {
			UiHelper.showToast(dialog.getContext(), "网络异常, 请稍候再试");
		} else {
			if (result.equals("true")) {
				UiHelper.showToast(dialog.getContext(), nickname + ", "
						+ "欢迎您注册爱游戏社区");
				dialog.dismiss();
				PaymentManager.openPaymentPage();
			} else {
				UiHelper.showToast(dialog.getContext(), result);
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return register();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String result2 = (String) result;
		super.onPostExecute(result2);
		// If onPreExecute failed to create the dialog, progressDialog is still null and the empty
		// catch lets this dismissal fail quietly.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(result2)) {
			UiHelper.showToast(dialog.getContext(), "网络异常, 请稍候再试");
		} else {
			if (result2.equals("true")) {
				UiHelper.showToast(dialog.getContext(), nickname + ", "
						+ "欢迎您注册爱游戏社区");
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
