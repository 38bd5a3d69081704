/*
 * Stand-in for the legacy AdMob SDK's ad request (com.google.ads.AdRequest), an outside ad
 * service that is not rebuilt.
 */
package com.google.ads;

public final class AdRequest {
    public AdRequest() {
    }
}
