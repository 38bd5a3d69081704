package com.calmeto.android.common.util;

import android.app.AlertDialog;
import android.content.Context;

/** Shows one message dialog at a time with an OK button. */
public final class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();
    private static AlertDialog current;

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    public static void showMessage(Context context, String message) {
        dismissLoading();
        current = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).create();
        current.show();
    }

    /** Closes the dialog shown last, if it is still open. */
    public static void dismissLoading() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
