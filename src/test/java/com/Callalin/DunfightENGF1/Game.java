package com.Callalin.DunfightENGF1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import testing.Await;

/** The host's part of a start, as Start does it: MainActivity, then the ItarosActivity it starts, until the engine runs. */
final class Game {
    private Game() {
    }

    static ActivityController<ItarosActivity> start() throws Exception {
        standin.StandInServer.start();
        NativeClass.calls.clear();
        // app.util.DeviceInfo keeps the first activity it is handed: a new start begins without it
        ReflectionHelpers.setStaticField(app.util.DeviceInfo.class, "activity", null);
        // as in a new process: the user center starts again
        ReflectionHelpers.setStaticField(com.cyledor.c.UserCenterBridge.class, "userCenter", null);
        com.cyledor.c.UserCenterBridge.initialized = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<ItarosActivity> game = Robolectric.buildActivity(ItarosActivity.class, next).setup();
        Await.until(() -> game.get().m_GLView != null);
        return game;
    }

    /** Calls the game as the engine does, from the engine's own thread. */
    static void engine(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call, "engine");
        thread.start();
        thread.join();
    }

    /** Delivers the fake touch that an engine callback injected at (xy, xy): the host's part. */
    static void touch(ItarosActivity game, float xy) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        long now = android.os.SystemClock.uptimeMillis();
        game.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, xy, xy, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
