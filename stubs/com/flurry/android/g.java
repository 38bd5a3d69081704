/*
 * Stand-in for the Flurry analytics SDK's facade, under the name the game calls
 * (com.flurry.android.g): b(Context, apiKey) starts a session, a(event, params) logs an event,
 * a(Context) ends the session. There is no Flurry server here: only the open sessions are counted.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class g {
    private g() {
    }

    public static int openSessions;

    public static void b(Context context, String key) {
        openSessions++;
    }

    public static void a(String event, Map<String, String> params) {
    }

    public static void a(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }
}
