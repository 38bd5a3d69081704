/*
 * Calls its listener once a second on the main thread, from start until stop.
 */
package com.calmeto.android.common.util;

import android.os.Handler;
import android.os.Looper;

/** Ticks its listener once a second on the UI thread until stopped. */
public final class CountdownTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountdownListener listener;

    public CountdownTimer(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Clears any pending tick first, so calling start twice never runs two tick chains. The
        // first tick comes one second after start.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Reposts before calling onTick, so a stop called from inside onTick removes this repost
        // and ends the chain.
        handler.postDelayed(this, 1000);
        listener.onTick();
    }
}
