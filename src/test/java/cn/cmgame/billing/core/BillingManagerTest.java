package cn.cmgame.billing.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.cmgame.billing.model.PkgInfo;
import cn.cmgame.sdk.util.MiscUtils;
import cn.cmgame.sdk.util.NetworkType;
import cn.cmgame.sdk.util.SdkBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.GameLogService;
import standin.PortalService;
import standin.StandInServer;
import testing.Await;
import testing.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Methods a, b and c add "ok", "fail" and "cancel" before the code, in the order they are
     * called.
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void a(String code) {
            results.add("ok " + code);
        }

        @Override
        public void b(String code) {
            results.add("fail " + code);
        }

        @Override
        public void c(String code) {
            results.add("cancel " + code);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The portal is a singleton: orders and allowed ids from an earlier test would otherwise
        // still be there.
        PortalService.INSTANCE.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.initBilling(activity);
        // Lets the work initBilling posts to the main looper run before any test starts.
        idle();
    }

    @After
    public void tearDown() {
        BillingManager.release();
    }

    private static void idle() {
        // Runs only the tasks already queued on the main looper; anything done on other threads
        // needs Await instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String start, String end) {
        // A line must match both ends; an empty end matches any line, as in logged("GameLog:
        // 0,0,2,", "").
        return GameLogService.INSTANCE.logs().stream().anyMatch(l -> l.startsWith(start) && l.endsWith(end));
    }

    private static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if no dialog is showing; if no button has the text, find returns null and
        // performClick throws.
        assertTrue(dialog.isShowing());
        find((ViewGroup) dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /**
     * Depth-first search that checks each child before descending into it, returning the first
     * Button whose text equals the given text exactly.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Packaged game on CMWAP whose order relation is not known yet. */
    private BillingManager packagedOnCmwap() {
        BillingManager billing = BillingManager.getInstance();
        // Package code 900 is the one the order test registers on the portal.
        billing.setCurrentPkgInfo((PkgInfo) MiscUtils.parseResponse("<pkginfo><pkgcode>900</pkgcode></pkginfo>".getBytes()));
        // Cleared so the order relation is checked again rather than taken as known.
        billing.orderChecked = false;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(mobile).setExtraInfo("cmwap");
        // Wi-Fi is removed and the mobile network carries "cmwap", so the network type reads as
        // CMWAP.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        return billing;
    }

    @Test
    public void initBillingReadsItsConfigAndCountsLaunches() {
        BillingManager billing = BillingManager.getInstance();
        assertEquals("001", billing.getBillingCode());
        assertEquals(5, billing.getConsumerCodeList().size());
        assertEquals("600000000001", billing.getChargeConfig().getPkgId());
        assertEquals("示例软件工作室", billing.getGameInfo().getCpName());
        // Not allowed until the portal allows the package id, as the order test shows.
        assertFalse(BillingManager.isConfigAllowed());
        BillingManager.initBilling(activity);
        idle();
        // The second initBilling should give a launch log whose third field is 2.
        Await.until(() -> logged("GameLog: 0,0,2,", ""));
    }

    @Test
    public void paidChargeOfTheGameCodeSetsTheBoughtFlag() throws Exception {
        BillingManager.startCharge(activity, false, false, "001", callback);
        idle();
        click("Buy");
        // The purchase SMS goes to the configured number with the package id as its text.
        assertEquals("10658000", SmsNetwork.last().getDestinationAddress());
        assertEquals("600000000001", SmsNetwork.last().getText());
        SmsNetwork.answer(true);
        idle();
        assertEquals(List.of("ok 001"), results);
        // A paid reply sets the flag for this code; the next charge of it is then refused with a
        // toast and no callback.
        assertTrue(BillingManager.isCmgcChannel("001"));
        Await.until(() -> logged("GameLog: ", ",Dunfight,600000000001,0"));

        BillingManager.startCharge(activity, false, false, "001", callback);
        idle();
        assertEquals("You have already bought this item.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
    }

    @Test
    public void unpaidChargeFailsAndMayBeRetriedOrCancelled() throws Exception {
        BillingManager.startCharge(activity, false, false, "001", callback);
        idle();
        click("Buy");
        // An unpaid reply gives "fail", leaves the flag unset and lets a second charge show its
        // dialog again.
        SmsNetwork.answer(false);
        idle();
        assertFalse(BillingManager.isCmgcChannel("001"));
        BillingManager.startCharge(activity, false, false, "001", callback);
        idle();
        click("Cancel");
        assertEquals(List.of("fail 001", "cancel 001"), results);
    }

    @Test
    public void sameCodeWithin30SecondsIsRefused() {
        BillingManager.startCharge(activity, false, true, "002", callback);
        // Both calls come before any idle, so the second falls within the 30-second window.
        BillingManager.startCharge(activity, false, true, "002", callback);
        idle();
        assertEquals("Please wait 30 seconds before buying again.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("fail 002"), results);
    }

    @Test
    public void orderRelationIsFetchedOnCmwapAndStored() {
        packagedOnCmwap();
        // Registers an order for package code 900 and this device's identifier on the portal.
        PortalService.INSTANCE.addOrder("900", BillingManager.getDeviceIdentifier(false));
        PortalService.INSTANCE.allow("600000000001");
        // A connectivity broadcast starts the order check, whose result arrives asynchronously.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(BillingManager::isExistingOrder);
        assertEquals(NetworkType.CMWAP, SdkBase.getNetworkType());
        Await.until(BillingManager::isConfigAllowed);
    }

    @Test
    public void orderTimerStoresNoRelationAndStops() {
        BillingManager billing = packagedOnCmwap();
        // Prepares the network state for the timer, then runs OrderCheckTask directly instead of
        // waiting for the timer.
        billing.markDisconnected();
        billing.detectNetworkState();
        billing.startOrderTimer();
        new OrderCheckTask(billing).run();
        Await.until(billing::isOrderChecked);
        // The portal was cleared in setUp and has no order, so "RO_NO" is stored.
        assertEquals("RO_NO", BillingManager.readOrderStatus());
        new OrderCheckTask(billing).run();
        // Once the order is checked, a further run stops the timer and clears it.
        assertNull(billing.getOrderTimer());
    }

    @Test
    public void chargeLogReachesTheLogServer() {
        // The charge code becomes the last field of the log line, after the cp name, game and
        // package id.
        BillingManager.getInstance().reportChargeLog("1001");
        Await.until(() -> logged("GameLog: ", ",示例软件工作室,Dunfight,600000000001,1001"));
    }

    @Test
    public void networkCheckLinksListenerAndRelease() {
        BillingManager billing = BillingManager.getInstance();
        List<String> messages = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        billing.setOrderCallback(cb -> messages.add("processed"));
        // With a network, checkNetwork reaches the order callback; without one, the listener gets
        // the message text.
        billing.checkNetwork(messages::add);
        shadowOf(cm).setActiveNetworkInfo(null);
        billing.checkNetwork(messages::add);
        assertEquals(List.of("processed", "No network connection. Please check your network."), messages);

        BillingManager.openHome(activity);
        assertEquals("http://portal.example/a/?utm=pl3", shadowOf(activity).getNextStartedActivity().getDataString());
        BillingManager.openWithDefaultListener(activity);
        idle();
        assertTrue(billing.getListenerValue() instanceof DefaultListener);

        BillingManager.release();
        // release clears the instance and finishes the activity passed to initBilling.
        assertNull(BillingManager.getInstance());
        assertTrue(activity.isFinishing());
    }
}
