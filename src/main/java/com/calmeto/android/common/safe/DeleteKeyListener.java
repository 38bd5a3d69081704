/*
 * Backspace handler for the digit keyboard. When the input box is not empty, it drops the last
 * character, puts the caret at the end and calls Native.delInput once to match.
 */
package com.calmeto.android.common.safe;

import android.view.View;

// 自定义键盘 删除的监听器
final class DeleteKeyListener implements View.OnClickListener {
	final SafeKeyboardActivity activity;

	DeleteKeyListener(SafeKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int length = activity.inputBox.getText().length();
		if (length != 0) {
			String inputString = activity.inputBox.getText().toString();
			activity.inputBox.setText((inputString).substring(0, length - 1));
			activity.inputBox.setSelection(activity.inputBox.getText()
					.length());
			Native.delInput();
		}
	}
}
