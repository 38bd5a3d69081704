package com.calmeto.android.common.util;

/** Called once a second by CountdownTimer, on the UI thread. */
public interface CountdownListener {
    void onTick();
}
