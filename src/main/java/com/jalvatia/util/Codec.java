package com.jalvatia.util;

import android.util.Base64;

/**
 * Transport encoding of request values: Base64 without line breaks.
 */
public final class Codec {
	private Codec() {
	}

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
