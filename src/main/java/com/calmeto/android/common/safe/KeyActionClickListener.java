/*
 * Handles taps on the action keys by comparing the button's text with the activity's labels.
 * Labels 0 to 3 refresh the letters or switch keyboards, and label 4 returns the password length
 * and closes the activity.
 */
package com.calmeto.android.common.safe;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

//
// 操作事件监听器，切换键盘与确定
//
final class KeyActionClickListener implements View.OnClickListener {
    final SafeKeyboardActivity activity;
    /**
     * For labels 2 and 3, a value of 0 refreshes the letters and any other value switches
     * keyboards.
     */
    final int index;

    KeyActionClickListener(SafeKeyboardActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        Button button = (Button) view;
        // The labels are checked in order, so if two labels have the same text, only the lower
        // index acts.
        if (button.getText().equals(activity.labels[0])) {
            activity.refreshLetters(false, false, true);
        } else if (button.getText().equals(activity.labels[1])) {
            SafeKeyboardActivity.switchKeyboard(activity, false);
        } else if (button.getText().equals(activity.labels[2])) {
            if (index == 0)
                activity.refreshLetters(false, false, true);
            else
                SafeKeyboardActivity.switchKeyboard(activity, false);
        } else if (button.getText().equals(activity.labels[3])) {
            if (index == 0)
                activity.refreshLetters(false, true, true);
            else
                SafeKeyboardActivity.switchKeyboard(activity, true);
        } else if (button.getText().equals(activity.labels[4])) {
            Intent data = new Intent();
            // The input is saved under saveTag only when saveInput is set, but pwdLen is reported
            // either way.
            if (activity.saveInput)
                Native.savePwd(activity.saveTag,
                        "com/calmeto/android/common/crypto/TripleDes");
            data.putExtra("pwdLen", Native
                    .getPasswordLength(activity.saveTag));
            // Result code 99 carries pwdLen back to the caller before finish.
            activity.setResult(99, data);
            activity.finish();
        }
    }
}
