/*
 * Holds a single integer identifier as a public compile-time constant.
 */
package com.Callalin.DunfightENGF1;

public final class XmlIds {
	/**
	 * As a static final primitive, callers inline this value when compiled.
	 */
	public static final int XML_A = 2131099648;
}
