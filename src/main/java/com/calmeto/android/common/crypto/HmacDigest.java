/*
 * Computes a keyed MD5 digest in the HMAC layout and returns it as lowercase hex. The key is XORed
 * into inner and outer 64-byte pads, the data is hashed after the inner pad, and that 16-byte
 * result is then hashed after the outer pad.
 */
package com.calmeto.android.common.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class HmacDigest {
	public static final String UTF8_CHARSET = "UTF-8";

	private static HmacDigest instance = null;

	private HmacDigest() {
	};

	public static HmacDigest getInstance() {
		if (instance == null) {
			instance = new HmacDigest();
		}
		return instance;
	}

	public static String computeHmac(String data, String key) {
		// MD5 block size in bytes; both pads are this long, and key bytes are copied into them
		// without hashing first.
		int b = 64;
		byte[] ipad = new byte[b];
		byte[] opad = new byte[b];
		byte[] keyBytes;
		byte[] dataBytes;
		try {
			keyBytes = key.getBytes(UTF8_CHARSET);
			dataBytes = data.getBytes(UTF8_CHARSET);
		} catch (UnsupportedEncodingException e) {
			keyBytes = key.getBytes();
			dataBytes = data.getBytes();
		}

		Arrays.fill(ipad, keyBytes.length, b, (byte) 0x36);
		Arrays.fill(opad, keyBytes.length, b, (byte) 0x5c);

		for (int i = 0; i < keyBytes.length; i++) {
			ipad[i] = (byte) (keyBytes[i] ^ 0x36);
			opad[i] = (byte) (keyBytes[i] ^ 0x5c);
		}
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Returns null when the MD5 algorithm is unavailable.
			return null;
		}

		md.update(ipad);

		md.update(dataBytes);

		byte[] dkey = md.digest();
		md.reset();
		md.update(opad);
		// MD5 output is 16 bytes, so this feeds the whole inner digest.
		md.update(dkey, 0, 16);

		return toHex(md.digest());

	}

	private static String digest(byte[] data) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(data);
		return toHex(md.digest());
	}

	private static String toHex(byte[] data) {

		if (data == null)
			return null;
		StringBuffer result = new StringBuffer(data.length * 2);

		for (int i = 0; i < data.length; i++) {
			int ch = data[i] & 0xff;
			// Pads single-digit bytes so each byte gives two characters, e.g. 0x0a becomes "0a",
			// not "a".
			if (ch < 16) {
				result.append("0");
			}
			result.append(Integer.toString(ch, 16));
		}

		return result.toString();
	}

}
