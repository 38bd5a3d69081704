/*
 * Holds twenty-eight int constants that together use each value from 0x7f060000 to 0x7f06001b
 * exactly once. Unlike the other holder classes, the digits in a name do not give the value:
 * viewId10 is 0x7f060000 and viewId12 is 0x7f06001a. Callers therefore have to refer to the names
 * and cannot compute a value from an index.
 */
package com.selvalin.sdk;

public final class ViewIds {

	/**
	 * Listed before viewId00 but belongs to the same set; no other constant here shares
	 * 0x7f060013.
	 */
	public static final int viewId26 = 0x7f060013;
	public static final int viewId27 = 0x7f060017;

	public static final int viewId00 = 0x7f060001;
	public static final int viewId01 = 0x7f060012;
	public static final int viewId02 = 0x7f060007;
	public static final int viewId03 = 0x7f060005;
	public static final int viewId04 = 0x7f060006;
	public static final int viewId05 = 0x7f06000b;
	public static final int viewId06 = 0x7f060009;
	public static final int viewId07 = 0x7f06000f;
	public static final int viewId08 = 0x7f060008;
	public static final int viewId09 = 0x7f060003;
	public static final int viewId10 = 0x7f060000;
	public static final int viewId11 = 0x7f060002;
	public static final int viewId12 = 0x7f06001a;
	public static final int viewId13 = 0x7f06000d;
	public static final int viewId14 = 0x7f06000c;
	public static final int viewId15 = 0x7f060004;
	public static final int viewId16 = 0x7f060010;
	public static final int viewId17 = 0x7f060011;
	public static final int viewId18 = 0x7f06000a;
	public static final int viewId19 = 0x7f06000e;
	public static final int viewId20 = 0x7f060018;
	public static final int viewId21 = 0x7f060019;
	public static final int viewId22 = 0x7f06001b;
	public static final int viewId23 = 0x7f060016;
	public static final int viewId24 = 0x7f060014;
	public static final int viewId25 = 0x7f060015;
}
