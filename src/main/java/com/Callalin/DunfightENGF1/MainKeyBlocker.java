/*
 * Dialog key listener that consumes the search key by returning true, so the dialog ignores it.
 * Every other key goes to default handling.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainKeyBlocker implements DialogInterface.OnKeyListener {
    MainKeyBlocker(MainActivity a) {
        this.activity = a;
    }

    final MainActivity activity;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
