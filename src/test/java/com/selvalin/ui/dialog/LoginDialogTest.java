/*
 * Tests LoginDialog, which setUp reaches by calling openPaymentPage with no saved user, so the
 * newest dialog is the login dialog. Helpers find the dialog's views by resource name, type into
 * them, click and idle the main looper. Await covers the server calls that run in the background.
 * Register and find-password flows read the code or password the server texted through
 * Sns.lastSecret, and success is judged by the pay page being started and the account stored in
 * LocalStorage.
 */
package com.selvalin.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.selvalin.Sns;
import com.selvalin.account.AccountCache;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.sdk.uis.EgamefeeWebActivity;
import com.selvalin.utils.common.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private Activity host;
    private LoginDialog dialog;

    @Before
    public void setUp() throws Exception {
        Sns.start();
        // With external storage mounted, the account is also written to the storage card, which
        // the restore check at the end of the register test relies on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentManager.init(host, "90233912");
        PaymentManager.openPaymentPage();
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
    }

    private View view(String name) {
        // Views are found by resource name through getIdentifier in the host's package.
        return dialog.findViewById(host.getResources().getIdentifier(name, "id", host.getPackageName()));
    }

    private void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    private void click(String name) {
        view(name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void awaitToast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitPayPage() {
        Await.until(() -> {
            // peek leaves the intent in the queue, so the condition can be checked over and over
            // without using it up.
            android.content.Intent next = shadowOf(host).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(EgamefeeWebActivity.class.getName());
        });
    }

    @Test
    public void registerWithTextedCodeStoresAccountAndOpensPayPage() {
        String phone = Sns.newPhone();
        click("register");
        type("register_phone", phone);
        click("get_check_code");
        // The register button only becomes visible once the code has been sent.
        Await.until(() -> view("register_done").getVisibility() == View.VISIBLE);

        // lastSecret takes the last six characters of the text the server sent to this phone.
        type("register_code", Sns.lastSecret(phone));
        click("radio_boy");
        click("register_done");
        awaitPayPage();

        AccountCache user = LocalStorage.getUser(host);
        assertEquals(phone, user.getPhoneNumber());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("欢迎您注册爱游戏社区"));
        // Even after the "user" preferences are wiped, getUser is expected to return the same id,
        // read back from the storage card.
        host.getSharedPreferences("user", 0).edit().clear().commit();
        assertEquals("restored from the storage card", user.getUserId(), LocalStorage.getUser(host).getUserId());
    }

    @Test
    public void findPasswordThenLoginWithIt() throws Exception {
        AccountCache user = Sns.register(Sns.newPhone());
        String phone = user.getPhoneNumber();
        click("forget_password");
        type("forget_account", phone);
        // The server texts a password to the phone; get_cancel then returns to the login form.
        click("get_pwd");
        awaitToast("验证码已经通过短信发送到您的手机, 请查收");
        click("get_cancel");

        type("account", phone);
        // A wrong password is picked so that it cannot equal the texted one: 111111 if that is
        // 000000, otherwise 000000.
        type("password", "000000".equals(Sns.lastSecret(phone)) ? "111111" : "000000");
        click("login");
        awaitToast("密码错误");
        type("password", Sns.lastSecret(phone));
        click("login");
        awaitPayPage();
        assertEquals(user.getNickname() + ", 欢迎回来", ShadowToast.getTextOfLatestToast());
        assertEquals(user.getUserId(), LocalStorage.getUser(host).getUserId());
    }

    @Test
    public void registerRulesAndRegisteredPhone() throws Exception {
        click("register");
        // A 7-digit number is refused with a toast before any network call, so no wait is needed.
        type("register_phone", "1380000");
        click("get_check_code");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        String phone = Sns.newPhone();
        type("register_phone", phone);
        click("get_check_code");
        Await.until(() -> view("register_done").getVisibility() == View.VISIBLE);
        // The "x" prefix makes the code wrong while the request stays valid.
        type("register_code", "x" + Sns.lastSecret(phone));
        click("radio_gril");
        click("register_done");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // This phone is registered directly on the server, so asking for a code for it gets the
        // already-registered answer.
        String taken = Sns.register(Sns.newPhone()).getPhoneNumber();
        dialog.showRegisterView();
        type("register_phone", taken);
        click("get_check_code");
        // The task's ProgressDialog is an AlertDialog too: wait for the answer's own dialog.
        Await.until(() -> ShadowDialog.getLatestDialog().getClass() == AlertDialog.class);
        AlertDialog already = (AlertDialog) ShadowDialog.getLatestDialog();
        already.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming the already-registered dialog is expected to switch the login dialog to its
        // login form.
        assertEquals(View.VISIBLE, view("login_layout").getVisibility());
    }

    @Test
    public void backKeyTellsTheCallbackLoginWasCancelled() {
        List<String> results = new ArrayList<>();
        PaymentManager.setCallback(results::add);
        // A full press is sent, down and then up, and the callback is expected to get the cancel
        // message once.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("[用户取消登录]", results.toString());
    }
}
