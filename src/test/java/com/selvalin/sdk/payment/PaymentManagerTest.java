/*
 * Checks PaymentManager against the SNS server that Sns.start starts, with a plain Robolectric
 * activity as host. init must report game id 5054 and store the channel, user agent and
 * recommended games from a background task. purchaseTool must open the SMS screen, whose send goes
 * through SmsManager and whose failure reaches the SMS callback. openPaymentPage shows LoginDialog
 * when no user is saved and otherwise starts the pay page for that user. Await waits for
 * background work and SmsNetwork answers the sent texts.
 */
package com.selvalin.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.TextView;

import cn.lorviria.sms.SMS;
import cn.lorviria.sms.SmsCallback;

import com.Callalin.DunfightENGF.R;
import com.selvalin.Sns;
import com.selvalin.account.AccountCache;
import com.selvalin.bridge.StorageConfig;
import com.selvalin.sdk.uis.EgamefeeWebActivity;
import com.selvalin.ui.dialog.LoginDialog;
import com.selvalin.utils.common.HttpClient;
import com.selvalin.utils.common.FileUtil;
import com.selvalin.utils.common.LocalStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import testing.Await;
import testing.SmsNetwork;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Sns.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initReadsGameIdAndStoresChannelUaAndHotGames() {
        // an earlier init's task writes its last answers to the newest host's preferences: let it end first
        AtomicBoolean earlierTasksDone = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were queued, so this runnable
        // runs only after every task queued earlier has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> earlierTasksDone.set(true));
        Await.until(earlierTasksDone::get);
        // The model is set before init because the stored user agent is BRAND-MODEL in upper case;
        // with "MI 2S" it ends in "-MI 2S".
        ShadowBuild.setModel("MI 2S");
        PaymentManager.init(host, "90233912");
        assertEquals(5054, PaymentManager.getGameId());
        SharedPreferences game = host.getSharedPreferences("game", 0);
        // The test takes gameRecommend as the sign that the background task is done and checks the
        // other stored values only after it appears.
        Await.until(() -> game.contains("gameRecommend"));

        assertEquals("20110001", game.getString("CHANNEL", null));
        // The channel is expected both in the "game" preferences and in a file named channel under
        // the cache path.
        assertEquals("20110001", FileUtil.readFile(StorageConfig.cachePath + "/channel"));
        assertEquals((Build.BRAND + "-" + Build.MODEL).toUpperCase(), LocalStorage.getUA(host));
        String hot = LocalStorage.getGameRecommend(host);
        assertTrue(hot, hot.contains("地牢格斗"));
        // The stored recommendation keeps the game names but has its package names removed.
        assertFalse("getGameRecommend strips the package names", hot.contains("packageName"));
    }

    @Test
    public void purchaseToolOpensSmsScreenAndCallbackHearsUnpaid() throws Exception {
        PaymentManager.init(host, "90233912");
        List<String> heard = new ArrayList<>();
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
        PaymentManager.purchaseTool("39696");

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SMS.class.getName(), next.getComponent().getClassName());
        SMS sms = Robolectric.buildActivity(SMS.class, next).setup().get();
        // The confirmation names the price of tool 39696.
        String confirm = ((TextView) sms.findViewById(R.id.sms_status)).getText().toString();
        assertEquals("购买复活将收取您2元话费，您确定要进行本次操作吗？", confirm);
        // Clears any message an earlier test left, so the wait below sees only this screen's send.
        SmsNetwork.forget();
        sms.findViewById(R.id.sms_start).performClick();
        // The send happens after the click returns, so the test polls for it.
        Await.until(() -> SmsNetwork.last() != null);
        assertEquals("10669588", SmsNetwork.last().getDestinationAddress());
        assertTrue(SmsNetwork.last().getText().startsWith("39696"));

        // A failed send is expected to reach onResultWithCode, which records "failed " with the
        // tool id.
        SmsNetwork.answer(false);
        Await.until(() -> !heard.isEmpty());
        assertEquals("[failed 39696]", heard.toString());
    }

    @Test
    public void openPaymentPageAsksForLoginWithoutAccountAndLoadsPayPageWithOne() throws Exception {
        PaymentManager.init(host, "90233912");
        PaymentManager.openPaymentPage();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // Without a saved account only the login dialog appears; no activity is started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        AccountCache user = Sns.register(Sns.newPhone());
        LocalStorage.saveUser(host, user);
        PaymentManager.openPaymentPage();

        Intent next = shadowOf(host).getNextStartedActivity();
        EgamefeeWebActivity web = Robolectric.buildActivity(EgamefeeWebActivity.class, next).setup().get();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        // The pay page URL carries the saved user's id and game id 5054; the tool id that follows
        // is not checked.
        assertTrue(url, url.startsWith("http://sns.example/egame-fee/aidouindex.html?USERID=" + user.getUserId() + "&GAMEID=5054&TOOLID="));
        // Fetching that URL from the server is expected to give a page showing the user's
        // nickname.
        assertTrue(HttpClient.get(url).contains(user.getNickname()));
    }
}
