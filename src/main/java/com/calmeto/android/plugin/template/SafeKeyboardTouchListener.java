/*
 * On finger lift, turns off the field's own input type and starts the secure keyboard with request
 * code 0, unless the page's keyboardOpened flag is already set.
 */
package com.calmeto.android.plugin.template;

import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calmeto.android.common.safe.SafeKeyboardActivity;

final class SafeKeyboardTouchListener implements View.OnTouchListener {

	final PayModuleView owner;
	
	final int inputType;
	final int maxCount;

	SafeKeyboardTouchListener(final PayModuleView owner, final int inputType, final int maxCount) {
	
		this.owner = owner;
		this.inputType = inputType;
		this.maxCount = maxCount;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			((EditText) v).setInputType(InputType.TYPE_NULL);
			Intent intent = new Intent(owner.activity,
					SafeKeyboardActivity.class);
			// The tag, when present, must be an Integer. Without a tag, the keyboard gets no save,
			// inputType or count extras.
			if (v.getTag() != null) {
				intent.putExtra("save", true);
				intent.putExtra("saveTag", (Integer) v.getTag());
				intent.putExtra("inputType", inputType);
				intent.putExtra("count", maxCount);
			}
			// only one secure keyboard may be opened at a time
			synchronized (owner.keyboardOpened) {
				if (!owner.keyboardOpened) {
					owner.activity.startActivityForResult(intent, 0);
					owner.keyboardOpened = true;
				}
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
