/*
 * Posts one signed confirm record to the doput endpoint on a background thread. Unless the JSON
 * reply has status "ok", it appends the record under confirmKey via saveIapRecord, and
 * RetryConfirmThread resends it on a later start.
 */
package app.stats.report;

import app.stats.StatFacade;

import org.json.JSONObject;

import app.util.Http;

final class ConfirmPayThread extends Thread {

	private final String payParam;

	ConfirmPayThread(String mPayParam) {
		payParam = mPayParam;
	}

	@Override
	public final void run() {
		try {
			String requestUrl = "";
			if (StatFacade.isUseTestServer()) {
				requestUrl = requestUrl + "http://203.0.113.10/stats/www/?p1/doput";
			} else {
				requestUrl = requestUrl + "http://tracker.example/?p1/doput";
			}
			String result = Http.post(requestUrl, payParam);
			StatFacade.logDebug("PBDataStat", "confirmPay url : " + requestUrl);
			StatFacade.logDebug("PBDataStat", "confirmPay param : " + payParam);
			StatFacade.logDebug("PBDataStat", "confirmPay ret : " + result);
			// Starts as failed, so a null reply or a non-ok status saves the record; a reply
			// without a status throws, and the catch saves it.
			boolean isUpdateFailed = true;

			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("status").equals("ok")) {
					isUpdateFailed = false;
				}
			}
			if (isUpdateFailed) {
				StatReporter.saveIapRecord("confirmKey", payParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StatReporter.saveIapRecord("confirmKey", payParam);
		}
	}
}
