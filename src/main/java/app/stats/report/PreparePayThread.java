/*
 * Posts a signed prepare record to the put endpoint on a background thread. An ok reply supplies
 * the order id, and any other outcome, including an exception, appends the record under prepareKey
 * for RetryConfirmThread to resend.
 */
package app.stats.report;

import app.stats.StatFacade;

import org.json.JSONObject;

import app.util.Http;

final class PreparePayThread extends Thread {

	private final String payParam;

	PreparePayThread(String mPayParam) {
		payParam = mPayParam;
	}

	@Override
	public final void run() {
		try {
			String requestUrl = "";
			if (StatFacade.isUseTestServer()) {
				requestUrl = requestUrl + "http://203.0.113.10/stats/www/?p1/put/";
			} else {
				requestUrl = requestUrl + "http://tracker.example/?p1/put/";
			}
			String result = Http.post(requestUrl, payParam);
			StatFacade.logDebug("PBDataStat", "preparePay url : " + requestUrl);
			StatFacade.logDebug("PBDataStat", "preparePay param : " + payParam);
			StatFacade.logDebug("PBDataStat", "preparePay ret : " + result);
			boolean isUpdateFailed = true;

			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("ok")) {
					// The integer in data becomes the shared orderId that sendConfirm writes into
					// the next confirm record; for example, data 42 gives orderId "42".
					StatReporter.orderId = "" + jsonObject.getInt("data");
					isUpdateFailed = false;
				}
			}
			if (isUpdateFailed) {
				StatReporter.saveIapRecord("prepareKey", payParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StatReporter.saveIapRecord("prepareKey", payParam);
		}
	}
}
