/*
 * Key listener for ItarosActivity dialogs that swallows the search key by returning true and
 * passes every other key on to normal handling.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
    SearchKeyBlocker(ItarosActivity a) {
        this.activity = a;
    }

    final ItarosActivity activity;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
