/*
 * Flips the custom keyboard's letter case. Each tap asks the activity to redraw its letters in the
 * opposite case, keeping the random setting.
 */
package com.calmeto.android.common.safe;

import android.view.View;

// 自定义键盘 大小写切换的监听器
final class ShiftClickListener implements View.OnClickListener {
	final SafeKeyboardActivity activity;
	/**
	 * The case shown when this listener was made; onClick asks for its opposite.
	 */
	final boolean upperCase;
	final boolean random;

	ShiftClickListener(SafeKeyboardActivity activity, boolean upperCase, boolean random) {
		this.activity = activity;
		this.upperCase = upperCase;
		this.random = random;
	}

	@Override
	public final void onClick(View view) {
		activity.refreshLetters(!upperCase, random, false);
	}
}
