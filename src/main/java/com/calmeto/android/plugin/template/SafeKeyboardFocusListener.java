/*
 * When a field bound to the secure keyboard gains focus, this listener turns off system text input
 * on it and starts SafeKeyboardActivity for a result. It passes along the field's tag, the input
 * type and the maximum count. While the owner's keyboardOpened flag is true, no further activity
 * is started.
 */
package com.calmeto.android.plugin.template;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.calmeto.android.common.safe.SafeKeyboardActivity;

/**
 * Opens the secure keyboard when a bound field gains focus, as SafeKeyboardTouchListener does on
 * a tap.
 */
final class SafeKeyboardFocusListener implements View.OnFocusChangeListener {

	final PayModuleView owner;
	final int inputType;
	final int maxCount;

	SafeKeyboardFocusListener(final PayModuleView owner, final int inputType, final int maxCount) {
		this.owner = owner;
		this.inputType = inputType;
		this.maxCount = maxCount;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Losing focus needs no action.
		if (!hasFocus) {
			return;
		}
		((EditText) v).setInputType(InputType.TYPE_NULL);
		Intent intent = new Intent(owner.activity, SafeKeyboardActivity.class);
		// The extras are sent only for a tagged field, such as expiry (tag 0) or CVV2 (tag 1). The
		// tag must be an Integer, or the cast throws.
		if (v.getTag() != null) {
			intent.putExtra("save", true);
			intent.putExtra("saveTag", (Integer) v.getTag());
			intent.putExtra("inputType", inputType);
			intent.putExtra("count", maxCount);
		}
		synchronized (owner.keyboardOpened) {
			if (!owner.keyboardOpened) {
				owner.activity.startActivityForResult(intent, 0);
				owner.keyboardOpened = true;
			}
		}
	}
}
