/*
 * Wraps the caller's listener for a recommended view, forwarding events when a listener exists,
 * dropping shown events past the manager's time limit and resetting the view on failure.
 */
package com.jalvatia;

import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.view.RecommendedView;

final class RecommendedCallback implements AdLifecycleListener {

	final JalvatiaManager manager;
	final long startTime;
	final AdLifecycleListener listener;
	final RecommendedView view;

	RecommendedCallback(JalvatiaManager manager, long startTime, AdLifecycleListener listener, RecommendedView view) {
		this.manager = manager;
		this.startTime = startTime;
		this.listener = listener;
		this.view = view;
	}

	@Override
	public final void onAdShown() {
		// Elapsed time is measured from the moment createRecommendedAd passed its checks.
		if (System.currentTimeMillis() - startTime <= manager.timeoutMillis) {
			if (listener != null) {
				listener.onAdShown();
			}
		}
	}

	@Override
	public final void onAdClicked() {
		if (listener != null) {
			listener.onAdClicked();
		}
	}

	@Override
	public final void onAdClosed() {
		if (listener != null) {
			listener.onAdClosed();
		}
	}

	@Override
	public final void onAdFailed(final ErrorCodeException e) {
		// Unlike the full-screen wrapper, the view is reset rather than destroyed before the
		// caller is told.
		if (view != null) {
			view.reset();
		}
		if (listener != null) {
			listener.onAdFailed(e);
		}
	}
}
