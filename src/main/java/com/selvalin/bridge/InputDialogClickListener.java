/*
 * Positive-button handler for the dialog built by JsBridge.showTextInputDialog. It validates the
 * typed text and, when the text passes, formats it into the callback script, runs it in the
 * WebView and dismisses the dialog. Empty input shows the hint as a toast. Input that fails
 * validation shows an error toast instead.
 */
package com.selvalin.bridge;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

final class InputDialogClickListener implements DialogInterface.OnClickListener {
	private final String callBack;
	final JsBridge bridge;
	private final String formatErrorTip;
	private final EditText editText;
	private final String hint;
	private final String patternStr;

	InputDialogClickListener(JsBridge js, EditText editText, String hint,
			String callBack, String patternStr, String formatErrorTip) {
		bridge = js;
		this.editText = editText;
		this.hint = hint;
		this.callBack = callBack;
		this.patternStr = patternStr;
		this.formatErrorTip = formatErrorTip;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		String inputStr = editText.getText().toString();
		if (TextUtils.isEmpty(inputStr)) {
			Toast.makeText(bridge.activity, hint, Toast.LENGTH_SHORT)
					.show();
		} else {
			// A hint containing the nickname phrase switches validation to
			// DeviceInfo.isValidNickname and ignores patternStr. The toast then states that rule:
			// 2 to 8 Chinese characters or 4 to 16 letters.
			if (hint.indexOf("您的昵称")>=0) {
				if (com.selvalin.ui.util.DeviceInfo.isValidNickname(inputStr)) {
					// callBack is a format string whose %s receives the input; for example,
					// "setName('%s')" with input abc runs setName('abc').
					bridge.activity.webView.loadUrl("javascript:" +
							String.format(callBack, inputStr));
					dialog.dismiss();
				} else {
					Toast.makeText(bridge.activity, "2-8个汉字或者4-16个英文字母", Toast.LENGTH_SHORT).show();	
				}
			} else if (inputStr.matches(patternStr)) {
				bridge.activity.webView.loadUrl("javascript:" +
						String.format(callBack, inputStr));
				dialog.dismiss();
			} else {
				Toast.makeText(bridge.activity, formatErrorTip,
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
