/*
 * Stand-in for the Flurry analytics SDK's facade, under the name the game calls
 * (com.flurry.android.g): b(Context, apiKey) starts a session, a(event, params) logs an event,
 * a(Context) ends the session. There is no Flurry server here: sessions and events are kept.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class g {
    private g() {
    }

    public static String apiKey;
    public static int openSessions;
    public static final List<String> events = new ArrayList<String>();

    public static void b(Context context, String key) {
        apiKey = key;
        openSessions++;
    }

    public static void a(String event, Map<String, String> params) {
        events.add(event + params);
    }

    public static void a(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }
}
