/*
 * Closes the owning KeyboardDialog when the editor reports IME_ACTION_DONE; other actions leave it
 * open.
 */
package com.Callalin.DunfightENGF1;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DoneActionListener implements TextView.OnEditorActionListener {
    DoneActionListener(KeyboardDialog d) {
        this.dialog = d;
    }

    final KeyboardDialog dialog;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.dialog.dismiss();
        }
        // Returning false lets the editor still run its default handling for the action.
        return false;
    }
}
