/*
 * Tests FixedAdView, a banner view placed inside a FrameLayout. The first test follows a 320x50
 * banner from load to the timed hide, then to the refresh, where a second ad appears. Its
 * WebViewClient sends plain links to a browser and APK links to the download service, and stop()
 * then tears the view down. The other tests cover the AdView fallback when no banner of that size
 * is in stock, and a load with the phone-state permission denied.
 */
package com.jalvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.jalvatia.JalvatiaManager;
import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.monitor.ArchiveMonitorDownloadService;
import com.jalvatia.request.FixedAdRequest;
import com.jalvatia.util.DeviceInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.AdService;
import standin.StandInServer;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class FixedAdViewTest {
    private Activity activity;
    private FixedAdView view;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AdService.INSTANCE.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JalvatiaManager.getInstance().init(activity, "YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_KEY", "1.0.6");
        // The banner sits inside a FrameLayout, so it has a parent while stop() clears its own
        // children.
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        view = new FixedAdView(activity);
        frame.addView(view);
        view.setListener(new AdLifecycleListener() {
            public void onAdShown() { calls.add("shown"); }
            public void onAdFailed(ErrorCodeException e) { calls.add("failed " + e.getErrorCode()); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdClosed() { calls.add("closed"); }
        });
    }

    /** The banner comes from /imp/, hides after req-interval, refreshes, and its links lead on. */
    @Test
    public void loadAdShowsBannerRefreshesAndFollowsLinks() {
        view.loadAd(new FixedAdRequest(activity));
        Await.until(() -> view.webView != null);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(shadowOf(view.webView).getLastLoadData().data.contains("Ad Game"));
        // The WebView must be sized exactly 320 by 50, matching the banner size recorded in the
        // impression.
        assertEquals(320, view.webView.getLayoutParams().width);
        assertEquals(50, view.webView.getLayoutParams().height);
        assertEquals("[320x50 0]", AdService.INSTANCE.impressions.toString());

        // After 15 seconds the banner is hidden. After another 60 seconds a second impression
        // request must bring it back as VISIBLE with new content, so the wait requires exactly two
        // impressions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.GONE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Await.until(() -> AdService.INSTANCE.impressions.size() == 2 && view.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(view.webView).getLastLoadData().data.contains("Ad Site"));

        // The client's routing is driven directly. A plain http page must start ACTION_VIEW with
        // the same URL, and an .apk URL must start ArchiveMonitorDownloadService and hide the
        // view.
        FixedAdWebViewClient client = (FixedAdWebViewClient) shadowOf(view.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(view.webView, "http://games.example/ad-site/");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://games.example/ad-site/", browser.getDataString());
        client.shouldOverrideUrlLoading(view.webView, "http://market.appservice.example/apk/ad-game.apk");
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(ArchiveMonitorDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(View.GONE, view.getVisibility());

        // stop() must drop the WebView and remove every child. It adds one last "closed", giving
        // seven callbacks in total: two runs of shown, clicked and closed, then that final closed.
        view.stop();
        assertNull(view.webView);
        assertEquals(0, view.getChildCount());
        assertEquals("[shown, clicked, closed, shown, clicked, closed, closed]", calls.toString());
    }

    /** With no banner of its size in stock the server says other-sdks: the AdMob view takes over. */
    @Test
    public void noBannerInStockFallsBackToAdMob() {
        AdService.INSTANCE.withdrawBanners("320x50");
        view.loadAd(new FixedAdRequest(activity));
        // The wait needs both the AdView and the -400 failure. Unlike the timed hide, the view
        // stays VISIBLE so the AdView can show.
        Await.until(() -> view.adView != null && calls.contains("failed -400"));
        assertTrue(view.getChildAt(0) instanceof AdView);
        assertEquals("YOUR_JALVATIA_KEY", view.adView.adUnitId);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** Without the phone-state permission the banner still loads under another device id. */
    @Test
    public void bannerLoadsWithoutPhoneStatePermission() {
        // The permission is denied and DeviceInfo's static instance is cleared, so DeviceInfo.init
        // reads the device details again under the denial. The impression must be the same as in
        // the normal case.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
        DeviceInfo.init(activity);
        view.loadAd(new FixedAdRequest(activity));
        Await.until(() -> view.webView != null);
        assertEquals("[320x50 0]", AdService.INSTANCE.impressions.toString());
    }
}
