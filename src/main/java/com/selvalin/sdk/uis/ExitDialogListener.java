/*
 * Handles the choice made in the onResume dialog. Item 0 calls the page's fresh() script, and any
 * other item opens the help page in an external viewer. Both branches reset tempState to "0" so
 * the dialog does not reappear on the next resume.
 */
package com.selvalin.sdk.uis;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final EgamefeeWebActivity activity;

    ExitDialogListener(EgamefeeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.tempState = "0";
            activity.webView.loadUrl("javascript: fresh()");
        } else {
            activity.tempState = "0";
            Uri uri = Uri.parse("http://portal.example/c/tohelp?pageNum=1&pageSize=4");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }
}
