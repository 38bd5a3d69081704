/*
 * Holds ten int constants named ATTR_A to ATTR_J; their letters follow the values in order, from
 * 0x7f030000 for A up to 0x7f030009 for J.
 */
package com.Callalin.DunfightENGF1;

public final class AttrIds {
	public static final int ATTR_A = 0x7f030000;
	public static final int ATTR_D = 0x7f030003;
	public static final int ATTR_B = 0x7f030001;
	public static final int ATTR_I = 0x7f030008;
	public static final int ATTR_J = 0x7f030009;
	public static final int ATTR_C = 0x7f030002;
	public static final int ATTR_E = 0x7f030004;
	public static final int ATTR_G = 0x7f030006;
	public static final int ATTR_F = 0x7f030005;
	public static final int ATTR_H = 0x7f030007;
}
