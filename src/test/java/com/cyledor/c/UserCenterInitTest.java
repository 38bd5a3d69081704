/*
 * Checks the user-center setup that starts when ItarosActivity is created. game() resets
 * UserCenterBridge's static state and builds the activity, and each test then waits for
 * initialized. The first test reads what a successful init stored in the CYLEDOR_SDK preferences.
 * The second test clears the app id, runs init again, and expects the failure to reach the native
 * layer after a fixed number of attempts.
 */
package com.cyledor.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.Callalin.DunfightENGF1.ItarosActivity;
import com.Callalin.DunfightENGF1.NativeClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class UserCenterInitTest {

    /**
     * UserCenterBridge keeps its state in static fields that outlive a test. They are reset before
     * the activity is built, or a previous test's initialized = true would let the wait below pass
     * at once.
     */
    private static ItarosActivity game() throws Exception {
        standin.StandInServer.start();
        ItarosActivity.setJalvaTiaAppID("YOUR_JALVATIA_APP_ID", "YOUR_JALVATIA_APP_SECRET");
        UserCenterBridge.initialized = false;
        UserCenterBridge.initAttempts = 0;
        UserCenterBridge.userCenter = null;
        return Robolectric.buildActivity(ItarosActivity.class).create().get();
    }

    @Test
    public void initGetsServerTimeAndSwitchConfig() throws Exception {
        ItarosActivity game = game();
        Await.until(() -> UserCenterBridge.initialized);
        SharedPreferences prefs = game.getSharedPreferences("CYLEDOR_SDK", 0);
        assertEquals("1", prefs.getString("storage", null));
        assertEquals("YOUR_JALVATIA_APP_ID", prefs.getString("app_key", null));
    }

    @Test
    public void threeFailuresReachTheEngine() throws Exception {
        game();
        Await.until(() -> UserCenterBridge.initialized);
        // without an app key the user center refuses the token
        ItarosActivity.setJalvaTiaAppID("", "");
        UserCenterBridge.initialized = false;
        NativeClass.calls.clear();
        UserCenterBridge.init();
        // The test waits for the native callback rather than for initialized, because initialized
        // stays false on this path.
        Await.until(() -> NativeClass.last("OnNativePunchUCResult") != null);
        assertEquals("OnNativePunchUCResult(0)", NativeClass.last("OnNativePunchUCResult"));
        // The engine gets the value 0 only after exactly three init attempts.
        assertEquals(3, UserCenterBridge.initAttempts);
        assertFalse(UserCenterBridge.initialized);
    }
}
