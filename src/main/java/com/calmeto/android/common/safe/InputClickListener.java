/*
 * Handles a tap on a character key by sending that key's label text to native input.
 */
package com.calmeto.android.common.safe;

import android.view.View;
import android.widget.Button;

//
// 操作事件监听器，输入
//
final class InputClickListener implements View.OnClickListener {
    final SafeKeyboardActivity activity;

    InputClickListener(SafeKeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while input is disabled. The view must be a Button, because its text is
        // read as the key value and sent with the value 1.
        if(SafeKeyboardActivity.isInputEnabled(activity))
            Native.addInput(((Button) view).getText().toString(), 1);
    }
}
