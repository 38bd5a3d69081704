/*
 * Stand-in for the legacy AdMob SDK's ad listener (com.google.ads.AdListener), an outside ad
 * service that is not rebuilt. The member names are the ones the code calls.
 */
package com.google.ads;

public interface AdListener {
    /** An ad was received. */
    void a();

    /** No ad could be received. */
    void b();

    /** The ad put a screen in front of the app. */
    void c();

    /** That screen was dismissed. */
    void d();

    /** The ad left the application. */
    void e();
}
