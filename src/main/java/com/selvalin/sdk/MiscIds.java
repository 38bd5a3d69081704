/*
 * Holds a single int constant, misc00, whose value is 0x7f040000.
 */
package com.selvalin.sdk;

public final class MiscIds {

	public static final int misc00 = 0x7f040000;

}
