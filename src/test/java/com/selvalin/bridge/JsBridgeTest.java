/*
 * Tests the JavaScript bridge of EgamefeeWebActivity by calling the object registered under
 * "jsCall" through reflection, as the page would. Before invoking, each call checks that the
 * method carries @JavascriptInterface, then idles the main looper so that posted work has run.
 * setUp starts the SNS server, inits PaymentManager on a plain host activity and routes both the
 * payment callback and the SMS callbacks into one list. It then registers and saves a new user and
 * builds the pay page with toolkey 39696. Tests judge the outcome by the URL the WebView last
 * loaded, the newest dialog or toast and the activities that were started.
 */
package com.selvalin.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorviria.sms.SMS;
import cn.lorviria.sms.SmsCallback;

import com.selvalin.Sns;
import com.selvalin.account.AccountCache;
import com.selvalin.sdk.payment.PaymentManager;
import com.selvalin.sdk.uis.EgamefeeWebActivity;
import com.selvalin.sdk.uis.ImageViewActivity;
import com.selvalin.sdk.uis.InputPopupActivity;
import com.selvalin.utils.common.LocalStorage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Await;

/** The pay page calls window.jsCall.<method>(...): each call here goes through the annotated public method. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Activity host;
    private AccountCache user;
    private ActivityController<EgamefeeWebActivity> controller;
    private EgamefeeWebActivity web;
    private Object jsCall;
    /**
     * Collects in order what the payment callback and the SMS callback report; the "cancel ",
     * "paid " and "failed " prefixes tell SMS outcomes apart from plain callback strings.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Sns.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentManager.init(host, "90233912");
        PaymentManager.setCallback(heard::add);
        PaymentManager.setSmsSender(new SmsCallback() {
            public void onError(String s) {
                heard.add("cancel " + s);
            }

            public void onResult(String s) {
                heard.add("paid " + s);
            }

            public void onResultWithCode(String s, int code) {
                heard.add("failed " + s);
            }
        });
        // payState is static and so outlives a test; resetting it to "false" lets
        // choiceAndTextInputDialogsAnswerThePage see the positive button turn it to "true".
        EgamefeeWebActivity.payState = "false";
        // The account is saved before the pay page is built, and handlerMessagesFromTheBridge
        // later expects its nickname in the title.
        user = Sns.register(Sns.newPhone());
        LocalStorage.saveUser(host, user);
        controller = Robolectric.buildActivity(EgamefeeWebActivity.class,
                new Intent(host, EgamefeeWebActivity.class).putExtra("toolkey", "39696")).setup();
        web = controller.get();
        // The object is bound to one activity, so a test that builds a new activity must fetch it
        // again, as payResultAndPhonePay does.
        jsCall = shadowOf(web.webView).getJavascriptInterface("jsCall");
    }

    /**
     * Takes the first public method whose name and argument count match; arguments arrive boxed,
     * so js("onPayResult", 0) passes an Integer that reflection unboxes for a primitive parameter.
     */
    private Object js(String name, Object... args) throws Exception {
        for (Method m : jsCall.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // On Android 4.2 and later an unannotated method cannot be called from the page,
                // so the test fails here rather than making a call the page could not make.
                assertNotNull(name + " is reachable from the page", m.getAnnotation(JavascriptInterface.class));
                Object result = m.invoke(jsCall, args);
                // Messages the bridge posts to the main thread run only when the looper is idled;
                // without this, lastUrl and the dialogs would still show the state from before the
                // call.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new AssertionError("no public method " + name);
    }

    private String lastUrl() {
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    private AlertDialog latestAlert() {
        // The cast throws ClassCastException if the newest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the button's click handler and anything it posts finish before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payResultAndPhonePay() throws Exception {
        // A result code of 0 is expected to pass the success message to the payment callback and
        // close the page.
        js("onPayResult", 0);
        assertEquals("[支付成功！]", heard.toString());
        assertTrue(web.isFinishing());

        // The first page is finishing, so a new one is built, this time without the toolkey extra.
        web = Robolectric.buildActivity(EgamefeeWebActivity.class).setup().get();
        jsCall = shadowOf(web.webView).getJavascriptInterface("jsCall");
        js("startPhonePay");
        assertTrue(web.isFinishing());
        // The SMS screen is started from the host activity given to init, not from the web page,
        // so the host's shadow is asked.
        assertEquals(SMS.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choiceAndTextInputDialogsAnswerThePage() throws Exception {
        js("showChoiceDialog", "确定购买吗？", "buy()");
        // The positive button marks payState "true" and loads the page's callback with
        // "javascript:" in front.
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("true", EgamefeeWebActivity.payState);
        assertEquals("javascript:buy()", lastUrl());

        // The format string gets the accepted text in place of %s.
        js("showTextInputDialog", "修改昵称", "", "请输入您的昵称", "setNick('%s')", ".*", "格式错误");
        AlertDialog input = latestAlert();
        EditText text = (EditText) shadowOf(input).getView();
        // The ".*" pattern would accept "ab", yet the test expects a length rule toast, so this
        // nickname dialog must refuse it by a check of its own.
        text.setText("ab");
        press(input, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2-8个汉字或者4-16个英文字母", ShadowToast.getTextOfLatestToast());
        text.setText("小明同学");
        press(input, DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:setNick('小明同学')", lastUrl());

        // "12345" fails 1\d{10}, which asks for a 1 followed by ten more digits, so the page's own
        // error text is expected.
        js("showTextInputDialog", "手机", "", "手机号", "bind('%s')", "1\\d{10}", "格式错误");
        input = latestAlert();
        ((EditText) shadowOf(input).getView()).setText("12345");
        press(input, DialogInterface.BUTTON_POSITIVE);
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageAndPopupInputOpenAndClose() throws Exception {
        // The image loads off the main thread; for a URL the server does not serve, Await polls
        // until the failure toast appears.
        js("showImage", "http://sns.example/egame-fee/none.png");
        Intent image = shadowOf(web).getNextStartedActivity();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, image).setup().get();
        Await.until(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());

        js("showPopupInput", "绑定手机,请输入手机号,2,a,b");
        // The popup is started for a result with request code 100, which onActivityResult of the
        // page would receive.
        ShadowActivity.IntentForResult popup = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(100, popup.requestCode);
        InputPopupActivity input = Robolectric.buildActivity(InputPopupActivity.class, popup.intent).setup().get();
        // Child 1 of the form is the input field and child 2 the confirm button; the indices below
        // depend on that layout order.
        ViewGroup form = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("12345");
        form.getChildAt(2).performClick();
        assertEquals("输入格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(1)).setText("13800001111");
        form.getChildAt(2).performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("13800001111", shadowOf(input).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void handlerMessagesFromTheBridge() throws Exception {
        js("getHotGames");
        // For this freshly initialised page the test expects setHotGames to receive an empty
        // string.
        assertEquals("javascript:setHotGames('')", lastUrl());

        js("notifyLoginChanged");
        TextView title = (TextView) web.findViewById(web.getResources().getIdentifier("title_text", "id", web.getPackageName()));
        assertEquals(user.getNickname() + " ,欢迎来到爱游戏社区", title.getText().toString());

        // The recharge screen is opened as an intent whose data URL ends with the user id passed
        // in.
        js("startRecharge", String.valueOf(user.getUserId()), "1");
        assertEquals("http://203.0.113.8/recharge/me/charge/" + user.getUserId(),
                shadowOf(web).getNextStartedActivity().getDataString());
        // Pausing and resuming the page is expected to show a list dialog, and picking item 0
        // loads fresh().
        controller.pause().resume();
        shadowOf(latestAlert().getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: fresh()", lastUrl());

        js("openGameClient", "client", "3001");
        // Confirming the dialog is expected to start a market URL for the game client.
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.egame", shadowOf(web).getNextStartedActivity().getDataString());
    }
}
