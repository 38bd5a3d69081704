/*
 * Tests the full-screen ad and the recommended list that JalvatiaManager creates. initialised()
 * waits for the config to load, because whether a full-screen ad is requested at all depends on
 * that config. The tests cover showing, reloading and closing a full-screen ad, and closing it
 * when AdService has none. They also cover the refusal without a request once full-screen ads are
 * switched off. Finally they check the recommended list's download link and the "new" count on
 * RecommendedButton.
 */
package com.jalvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvatia.JalvatiaManager;
import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.monitor.ArchiveMonitorDownloadService;
import com.jalvatia.request.MrgFullRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.AdService;
import standin.StandInServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAndRecommendedTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    /**
     * All tests share this listener, and calls keeps the callbacks in order, with failure codes.
     */
    private final AdLifecycleListener listener = new AdLifecycleListener() {
        public void onAdShown() { calls.add("shown"); }
        public void onAdFailed(ErrorCodeException e) { calls.add("failed " + e.getErrorCode()); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdClosed() { calls.add("closed"); }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AdService.INSTANCE.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits for switch enabled == 1 so the config is in place before any ad is created.
     */
    private JalvatiaManager initialised() {
        JalvatiaManager manager = JalvatiaManager.getInstance();
        manager.init(activity, "YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_KEY", "1.0.6");
        Await.until(() -> manager.getConfig().getSwitchEnabled() == 1);
        return manager;
    }

    /** The full-screen ad from /mrg/full/ shows with its close button, closes, and loads again. */
    @Test
    public void fullScreenAdShowsClosesAndReloads() {
        JalvatiaManager manager = initialised();
        // The number passed in is recorded in the impression: 2 gives "full 2" here, and 1 gives
        // "full 1" below.
        FullScreenAdView view = manager.createFullScreenAd(2, activity, listener);
        Await.until(() -> view.webView != null && shadowOf(view.webView).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view.webView).getLastLoadDataWithBaseURL();
        assertEquals("http://api.adserver.example/mrg/", page.baseUrl);
        assertTrue(page.data.contains("Install Ad Game"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.getParent() != null);
        assertEquals("[full 2]", AdService.INSTANCE.impressions.toString());
        assertEquals("[shown]", calls.toString());
        // outside an Activity the page's progress goes to no title bar
        FullScreenAdView plain = new FullScreenAdView(activity.getApplicationContext());
        plain.setupViews();
        // setupViews must build the WebView on a plain application context, and a progress update
        // must not fail there.
        shadowOf(plain.webView).getWebChromeClient().onProgressChanged(plain.webView, 50);

        // loading again without a reset replaces the ad's container
        view.loadAd(new MrgFullRequest(2));
        Await.until(() -> AdService.INSTANCE.impressions.size() == 2);
        // After the reload the view holds two children.
        assertEquals(2, view.getChildCount());

        // Calling onPageFinished directly is what makes the close button visible. Clicking it must
        // drop the WebView and hide the view.
        shadowOf(view.webView).getWebViewClient().onPageFinished(view.webView, page.baseUrl);
        assertEquals(View.VISIBLE, view.closeButton.getVisibility());
        view.closeButton.performClick();
        assertNull(view.webView);
        assertEquals(View.GONE, view.getVisibility());
        // a request that fails after destroy() finds no handler
        view.destroy();
        // A late onError on a destroyed view must not throw.
        new FullScreenAdCallback(view).onError(new ErrorCodeException(-400));

        manager.createFullScreenAd(1, activity, listener);
        Await.until(() -> AdService.INSTANCE.impressions.size() == 3);
        assertEquals("full 1", AdService.INSTANCE.impressions.get(2));
    }

    /** "ad close" from the server closes the ad; with full-screen ads switched off none is asked for. */
    @Test
    public void fullScreenAdClosesOnAdCloseAndFailsWhenSwitchedOff() {
        JalvatiaManager manager = initialised();
        // With full-screen ads withdrawn, AdService answers in a way that closes the ad, so
        // "closed" arrives and the view is GONE.
        AdService.INSTANCE.withdrawFullScreenAds();
        FullScreenAdView view = manager.createFullScreenAd(2, activity, listener);
        Await.until(() -> calls.contains("closed"));
        assertEquals(View.GONE, view.getVisibility());

        // Calling init again reloads the config. The switch stays 1 while full screen becomes 0.
        manager.init(activity, "YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_KEY", "1.0.6");
        Await.until(() -> manager.getConfig().getSwitchEnabled() == 1);
        assertEquals(0, manager.getConfig().getFullScreenEnabled());
        calls.clear();
        manager.createFullScreenAd(2, activity, listener);
        // This is checked without waiting: the call itself reports closed and then -600, and no
        // impression is requested.
        assertEquals("[closed, failed -600]", calls.toString());
        assertTrue(AdService.INSTANCE.impressions.isEmpty());
    }

    /** The recommended list from /mrg/list/ shows, and a game's link starts its download. */
    @Test
    public void recommendedListShowsAndDownloadsAGame() {
        // The wait is on "clicked", which follows "shown". The list page must load from the games
        // list base URL and contain the APK link.
        RecommendedView view = initialised().createRecommendedAd(activity, listener);
        Await.until(() -> calls.contains("clicked"));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view.webView).getLastLoadDataWithBaseURL();
        assertEquals("http://games.example/list/", page.baseUrl);
        assertTrue(page.data.contains("/apk/ad-game.apk"));
        assertEquals(View.VISIBLE, view.getVisibility());

        // Following an .apk link must start ArchiveMonitorDownloadService and hide the list, which
        // completes shown, clicked, closed.
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView,
                "http://market.appservice.example/apk/ad-game.apk");
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(ArchiveMonitorDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[shown, clicked, closed]", calls.toString());
    }

    /** The button shows the "new" count until it is clicked, then opens the list in a window. */
    @Test
    public void recommendedButtonOpensTheList() {
        JalvatiaManager manager = JalvatiaManager.getInstance();
        // The button is created before init, so the config that init loads can set its newCount to
        // 1.
        RecommendedButton button = new RecommendedButton(activity, null);
        manager.init(activity, "YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_KEY", "1.0.6");
        Await.until(() -> button.newCount == 1);

        // A click clears both the button's count and the config's newConnection, and disables the
        // button. The button becomes enabled again later, which the final wait checks.
        button.performClick();
        assertEquals(0, button.newCount);
        assertEquals(0, manager.getConfig().getNewConnection());
        assertTrue(!button.isEnabled());
        Await.until(button::isEnabled);
    }
}
