/*
 * On a dialog click, checks the typed activation code and passes a valid one to
 * ExchangeCodeRedeemer, with an ActivationCallback to handle the result. Each rejected input gets
 * a short toast, and the dialog is shown again.
 */
package com.Callalin.DunfightENGF1;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class ActivationCodeListener implements DialogInterface.OnClickListener {
    ActivationCodeListener(MainActivity a, EditText e) {
        this.activity = a;
        this.input = e;
    }

    final MainActivity activity;
    private final EditText input;

    @Override
    public final void onClick(DialogInterface d, int which) {
        String str = this.input.getText().toString();
        // The static field is set before any check, so it holds even rejected input.
        MainActivity.activationCode = str;
        // Checks run in order: non-empty, exactly 8 characters, then no space ('\040'). For
        // example, "AB CD123" passes the length check but fails the space check.
        if (str != null && !MainActivity.activationCode.equals
            ("")) {
            if (MainActivity.activationCode.length() == 8) {
                if (MainActivity.activationCode.lastIndexOf('\040') == -1) {
                    new com.cyledor.ExchangeCodeRedeemer().redeem
                        (this.activity, MainActivity.activationCode,
                         new ActivationCallback(this));
                } else {
                    Toast.makeText(this.activity,
                                   "请检查激活码是否含有空格", 0).show();
                    this.activity.showActivationDialog();
                }
            } else {
                Toast.makeText(this.activity, "激活码是8位的",
                               0).show();
                this.activity.showActivationDialog();
            }
        } else {
            Toast.makeText(this.activity, "请输入激活码",
                           0).show();
            this.activity.showActivationDialog();
        }
    }
}
