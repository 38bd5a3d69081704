/*
 * Uploads one feedback report on its own thread and passes the outcome back through
 * Feedback.reportResult.
 */
package app.feedback;

import app.stats.StatFacade;
import app.util.Http;

import org.json.JSONObject;

final class FeedbackThread extends Thread {
	
	private final String params;

	FeedbackThread(String params) {
		this.params = params;
	}
	
	@Override
	public final void run() {
		try {
			String url = "http://stats.example/?s1/feedback";
			if (StatFacade.isUseTestServer()) {
				url = "http://203.0.113.10/stats/www/?s1/feedback/";
			}
			String responseValue = Http.post(url, this.params);
			StatFacade.logDebug("PBFeedback", "feedback url : " + url);
			StatFacade.logDebug("PBFeedback", "feedback params : " + this.params);
			StatFacade.logDebug("PBFeedback", "feedback result : " + responseValue);
			// A null reply, a reply that is not JSON, or one without a status field makes this
			// throw, and the catch block reports it as a connection failure.
			if (new JSONObject(responseValue).getString("status").equals("ok")) {
				Feedback.reportResult(0, "Feedback successful");
				Feedback.lastSubmitTime = System.currentTimeMillis();
			} else {
				Feedback.reportResult(-1, "Feedback failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Feedback.reportResult(-1, "Feedback failed when connecting service");
		}
		// Runs after both success and failure, so the next submit call can send again.
		Feedback.sending = false;
	}
	
}
