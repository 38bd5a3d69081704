/*
 * Receives the ad settings reply text, replaces the manager's whole config with one parsed from
 * it, then tells any registered refresh listener; errors are only logged.
 */
package com.jalvatia;

import com.jalvatia.callback.TextListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.util.Logger;

final class InfoListener implements TextListener {

	final JalvatiaManager manager;

	InfoListener(JalvatiaManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onText(String text) {
		Logger.logDebug("AdSdk", text);

		manager.config = new AdConfig(text);
		if (manager.configListener != null) {
			manager.configListener.onRefresh();
		}
	}

	@Override
	public final void onError(ErrorCodeException e) {
		Logger.logDebug("AdSdk", "requestInfo error:" + e.getErrorCode());
	}

}
