/*
 * Stand-in for the legacy AdMob SDK's conversion ping (com.google.ads.a.a_2, an obfuscated name
 * that the game shell calls), an outside ad service that is not rebuilt. It sends nothing and
 * counts the pings it was asked for.
 */
package com.google.ads.a;

import android.content.Context;

public final class a_2 {
    private static int pings;
    private final String appId;
    private final String label;

    public a_2(Context context, String appId, String label) {
        this.appId = appId;
        this.label = label;
    }

    public void a() {
        pings++;
    }

    public static int pings() {
        return pings;
    }
}
