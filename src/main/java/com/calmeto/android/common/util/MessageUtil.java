/*
 * Shows a titled message dialog with one button that closes it.
 */
package com.calmeto.android.common.util;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a message dialog with a title. */
public final class MessageUtil {
    private static final MessageUtil INSTANCE = new MessageUtil();

    private MessageUtil() {
    }

    public static MessageUtil getInstance() {
        return INSTANCE;
    }

    public static void init() {
    }

    public static void showMessage(Context context, String title, String message) {
        // Does not close an earlier dialog, so each call adds another one. The button has no
        // listener, so a tap only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }
}
