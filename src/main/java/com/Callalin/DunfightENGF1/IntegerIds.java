/*
 * Holds a single int constant, INTEGER_A, with no other members.
 */
package com.Callalin.DunfightENGF1;

public final class IntegerIds {
	public static final int INTEGER_A = 2130968576;
}
