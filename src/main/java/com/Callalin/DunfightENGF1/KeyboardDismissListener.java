/*
 * When the dialog closes, sends the activity's keyboard dialog text to native code as UTF-8 bytes
 * and logs it. Nothing happens if m_KeyBoardDialog is null.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;
import android.util.Log;

import java.io.UnsupportedEncodingException;

final class KeyboardDismissListener implements DialogInterface.OnDismissListener {
    KeyboardDismissListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.activity.m_KeyBoardDialog != null) {
            String str = this.activity.m_KeyBoardDialog.getInputText();
            try {
                // Every Java platform must support UTF-8, so this catch is not expected to run.
                NativeClass.OnNativeKeyPadDone(str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.v("Debug_Android", str);
        }
    }
}
