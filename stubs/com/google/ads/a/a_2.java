/*
 * Stand-in for the legacy AdMob SDK's conversion ping (com.google.ads.a.a_2, an obfuscated name
 * that the game shell calls), an outside ad service that is not rebuilt. It sends nothing.
 */
package com.google.ads.a;

import android.content.Context;

public final class a_2 {
    public a_2(Context context, String appId, String label) {
    }

    public void a() {
    }
}
