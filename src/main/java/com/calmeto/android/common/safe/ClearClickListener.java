/*
 * Handles a tap on the delete key by passing the owning activity to the static
 * SafeKeyboardActivity.clearInput helper.
 */
package com.calmeto.android.common.safe;

import android.view.View;

//
// 操作事件监听器，删除
//
final class ClearClickListener implements View.OnClickListener {
    final SafeKeyboardActivity activity;

    ClearClickListener(SafeKeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SafeKeyboardActivity.clearInput(activity);
    }
}
