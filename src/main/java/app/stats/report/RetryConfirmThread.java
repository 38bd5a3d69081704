/*
 * Resends purchase records saved in the iapRreference preferences on a background thread, prepare
 * records first and then confirm records. Each key is cleared only after an ok reply. Each key
 * holds records joined by ';' as saveIapRecord writes them, and the whole string is posted in one
 * request.
 */
package app.stats.report;

import app.stats.StatFacade;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONObject;

import app.util.DeviceInfo;
import app.util.Http;

final class RetryConfirmThread extends Thread {

	@Override
	public final void run() {
		// 读取本地数据
		SharedPreferences sp = DeviceInfo.getActivity()
				.getSharedPreferences("iapRreference", Context.MODE_PRIVATE);

		// Read before the prepare resend; this value is what gets posted and checked for emptiness
		// below.
		String confirmKey = sp.getString("confirmKey", "");
		int length = confirmKey.length();
		try {
			// 离线保存的下单记录
			String prepareKey = sp.getString("prepareKey", "");
			// A failed post or non-ok reply leaves prepareKey stored for the next run, and the
			// confirm resend still goes ahead.
			if (prepareKey.length() > 0 && StatReporter.isResponseOk(Http.post((StatFacade.isUseTestServer()
					? "http://203.0.113.10/stats/www/" : "http://tracker.example/") + "?p1/put/", prepareKey))) {
				sp.edit().putString("prepareKey", "").commit();
			}
			// 更新本地数据
			if (length > 0) {
				String requestUrl = "";
				if (StatFacade.isUseTestServer()) {
					requestUrl = requestUrl
							+ "http://203.0.113.10/stats/www/?p1/doput";
				} else {
					requestUrl = requestUrl
							+ "http://tracker.example/?p1/doput";
				}
				String result = Http.post(requestUrl, confirmKey);
				StatFacade
						.logDebug("PBDataStat", "confirmPay url : " + requestUrl);
				StatFacade.logDebug("PBDataStat", "confirmPay param : "
						+ confirmKey);
				StatFacade.logDebug("PBDataStat", "confirmPay ret : " + result);
				boolean isUpdateFailed = true;

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equals("ok")) {
						isUpdateFailed = false;
					}
				}
				// Writing an empty string marks nothing as pending; the length check on the next
				// run then skips the post.
				if (!isUpdateFailed) {
					Editor edit = sp.edit();
					edit.putString("confirmKey", "");
					edit.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
