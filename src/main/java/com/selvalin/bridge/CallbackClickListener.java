/*
 * Dialog button listener: on click it sets EgamefeeWebActivity.payState to "true" and runs the
 * stored script in the bridge activity's WebView.
 */
package com.selvalin.bridge;

import android.content.DialogInterface;

import com.selvalin.sdk.uis.EgamefeeWebActivity;

final class CallbackClickListener implements DialogInterface.OnClickListener {
	private final String callback;
	final JsBridge bridge;

	CallbackClickListener(JsBridge js, String callback) {
		bridge = js;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EgamefeeWebActivity.payState = "true";
		// The callback text is run verbatim through a javascript: URL, so it must be a complete
		// script expression.
		bridge.activity.webView.loadUrl("javascript:" +
				callback);
	}
}
