/*
 * Key handler for the digit keys. Unless the input box already holds maxLength characters, it
 * appends a "*", moves the caret to the end and passes the button's label to Native.addInput.
 */
package com.calmeto.android.common.safe;

import android.view.View;
import android.widget.Button;

// 自定义键盘的监听器
final class CharKeyListener implements View.OnClickListener {
	final SafeKeyboardActivity activity;

	CharKeyListener(SafeKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String inputString = activity.inputBox.getText().toString();
		if (inputString.length() != activity.maxLength) {
			inputString = inputString + "*";
			activity.inputBox.setText(inputString);
			activity.inputBox.setSelection(activity.inputBox.length());
			Native.addInput(((Button) view).getText().toString(), 0);
		}
	}
}
