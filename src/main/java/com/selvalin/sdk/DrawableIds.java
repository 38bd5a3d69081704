/*
 * Holds thirty int constants with no behaviour; each equals 0x7f020000 plus the number in its
 * name, so drawable10 is 0x7f02000a and drawable29 is 0x7f02001d. Other code reads them directly,
 * and since they are compile-time constants their values are copied into the code that uses them.
 */
package com.selvalin.sdk;

public final class DrawableIds {

	/**
	 * Declared ahead of drawable00 but part of the same run: 26 is 0x1a, so this is 0x7f02001a.
	 */
	public static final int drawable26 = 0x7f02001a;
	public static final int drawable27 = 0x7f02001b;
	public static final int drawable28 = 0x7f02001c;
	public static final int drawable29 = 0x7f02001d;

	public static final int drawable00 = 0x7f020000;
	public static final int drawable01 = 0x7f020001;
	public static final int drawable02 = 0x7f020002;
	public static final int drawable03 = 0x7f020003;
	public static final int drawable04 = 0x7f020004;
	public static final int drawable05 = 0x7f020005;
	public static final int drawable06 = 0x7f020006;
	public static final int drawable07 = 0x7f020007;
	public static final int drawable08 = 0x7f020008;
	public static final int drawable09 = 0x7f020009;
	public static final int drawable10 = 0x7f02000a;
	public static final int drawable11 = 0x7f02000b;
	public static final int drawable12 = 0x7f02000c;
	public static final int drawable13 = 0x7f02000d;
	public static final int drawable14 = 0x7f02000e;
	public static final int drawable15 = 0x7f02000f;
	public static final int drawable16 = 0x7f020010;
	public static final int drawable17 = 0x7f020011;
	public static final int drawable18 = 0x7f020012;
	public static final int drawable19 = 0x7f020013;
	public static final int drawable20 = 0x7f020014;
	public static final int drawable21 = 0x7f020015;
	public static final int drawable22 = 0x7f020016;
	public static final int drawable23 = 0x7f020017;
	public static final int drawable24 = 0x7f020018;
	public static final int drawable25 = 0x7f020019;

}
