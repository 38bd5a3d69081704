/*
 * Exposes one final boolean fixed at true, so any test of it always takes the true branch.
 */
package com.selvalin.sdk;

public final class SdkFlags {

	public static final boolean enabled = true;

}
