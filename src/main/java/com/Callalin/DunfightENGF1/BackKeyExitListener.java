/*
 * Dialog key listener that finishes the activity and ends the process with System.exit(0) when the
 * search key is pressed.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyExitListener implements DialogInterface.OnKeyListener {
    BackKeyExitListener(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH: {
                this.activity.finish();
                System.exit(0);
                break;
            }
            default: {
                break;
            }
        }

        // Returning false leaves every other key to the dialog's default handling.
        return false;
    }
}
