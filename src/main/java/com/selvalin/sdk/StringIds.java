/*
 * Holds three int constants whose order differs from their values: string02 is the lowest,
 * 0x7f050000, and string00 and string01 follow it.
 */
package com.selvalin.sdk;

public final class StringIds {

	public static final int string00 = 0x7f050001;
	public static final int string01 = 0x7f050002;
	public static final int string02 = 0x7f050000;

}
