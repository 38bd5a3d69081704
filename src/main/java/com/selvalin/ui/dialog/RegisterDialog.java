/*
 * Asks for the gender of an account fixed at construction, then starts RegisterTask with that
 * account and a sex code. Every view is resolved by resource name in onCreate. A back or search
 * press reports the cancellation to PaymentManager.
 */
package com.selvalin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.task.RegisterTask;
import com.selvalin.ui.util.UiHelper;

/*
 * 用户注册弹框
 */
public final class RegisterDialog extends Dialog implements  //
        DialogInterface.OnKeyListener, View.OnClickListener {

    private Context context;

    private String account;
    private RadioButton girlRadio;
    private RadioButton boyRadio;
    private View submitButton;

    /**
     * Uses the default dialog theme; the account is kept for the registration request.
     */
    public RegisterDialog(final Context context, final String account) {
        super(context);
        this.context = context;
        this.account = account;
    }


    @Override
    public void onClick(final View view) {
        // Only the submit button is handled; a gender must be chosen before any request is made.
        if (view == submitButton) {
            final boolean girl = girlRadio.isChecked();
            final boolean boy = boyRadio.isChecked();
            if (girl || boy) {
                // "2" for girl, otherwise "1" for boy, the same encoding as in LoginDialog.
                final String sex = (girl ? "2" : "1");
                new RegisterTask(this, this.account, sex).execute();
            } else {
                UiHelper.showToast(this.context, "请选择您的性别");
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and the ids below are looked up by name at runtime, so they must exist in the
        // host package.
        final int content_view_id = context.getResources().getIdentifier("selvalin_common_user_register",
                "layout", context.getPackageName());
        this.setContentView(content_view_id);
        this.setOnKeyListener(this);

        this.girlRadio =(RadioButton) this.findViewById(context.getResources().
                getIdentifier("radio_gril", "id", context.getPackageName()));
        this.boyRadio = (RadioButton) this.findViewById(context.getResources().
                getIdentifier("radio_boy", "id", context.getPackageName()));
        this.submitButton = this.findViewById(context.getResources().
                getIdentifier("register_done", "id", context.getPackageName()));
        this.submitButton.setOnClickListener(this);
        this.setTitle("注册");
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Notifies only on key-down; returning false lets back still dismiss the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            PaymentManager.notifyResult("用户取消注册");
        }

        return false;
    }

}
