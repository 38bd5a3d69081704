/*
 * Callback handed to Feedback.submit by StatFacade.feedback, with integer state codes beside its
 * single completion method.
 */
package app.stats;

public interface FeedbackListener {

	public static final int STATE_SUCCESS = 0;
	public static final int STATE_FAILED = 1;
	public static final int STATE_PENDING = 2;
	public static final int STATE_NONE = -1;

	void onComplete();
}
