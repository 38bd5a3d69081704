/*
 * Dialog button listener that finishes the MainActivity on any click, without ending the process
 * as the exit listeners do.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;

final class MainFinishListener implements DialogInterface.OnClickListener {
    MainFinishListener(MainActivity a) {
        this.activity = a;
    }

    final MainActivity activity;

    @Override
    public final void onClick(DialogInterface d, int which) {
        this.activity.finish();
    }
}
