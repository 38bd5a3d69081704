/*
 * Small UI helpers: a short toast, hiding the soft keyboard for the focused view and building a
 * non-cancelable progress dialog.
 */
package com.selvalin.ui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/*
 * Ui的帮助类
 */
public final class UiHelper {

    public static void showToast(final Context context, final String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from that view.
     */
    private static void hideKeyboard(final Activity activity) {
        final InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        final View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * Back can't dismiss the returned dialog, and it is not shown; the caller must show and
     * dismiss it.
     */
    public static ProgressDialog createProgressDialog(final Context context,
            final String msg) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);

        return progressDialog;
    }

}
