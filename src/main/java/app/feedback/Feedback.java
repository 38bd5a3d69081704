/*
 * Checks a feedback message and, if allowed, starts a FeedbackThread that uploads a
 * comma-separated report of device details, the type and the encoded message. sending and
 * lastSubmitTime are shared with that thread. The thread clears sending when it finishes and sets
 * lastSubmitTime only after a successful upload.
 */
package app.feedback;

import app.stats.FeedbackListener;
import app.stats.StatFacade;
import app.util.Codec;
import app.util.DeviceInfo;

public final class Feedback {
	
	private static FeedbackListener listener = null;
	
	static volatile boolean sending = false;
	static volatile long lastSubmitTime = -1L;

	public static void submit(String message, String type, FeedbackListener listener) {
		
		Feedback.listener = listener;
		
		int result = 0;
		String resultMsg = null;
		boolean send = true;
		
		// While an upload is in flight the call sends nothing and reports nothing, since result
		// stays 0.
		if (Feedback.sending) {
			send = false;
		} else {
			// 3 * 60 * 1000 = 180000 ms must have passed since the last successful upload, and -1
			// means there has been none yet. A null message throws NullPointerException at the
			// length check that follows.
			boolean interval = lastSubmitTime == -1 || System.currentTimeMillis() - lastSubmitTime > 3 * 60 * 1000;
			if (!interval) {
				result = 1;
				resultMsg = "You can only submit feedback message once in every 3 minutes";
				send = false;
			} else if (message.length() < 6 || message.length() > 250) {
				result = 2;
				resultMsg = "The message must between 6 and 250 characters";
				send = false;
			}
		}
		
		if (result != 0) {
			reportResult(result, resultMsg);
		}
		
		if (send) {
			Feedback.sending = true;
			String encodedMessage = Codec.encode(message.getBytes());
			//用户反馈信息编码串
			StringBuilder params = new StringBuilder();
			params.append(DeviceInfo.getAppKey()).append(",")
				  .append(DeviceInfo.getChannel()).append(",")
				  .append(DeviceInfo.getDeviceId()).append(",")
				  .append(DeviceInfo.getMacAddress()).append(",")          //mac地址
				  .append(type).append(",")
				  .append(DeviceInfo.getVersionName()).append("-")
				  .append(DeviceInfo.getVersionCode()).append(",")          //versionCode
				  .append(android.os.Build.MANUFACTURER).append("-")
			      .append(android.os.Build.MODEL).append(",")
				  .append(encodedMessage).append(",")
				  .append(DeviceInfo.getSubscriberId());                   //IMSI
			
			new FeedbackThread(params.toString()).start();
		}
		
	}
	
	/**
	 * The listener gets onComplete whatever the code is, success or failure.
	 */
	static void reportResult(int code, String message) {
		StatFacade.logDebug("PBFeedback", "PBFeedback result code : " + code + " , message : " + message);
		if (listener != null) {
			listener.onComplete();
		}
	}

}
