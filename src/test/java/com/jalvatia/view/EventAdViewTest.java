/*
 * Tests EventAdView, a view that posts a named event and shows the ad it gets back. setUp
 * initialises JalvatiaManager, makes the view the activity's content, and records every listener
 * callback in calls. The first test waits for the ad to load into the WebView. It then advances
 * the main looper so the timed hide runs, and checks the view is torn down. The second test
 * withdraws the 320x50 banners so the request fails, and expects an AdView to take the view's
 * place.
 */
package com.jalvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalvatia.JalvatiaManager;
import com.jalvatia.callback.AdLifecycleListener;
import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.request.EventRequest;

import java.time.Duration;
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
public class EventAdViewTest {
    private Activity activity;
    private EventAdView view;
    /**
     * Holds the callbacks in the order they arrive, with failures recorded as "failed" plus the
     * error code, so one string comparison checks both order and content.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        AdService.INSTANCE.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JalvatiaManager.getInstance().init(activity, "YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_KEY", "1.0.6");
        view = new EventAdView(activity, null);
        activity.setContentView(view);
        view.setListener(new AdLifecycleListener() {
            public void onAdShown() { calls.add("shown"); }
            public void onAdFailed(ErrorCodeException e) { calls.add("failed " + e.getErrorCode()); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdClosed() { calls.add("closed"); }
        });
    }

    /** An event is posted to /evt/, its ad is shown and closed after req-interval. */
    @Test
    public void eventShowsAdThenHidesIt() {
        view.sendRequest(new EventRequest(activity, "level_up"));
        Await.until(() -> calls.contains("clicked"));
        assertEquals("[level_up]", AdService.INSTANCE.events.toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view.webView).getLastLoadDataWithBaseURL();
        assertEquals("http://track.adservice.example/", page.baseUrl);
        assertTrue(page.data.contains("Ad Game"));
        assertEquals(View.VISIBLE, view.getVisibility());
        // A reference to the WebView is kept because closing sets view.webView to null, and the
        // test still has to check that the old view was detached.
        View shown = view.webView;

        // Advancing the main looper by 15 seconds runs the scheduled hide. After that the WebView
        // is dropped and detached, the view is GONE, and "closed" has been added after shown and
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(view.webView);
        assertNull(shown.getParent());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[shown, clicked, closed]", calls.toString());
    }

    /** With nothing in stock for its size the event ad falls back to AdMob. */
    @Test
    public void eventWithoutStockFallsBackToAdMob() {
        AdService.INSTANCE.withdrawBanners("320x50");
        view.sendRequest(new EventRequest(activity, "level_up"));
        Await.until(() -> calls.contains("failed -400"));
        // The fallback AdView uses the key passed to init, not the app id, as its ad unit id, and
        // it becomes the view's first child.
        assertEquals("YOUR_JALVATIA_KEY", view.adView.adUnitId);
        assertEquals(view.adView, view.getChildAt(0));
    }
}
