/*
 * Exercises the game's purchase flow from the engine's tryBuyItem call through the payment dialog
 * and the SMS, Alipay and game-card routes. Each route ends with the OnNativeBuyResult call handed
 * back to the engine, whose code is 0 for success, 1 for failure and 99 for cancel in these
 * assertions. The helpers share the activity created in setUp and the static NativeClass.calls
 * log, which buy clears so that result sees only the current purchase. Server-side effects are
 * read from TrackerService, UserCenterService and SmsNetwork, and each test picks its SIM through
 * the subscriber id.
 */
package com.Callalin.DunfightENGF1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Callalin.DunfightENGF.R;
import com.alipay.android.app.AlixPayStandIn;
import com.calmeto.android.plugin.template.Plugin;
import com.cyledor.c.UserCenterBridge;
import com.cyledor.usercenter.CKYeePayActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.CalmetoPayService;
import standin.TrackerService;
import standin.UserCenterService;
import testing.Await;
import testing.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private ItarosActivity game;

    @Before
    public void setUp() throws Exception {
        game = Game.start().get();
        // Purchases start only after UserCenterBridge reports it is initialized, so no test races
        // its start-up.
        Await.until(() -> UserCenterBridge.initialized);
    }

    private void imsi(String imsi) {
        // The subscriber id set here is what the app reads to choose an operator route; null means
        // no operator SIM.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }

    /** The engine asks for an item; the payment dialog opens. */
    private Dialog buy(String pid) throws Exception {
        // Clearing the log first makes result wait for this purchase's answer, not for an earlier
        // one.
        NativeClass.calls.clear();
        Game.engine(() -> game.tryBuyItem(pid, ItarosActivity.TSTORE));
        Game.touch(game, -10);
        // The payment dialog is taken as the newest dialog after Game.touch, so any dialog opened
        // afterwards replaces it in later lookups.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(String text) {
        // The button is found by its text, which works for dialog buttons that have no id the test
        // can use.
        Button button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first Button whose text matches exactly,
     * or null if none does.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String result() {
        // Waits for the engine callback, then requires the waiting dialog to be closed by the time
        // the result is known.
        Await.until(() -> NativeClass.last("OnNativeBuyResult") != null);
        assertFalse(game.waitPayDialog.isShowing());
        return NativeClass.last("OnNativeBuyResult");
    }

    @Test
    public void chinaMobileChargeUnlocksTheGameAndTheUnlockIsRemembered() throws Exception {
        // The unlock is written to external storage, so storage must be mounted for dnf/data0.dat
        // to appear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        imsi("460001234567890");
        // The counts are recorded beforehand so only the calls made by this purchase are counted.
        int prepares = TrackerService.INSTANCE.prepares.size();
        int confirms = TrackerService.INSTANCE.confirms.size();
        click(buy("CYLEDOR_GAMEBREAK"), R.id.btn8pay);
        assertEquals(prepares + 1, TrackerService.INSTANCE.prepares.size());
        click("Buy");
        // The SMS sent after Buy must carry exactly this text.
        assertEquals("600000000001", SmsNetwork.last().getText());
        // answer(true) reports the SMS as paid; the unpaid test passes false and expects failure.
        SmsNetwork.answer(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OnNativeBuyResult(0, item buy success)", result());
        // Confirmation tracking arrives asynchronously, so it is awaited rather than asserted at
        // once.
        Await.until(() -> TrackerService.INSTANCE.confirms.size() == confirms + 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dnf/data0.dat").exists());

        // A second purchase of the unlocked item must succeed without opening a dialog, so the
        // latest dialog must still be the one from the first purchase.
        Dialog charge = ShadowDialog.getLatestDialog();
        NativeClass.calls.clear();
        Game.engine(() -> game.tryBuyItem("CYLEDOR_GAMEBREAK", ItarosActivity.TSTORE));
        assertEquals("OnNativeBuyResult(0, item buy success)", result());
        assertEquals(charge, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chinaUnicomSmsUnpaidFails() throws Exception {
        imsi("460011234567890");
        click(buy("CYLEDOR_BUYSERA6"), R.id.btn8pay);
        click("Buy");
        assertEquals("130109173407", SmsNetwork.last().getText());
        SmsNetwork.answer(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OnNativeBuyResult(1, item buy fail)", result());
    }

    @Test
    public void withoutAnOperatorSimOnlyTheOtherWaysAreOffered() throws Exception {
        // With no subscriber id, the SMS button leads to an alert; confirming it shows a dialog in
        // which only the bgbg_payment2 panel is visible.
        imsi(null);
        click(buy("CYLEDOR_REBORN"), R.id.btn8pay);
        Dialog notSupported = ShadowDialog.getLatestDialog();
        assertEquals("请使用移动或联通的SIM卡，或选择其他支付方式。", shadowOf((android.app.AlertDialog) notSupported).getMessage().toString());
        click("确定");
        Dialog others = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, others.findViewById(R.id.bgbg_payment).getVisibility());
        assertEquals(View.VISIBLE, others.findViewById(R.id.bgbg_payment2).getVisibility());
        // Cancelling that dialog must report code 99 to the engine.
        others.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OnNativeBuyResult(99, item buy cancel)", result());
    }

    /**
     * Installs a package named com.alipay.android.app and binds its IAlixPay intent to an
     * AlixPayStandIn, which records each order string it receives.
     */
    private AlixPayStandIn alipay() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alipay.android.app";
        shadowOf(game.getPackageManager()).installPackage(info);
        AlixPayStandIn alipay = new AlixPayStandIn();
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.alipay.android.app.IAlixPay").setPackage("com.alipay.android.app"),
                new ComponentName("com.alipay.android.app", "com.alipay.android.app.MspService"), alipay);
        return alipay;
    }

    @Test
    public void everyItemGetsAnOrderAndBackingOutOfAlipayCancelsIt() throws Exception {
        AlixPayStandIn alipay = alipay();
        // Each row holds a product id, then the coin_num and money the user center must store for
        // that item's order.
        String[][] table = { { "CYLEDOR_GAMEBREAK", "1", "4.00" }, { "CYLEDOR_REBORN", "2", "4.00" },
                { "CYLEDOR_BUYSERA1", "300", "6.00" }, { "CYLEDOR_BUYSERA2", "1300", "24.00" },
                { "CYLEDOR_BUYSERA3", "3300", "60.00" }, { "CYLEDOR_BUYSERA4", "10300", "180.00" },
                { "CYLEDOR_BUYSERA5", "18000", "300.00" }, { "CYLEDOR_BUYSERA6", "100", "2.00" },
                { "CYLEDOR_BUYSERA7", "300", "6.00" }, { "CYLEDOR_BUYSERA8", "550", "10.00" } };
        for (String[] item : table) {
            Dialog dialog = buy(item[0]);
            // Dialogs that open on the bgbg_payment panel need btnselectpay clicked before
            // btnpaytype2.
            if (dialog.findViewById(R.id.bgbg_payment).getVisibility() == View.VISIBLE) {
                click(dialog, R.id.btnselectpay);
            }
            click(dialog, R.id.btnpaytype2);
            // The waiting dialog is showing while Alipay is open; result then expects it closed
            // with a cancel.
            assertTrue(game.waitPayDialog.isShowing());
            assertEquals(item[0], "OnNativeBuyResult(99, item buy cancel)", result());
            String order = alipay.orders.get(alipay.orders.size() - 1);
            // The id lies between out_trade_no=" (14 characters) and "&subject, so
            // out_trade_no="A1"&subject yields A1.
            String id = order.substring(order.indexOf("out_trade_no=\"") + 14, order.indexOf("\"&subject"));
            JSONObject kept = UserCenterService.INSTANCE.orders.get(id);
            assertEquals(item[1], kept.getString("coin_num"));
            assertEquals(item[2], kept.getString("money"));
            assertEquals("cancelled", kept.getString("status"));
        }
    }

    @Test
    public void alipayPaidIsRefusedByTheSignatureCheckAndMissingAlipayFails() throws Exception {
        // The order is paid on the Alipay side, yet the engine must receive a failure.
        alipay().payNextOrder();
        click(buy("CYLEDOR_BUYSERA1"), R.id.btnpaytype3);
        assertEquals("OnNativeBuyResult(1, item buy fail)", result());

        // Once the package is removed, the same route must fail too.
        shadowOf(game.getPackageManager()).deletePackage("com.alipay.android.app");
        click(buy("CYLEDOR_BUYSERA1"), R.id.btnpaytype3);
        assertEquals("OnNativeBuyResult(1, item buy fail)", result());
    }

    /**
     * Clicks btnselectpay and then btnpaytype4, waits until the game starts CKYeePayActivity, and
     * builds that activity from the captured intent as the system would.
     */
    private ActivityController<CKYeePayActivity> cardPlugin(String pid) throws Exception {
        Dialog dialog = buy(pid);
        click(dialog, R.id.btnselectpay);
        click(dialog, R.id.btnpaytype4);
        Intent[] started = new Intent[1];
        Await.until(() -> {
            // getNextStartedActivity consumes entries, so the loop drains them all, keeps the last
            // matching intent and ignores the others.
            for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null;) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(CKYeePayActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(CKYeePayActivity.class, started[0]).setup();
    }

    /** The plug-in's result reaches the card screen (what the system does when the plug-in finishes). */
    private static void deliver(CKYeePayActivity yeepay, int resultCode, Intent data) {
        // onActivityResult is protected, so it is called by reflection with request code 19890702.
        ReflectionHelpers.callInstanceMethod(yeepay, "onActivityResult", ClassParameter.from(int.class, 19890702),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void gameCardPaymentFailsTheHmacCheckAndBackingOutCancels() throws Exception {
        CKYeePayActivity yeepay = cardPlugin("CYLEDOR_BUYSERA8").get();
        // Peeking leaves the intent the card screen started for a result in place.
        Intent guider = shadowOf(yeepay).peekNextStartedActivityForResult().intent;
        assertTrue(guider.getBooleanExtra("isShow games", false));
        Plugin plugin = Plugin.start(guider);
        // The pay service is set to paid and given card G010 with password P010 before the plug-in
        // pages are walked through.
        CalmetoPayService.INSTANCE.setPaid(true);
        CalmetoPayService.INSTANCE.addPrepaidCard("GAMECARD", "G010", "P010", 10);
        plugin.views(android.widget.ListView.class).get(0).performItemClick(null, 0, 0);
        plugin.await(com.calmeto.android.plugin.account.NonBankCardPayPage.class);
        plugin.type("G010", "P010");
        plugin.foot();
        plugin.await(com.calmeto.android.plugin.account.NonBankPayResultView.class);
        plugin.click("付款成功");
        plugin.click("完 成");
        Intent paid = plugin.result();
        // The plug-in reports returnCode "0", yet the game must answer with a failure.
        assertEquals("0", paid.getStringExtra("returnCode"));
        deliver(yeepay, 0, paid);
        assertEquals("OnNativeBuyResult(1, item buy fail)", result());
        // Resets the paid flag before the cancel case runs.
        CalmetoPayService.INSTANCE.setPaid(false);

        yeepay = cardPlugin("CYLEDOR_BUYSERA3").get();
        guider = shadowOf(yeepay).peekNextStartedActivityForResult().intent;
        // A cancelled result with no data must give code 99 and mark the order cancelled, found by
        // the requestId the card screen passed to the plug-in.
        deliver(yeepay, Activity.RESULT_CANCELED, null);
        assertEquals("OnNativeBuyResult(99, item buy cancel)", result());
        assertEquals("cancelled", UserCenterService.INSTANCE.orders.get(guider.getStringExtra("requestId"))
                .getString("status"));
    }
}
