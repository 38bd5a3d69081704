/*
 * Shows one dialog with three panels: login, password recovery and a two-step phone registration.
 * All three live in a single inflated ScrollView, and only one panel is visible at a time. Button
 * clicks check the input, then start a background task that receives this dialog. Registration
 * goes in two steps: a valid phone starts ValidateCodeTask, and once showCodeInput supplies the
 * code, the done button compares the typed code locally before RegisterTask runs. onCreate binds
 * every view, so the show methods work only after it. Back or search key presses report a
 * cancellation to PaymentManager.
 */
package com.selvalin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.selvalin.bridge.PhoneUtils;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.task.FindPasswordTask;
import com.selvalin.task.PasswordLoginTask;
import com.selvalin.task.RegisterTask;
import com.selvalin.task.ValidateCodeTask;
import com.selvalin.ui.util.DeviceInfo;
import com.selvalin.ui.util.UiHelper;

/**
 * Serves as the click listener for every button and as the key listener for the dialog itself, so
 * the dispatch below goes by view identity.
 */
public final class LoginDialog extends Dialog implements  //
        DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Used to look up resources by name and to show toasts.
     */
    private Context context;

    /**
     * Root of the inflated layout; kept so the registration step can scroll it.
     */
    private ScrollView scrollView;

    // REGISTER
    private View registerLayout;
    private RadioButton girlRadio;
    private RadioButton boyRadio;
    private EditText registerPhoneInput;
    private EditText registerCodeInput;
    private View getCheckCodeButton;
    private View registerDoneButton;

    // LOGIN
    private View loginLayout;
    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;
    private View registerButton;
    private View forgetPasswordButton;

    // FORGET_PASSWORD
    private View forgetPasswordLayout;
    private EditText forgetAccountInput;
    private View getPasswordButton;
    private View cancelButton;




    /**
     * The phone captured when a code was requested; RegisterTask uses it instead of re-reading the
     * input, which is disabled once the code arrives.
     */
    private String registerPhone;
    /**
     * The code given to showCodeInput; the registration done branch compares the typed code
     * against it.
     */
    private String checkCode;

    public LoginDialog(final Context context) {
        // Resolves the theme by its fully qualified name at runtime; a 0 result leaves Dialog to
        // use the context's default dialog theme.
        super(context, context.getResources().getIdentifier(context.getPackageName() + ":style/MyDialog", null, null));
        this.context = context;
    }

    /**
     * Takes an explicit theme id instead of resolving one by name.
     */
    private LoginDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Switches to the login panel by hiding the other two; the layouts must already be bound by
     * onCreate.
     */
    public void showLoginView() {
        setTitle("登录");
        loginLayout.setVisibility(View.VISIBLE);
        forgetPasswordLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.GONE);
    }

    /**
     * Same visibility toggle as the inline forget-password branch in onClick.
     */
    private void showForgetPasswordView() {
        setTitle("找回密码");
        loginLayout.setVisibility(View.GONE);
        forgetPasswordLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
    }

    /**
     * Opens registration at its first step each time, so an earlier attempt leaves no locked phone
     * field or visible code field; the gender radios are not reset.
     */
    public void showRegisterView() {
        setTitle("注册");
        loginLayout.setVisibility(View.GONE);
        forgetPasswordLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);

        // 重置
        this.registerPhoneInput.setText("");
        this.registerPhoneInput.setEnabled(true);

        this.getCheckCodeButton.setEnabled(true);
        this.registerCodeInput.setText("");
        // INVISIBLE rather than GONE keeps their space in the layout, so nothing shifts when
        // showCodeInput reveals them.
        this.registerCodeInput.setVisibility(View.INVISIBLE);
        this.registerDoneButton.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(final View view) {
        if (view == loginButton) {
            // Both fields are trimmed, so input made only of spaces counts as empty.
            final String account = accountInput.getText().toString().trim();
            final String pass = passwordInput.getText().toString().trim();

            if (TextUtils.isEmpty(account)) {
                UiHelper.showToast(context, "帐号不能为空");
            } else if (TextUtils.isEmpty(pass)) {
                UiHelper.showToast(context, "密码不能为空");
            } else {
                // Sends the device id with the credentials; the task gets this dialog so it can
                // act on it when it finishes.
                new PasswordLoginTask(this, account, pass, DeviceInfo.getDeviceId(context)).execute();
            }
        } else if (view == registerButton) {
            this.showRegisterView();
        } else if (view == forgetPasswordButton) {
            // Repeats the steps of showForgetPasswordView inline.
            setTitle("找回密码");
            loginLayout.setVisibility(View.GONE);
            forgetPasswordLayout.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);
        } else if (view == getPasswordButton) {
            String account = forgetAccountInput.getText().toString().trim();
            // Passes only for exactly 11 characters after trimming; for example, a 10-digit entry
            // falls to the toast in the else branch.
            if (account.length() <= 11 && account.length() >= 11) {
                if (TextUtils.isEmpty(account)) {
                    UiHelper.showToast(context, "帐号不能为空");
                } else {
                    new FindPasswordTask(this, account).execute();
                }
            } else {
                UiHelper.showToast(context, "请输入11位手机号码");
            }

        } else if (view == cancelButton) {
            showLoginView();
        } else if (view == this.getCheckCodeButton) {
            // The length test reads the untrimmed text, while phone is trimmed afterwards; a
            // number with a surrounding space can therefore pass or fail here differently from its
            // trimmed form.
            if (this.registerPhoneInput.getText().length() <= 11 && this.registerPhoneInput.getText().length() >= 11) {
                final String phone = this.registerPhoneInput.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    UiHelper.showToast(context, "手机号不能为空");
                } else if (PhoneUtils.isMobilePhone(phone)) {
                    // Stored before the task starts, so registration uses the number the code was
                    // requested for.
                    this.registerPhone = phone;
                    new ValidateCodeTask(this, phone).execute();
                    // Scrolls down by 200 pixels right away, before the task has produced any
                    // code.
                    this.scrollView.scrollBy(0, 200);

                } else {
                    UiHelper.showToast(context, "请输入有效的手机号码");
                }
            } else {
                UiHelper.showToast(context, "请输入11位手机号码");
            }

        } else if (view == this.registerDoneButton) {
            // 检查注册

            final String code = this.registerCodeInput.getText().toString().trim();

            // A code made only of spaces is rejected here, because the input was trimmed.
            if (TextUtils.isEmpty(code)) {
                UiHelper.showToast(context, "验证码不能为空");
            } else {
                final boolean girl = this.girlRadio.isChecked();
                final boolean boy = this.boyRadio.isChecked();
                if (girl || boy) {

                    // The done button only becomes visible in showCodeInput, so in this flow
                    // checkCode is set before this comparison runs.
                    if (this.checkCode.equals(code)) {
                        // Sex code: "2" when the girl radio is checked, otherwise "1" for boy.
                        final String sex = (girl ? "2" : "1");
                        new RegisterTask(this, this.registerPhone, sex).execute();
                    } else {
                        UiHelper.showToast(context, "验证码错误");
                    }

                } else {
                    UiHelper.showToast(context, "请选择您的性别");
                }
            }

        }
    }

    /**
     * Called with the issued code; it locks the phone field and the request button so the number
     * can't change after the code was sent, then reveals the code field and the done button.
     */
    public void showCodeInput(final String checkCode) {
        this.checkCode = checkCode;
        this.registerPhoneInput.setEnabled(false);
        this.getCheckCodeButton.setEnabled(false);
        this.registerCodeInput.setVisibility(View.VISIBLE);
        this.registerDoneButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.scrollView = (ScrollView) (LayoutInflater.from(context).inflate(
                context.getResources().getIdentifier("egame_login", "layout", context.getPackageName()), null));
        this.setContentView(this.scrollView);
        // Registers this dialog as its own key listener for the cancel notification in onKey.
        this.setOnKeyListener(this);

        // LOGIN
        this.loginLayout = this.findViewById(context.getResources().getIdentifier("login_layout", "id",
                context.getPackageName()));
        this.loginButton = this.findViewById(context.getResources().getIdentifier("login", "id",
                context.getPackageName()));
        this.loginButton.setOnClickListener(this);
        this.registerButton = this.findViewById(context.getResources().getIdentifier("register", "id",
                context.getPackageName()));
        this.registerButton.setOnClickListener(this);
        this.forgetPasswordButton = this.findViewById(context.getResources().getIdentifier("forget_password", "id",
                context.getPackageName()));
        this.forgetPasswordButton.setOnClickListener(this);
        this.accountInput = ((EditText) this.findViewById(context.getResources().getIdentifier("account", "id",
                context.getPackageName())));
        this.passwordInput = ((EditText) this.findViewById(context.getResources().getIdentifier("password", "id",
                context.getPackageName())));

        // FORGET_PASSWORD
        this.forgetPasswordLayout = this.findViewById(context.getResources().getIdentifier("forget_pwd_layout", "id",
                context.getPackageName()));
        this.forgetAccountInput = ((EditText) this.findViewById(context.getResources().getIdentifier("forget_account",
                "id", context.getPackageName())));
        this.getPasswordButton = this.findViewById(context.getResources().getIdentifier("get_pwd", "id",
                context.getPackageName()));
        this.getPasswordButton.setOnClickListener(this);
        this.cancelButton = this.findViewById(context.getResources().getIdentifier("get_cancel", "id",
                context.getPackageName()));
        this.cancelButton.setOnClickListener(this);

        // REGISTER
        this.registerLayout = this.findViewById(context.getResources().getIdentifier("register_layout", "id",
                context.getPackageName()));
        this.girlRadio = (RadioButton) this.findViewById(context.getResources().
                getIdentifier("radio_gril", "id", context.getPackageName()));
        this.boyRadio = (RadioButton) this.findViewById(context.getResources().
                getIdentifier("radio_boy", "id", context.getPackageName()));
        this.registerPhoneInput = (EditText) this.findViewById(context.getResources().
                getIdentifier("register_phone", "id", context.getPackageName()));
        this.registerCodeInput = (EditText) this.findViewById(context.getResources().
                getIdentifier("register_code", "id", context.getPackageName()));
        this.getCheckCodeButton = this.findViewById(context.getResources().
                getIdentifier("get_check_code", "id", context.getPackageName()));
        this.getCheckCodeButton.setOnClickListener(this);
        this.registerDoneButton = this.findViewById(context.getResources().
                getIdentifier("register_done", "id", context.getPackageName()));
        this.registerDoneButton.setOnClickListener(this);

        // LOGIN
        this.showLoginView();

    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            PaymentManager.notifyResult("用户取消登录");
        }

        return false;
    }

}
