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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<ItarosActivity> game = Robolectric.buildActivity(ItarosActivity.class, next).setup();
        Await.until(() -> game.get().m_GLView != null);
        return game;
    }
}
