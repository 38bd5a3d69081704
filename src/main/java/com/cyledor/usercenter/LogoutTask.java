/*
 * Logs out: the background step sends the owning sdk's loginToken with device info to user/logout,
 * and the reply goes to sdk.handleLogoutResponse on the UI thread. loginToken is read when the
 * task runs, not when it is created.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;

import java.util.HashMap;

final class LogoutTask extends AsyncTask {

	private UserCenterSdk sdk;

	LogoutTask(UserCenterSdk sdk) {
		super();
		this.sdk = sdk;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		HashMap<String, String> queryParams = new HashMap<String, String>();

		queryParams.put("login_token", sdk.loginToken);

		UserCenterSdk.addDeviceInfo(queryParams);

		String result = ApiClient.call(UserCenterSdk.appKey,
				UserCenterSdk.secretKey, "user", "logout",
				ApiClient.buildQuery(queryParams), UserCenterSdk.urlTo,
				UserCenterSdk.timeDifference,UserCenterSdk.generalConfig);

		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		sdk.handleLogoutResponse(res, UserCenterSdk.handler);
	}

}
