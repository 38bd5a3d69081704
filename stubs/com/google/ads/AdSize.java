/*
 * Stand-in for the legacy AdMob SDK's banner sizes (com.google.ads.AdSize), an outside ad service
 * that is not rebuilt: a is the phone banner, d the large-screen banner.
 */
package com.google.ads;

public final class AdSize {
    public static final AdSize a = new AdSize();
    public static final AdSize d = new AdSize();

    private AdSize() {
    }
}
