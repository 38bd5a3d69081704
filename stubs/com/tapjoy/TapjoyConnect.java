/*
 * Stand-in for the Tapjoy offers SDK (com.tapjoy.TapjoyConnect), with the names the game calls:
 * a(Context, appId, secretKey) connects, a() gives the instance, b() the user id that Tapjoy knows
 * the device by, c() opens the offer wall. There is no Tapjoy server here: the connect and the
 * offer-wall openings are kept so that a run can show them.
 */
package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class TapjoyConnect {
    private static TapjoyConnect instance;

    public final Context context;
    public final String appId;
    private final String userId;
    public int offerWallsShown;

    private TapjoyConnect(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        SharedPreferences prefs = context.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE);
        String id = prefs.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("userId", id).commit();
        }
        this.userId = id;
    }

    public static void a(Context context, String appId, String secretKey) {
        instance = new TapjoyConnect(context, appId);
    }

    public static TapjoyConnect a() {
        return instance;
    }

    public static String b() {
        return instance == null ? null : instance.userId;
    }

    public static void c() {
        if (instance != null) {
            instance.offerWallsShown++;
        }
    }
}
