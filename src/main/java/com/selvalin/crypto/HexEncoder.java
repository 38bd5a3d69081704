/*
 * The output is twice the input's length; empty in gives empty out.
 */
package com.selvalin.crypto;

/**
 * 字节转十六进制文本（小写）。调用方的 new HexEncoder(null) 不保存任何东西。
 */
public final class HexEncoder {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public HexEncoder(Object unused) {
	}

	public static String encode(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Byte 0xAB is -85: the shift and mask give 10 and 11, written as ab.
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
			out[2 * i + 1] = DIGITS[data[i] & 0x0f];
		}
		return new String(out);
	}
}
