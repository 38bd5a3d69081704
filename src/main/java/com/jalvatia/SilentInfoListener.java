/*
 * Listener for the session request made at init that ignores both the reply text and any error, so
 * that request's outcome leaves the manager unchanged.
 */
package com.jalvatia;

import com.jalvatia.callback.TextListener;
import com.jalvatia.error.ErrorCodeException;

final class SilentInfoListener implements TextListener {

	final JalvatiaManager manager;

	SilentInfoListener(JalvatiaManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onText(String text) {
		
	}

	@Override
	public final void onError(ErrorCodeException e) {
		
	}
}
