/*
 * Holds six int constants, layout00 to layout05, each 0x7f030000 plus the digits of its name, so
 * layout05 is 0x7f030005.
 */
package com.selvalin.sdk;

public final class LayoutIds {

	public static final int layout00 = 0x7f030000;
	public static final int layout01 = 0x7f030001;
	public static final int layout02 = 0x7f030002;
	public static final int layout03 = 0x7f030003;
	public static final int layout04 = 0x7f030004;
	public static final int layout05 = 0x7f030005;

}
