/*
 * Registers a user: doInBackground maps ten String params, by position, to the register query,
 * passes the password through ApiClient.encryptPassword, adds device info and calls user/register.
 * onPostExecute passes the raw reply to the owning sdk's handleRegisterResponse on the UI thread.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;

import java.util.HashMap;

final class RegisterTask extends AsyncTask {

	private UserCenterSdk sdk;

	RegisterTask(UserCenterSdk sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		// Same layout as login: user name, password, platform, email, nickname, phone, from_id,
		// gender, age, avatar; fewer than ten entries throws.
		String[] args = (String[]) params;

		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("user_name", args[0]);
		queryParams.put("password", ApiClient.encryptPassword(args[1]));
		queryParams.put("platform", args[2]);
		queryParams.put("email", args[3]);
		queryParams.put("nickname", args[4]);
		queryParams.put("phone", args[5]);
		queryParams.put("from_id", args[6]);
		queryParams.put("gender", args[7]);
		queryParams.put("age", args[8]);
		queryParams.put("avatar", args[9]);
		queryParams = UserCenterSdk.addDeviceInfo(queryParams);
		// Like login, this call passes a null URL rather than UserCenterSdk.urlTo.
		String result = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "user", "register",
				ApiClient.buildQuery(queryParams), null,
				UserCenterSdk.timeDifference,UserCenterSdk.generalConfig);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		sdk.handleRegisterResponse(res, UserCenterSdk.handler);
	}

}
