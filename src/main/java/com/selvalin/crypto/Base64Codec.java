package com.selvalin.crypto;

import java.io.UnsupportedEncodingException;

/**
 * 
 * base64编解码类
 * 
 */
public final class Base64Codec {
	
	private Base64Codec() {

	}
	
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private static String encode(byte[] src) {
		return new String(encodeRange(src, 0, src.length));
	}

	private static String encodeUtf8(String str) {
		String result = null;

		try {
			result = new String(encode(str.getBytes("utf-8")));
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}

	/**
	 * Encodes a string into its Base64 representation using the specified
	 * Charset.
	 * 
	 * @param str
	 *            the string to encode
	 * @param charsetName
	 *            the name of a supported {@link java.nio.charset.Charset
	 *            chaset}
	 * @return a Base64 representation of the supplied string
	 * @throws UnsupportedEncodingException
	 *             if the supplied chaset name is unsupported
	 * 
	 */
	private static String encodeWithCharset(String str, String charsetName)
			throws UnsupportedEncodingException {
		return new String(encode(str.getBytes(charsetName)));
	}

	/**
	 * Encodes bytes into 76 character blocks, each followed by the platform
	 * line separator.
	 * 
	 * @param src
	 *            an array containing the octets to encode
	 * @return a Base64 representation of the supplied bytes
	 * 
	 */
	private static String encodeWithLineSeparator(byte[] src) {
		final int len = src.length;
		String lineSeparator = LINE_SEPARATOR;

		final int chunckSize = 57;
		final int nChunks = (len + chunckSize - 1) / chunckSize;

		final int baseEncodingSize = (len + 2) / 3 * 4;
		final int capacity = nChunks * lineSeparator.length() + baseEncodingSize;

		final StringBuilder sb = new StringBuilder(capacity);

		for (int i = 0; i < len; i += chunckSize) {
			final int bytesRemaining = len - i;
			final int startIndex = 0;
			final int n = Math.min(bytesRemaining, chunckSize);
			sb.append(encodeRange(src, startIndex + i, n));
			sb.append(lineSeparator);
		}

		return sb.toString();
	}

	private static String encodeChunked(byte[] src, int srclen, String lineSeparator) {

		final int len = srclen;

		final int chunckSize = 57;
		final int nChunks = (len + chunckSize - 1) / chunckSize;

		final int baseEncodingSize = (len + 2) / 3 * 4;
		final int capacity = nChunks * lineSeparator.length() + baseEncodingSize;

		final StringBuilder sb = new StringBuilder(capacity);

		for (int i = 0; i < len; i += chunckSize) {
			final int bytesRemaining = len - i;
			final int startIndex = 0;
			final int n = Math.min(bytesRemaining, chunckSize);
			sb.append(encodeRange(src, startIndex + i, n));
			sb.append(lineSeparator);
		}

		return sb.toString();
	}

	private static String decodeUtf8(String str) {
		String result = null;

		try {
			result = new String(decode(str), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}

	/**
	 * Decodes the supplied Base64 encoded string into a string using the
	 * specified Charset
	 * 
	 * @param str
	 *            a Base64 encoded string to decode
	 * @param charsetName
	 *            the name of a supported {@link java.nio.charset.Charset
	 *            chaset}
	 * @return the decoded string, or null if the chaset name is unsupported
	 * 
	 */
	private static String decodeWithCharset(String str, String charsetName) {
		String result = null;
		try {
			result = new String(decode(str), charsetName);
		} catch (UnsupportedEncodingException e) {
		}

		return result;
	}

	/**
	 * Get the byte representation of the supplied Base64 encoded string,
	 * skipping embedded whitespace
	 * 
	 * @param encodedStr
	 *            a Base64 encoded string to decode
	 * @return the decoded bytes
	 * 
	 */
	private static byte[] decodeIgnoringWhitespace(String encodedStr) {
		final char[] strChars = new char[encodedStr.length()];
		int i = 0;

		for (int j = 0; j < encodedStr.length(); j++) {
			final char c = encodedStr.charAt(j);

			if (c != ' ' && c != '\r' && c != '\n' && c != '\t') {
				strChars[i] = c;
				i++;
			}
		}
		return decodeChars(strChars, i);
	}

	private static byte[] decodeChars(char[] encoded, int length) {
		if (length % 4 != 0) {
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
		}

		// truncate any trailing pad chars
		while (length > 0 && encoded[length + 0 - 1] == '=') {
			length--;
		}

		final int rawLength = length * 3 / 4;
		final byte[] raw = new byte[rawLength];
		int rawIndex = 0;

		int encodedIndex = 0;
		final int encodedIndexMax = length + 0;
		while (encodedIndex < encodedIndexMax) {
			final char firstChar = encoded[encodedIndex++];
			final char secondChar = encoded[encodedIndex++];
			final char thirdChar = encodedIndex < encodedIndexMax ? encoded[encodedIndex++] : 'A';
			final char fourthChar = encodedIndex < encodedIndexMax ? encoded[encodedIndex++] : 'A';

			if (firstChar > 127 || secondChar > 127 || thirdChar > 127 || fourthChar > 127) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}

			final byte firstTriplet = DECODE_TABLE[firstChar];
			final byte secondTriplet = DECODE_TABLE[secondChar];
			final byte thirdTriplet = DECODE_TABLE[thirdChar];
			final byte fourthTriplet = DECODE_TABLE[fourthChar];

			if (firstTriplet < 0 || secondTriplet < 0 || thirdTriplet < 0 || fourthTriplet < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}

			final int secondByte = thirdTriplet >>> 2 | (secondTriplet & 0xf) << 4;
			final int thirdByte = (thirdTriplet & 3) << 6 | fourthTriplet;

			raw[rawIndex++] = (byte) (secondTriplet >>> 4 | firstTriplet << 2);
			if (rawIndex < rawLength) {
				raw[rawIndex++] = (byte) secondByte;
			}
			if (rawIndex < rawLength) {
				raw[rawIndex++] = (byte) thirdByte;
			}

		}

		return raw;
	}
	
	private static char[] encodeToChars(byte[] bytes, int len) {
		return encodeRange(bytes, 0, len);
	}

	private static byte[] decodeCharArray(char[] encoded) {
		return decodeChars(encoded, encoded.length);
	}

	private static byte[] decode(String encodedStr) {
		final char[] encoded = encodedStr.toCharArray();
		return decodeChars(encoded, encoded.length);
	}

	private static final char ALPHABET[] = new char[64];
	private static final byte[] DECODE_TABLE = new byte[128];
	
	// initialize static arrays
	static {
		int i = 0;
		// 65 - 90 = 0-25: 'A'-'Z'
		for (int c = 'A'; c <= 'Z';) {
			ALPHABET[i++] = (char) c;
			c++;
		}
		// 97 - 122 = 26-51: 'a'-'z'
		for (int c = 'a'; c <= 'z';) {
			ALPHABET[i++] = (char) c;
			c++;
		}
		// 48 - 57 = 52-61: '0'-'9'
		for (int c = '0'; c <= '9';) {
			ALPHABET[i++] = (char) c;
			c++;
		}

		ALPHABET[i++] = '+';
		ALPHABET[i++] = '/';

		for (int j = 0; j < DECODE_TABLE.length; j++) {
			DECODE_TABLE[j] = -1;
		}

		for (int j = 0; j < ALPHABET.length; j++) {
			DECODE_TABLE[ALPHABET[j]] = (byte) j;
		}
	}

	private static final char[] encodeRange(byte[] in, int iOff, int iLen) {
		final int oDataLen = (iLen * 4 + 2) / 3; // output length without padding
		final int oLen = (iLen + 2) / 3 * 4; // output length including padding
		final char[] out = new char[oLen];
		int ip = iOff;
		final int iEnd = iOff + iLen;
		int op = 0;
		while (ip < iEnd) {
			final int i0 = in[ip++] & 0xff;
			final int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
			final int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
			final int o0 = i0 >>> 2;
			final int o1 = (i0 & 3) << 4 | i1 >>> 4;
			final int o2 = (i1 & 0xf) << 2 | i2 >>> 6;
			final int o3 = i2 & 0x3F;
			out[op++] = ALPHABET[o0];
			out[op++] = ALPHABET[o1];
			out[op] = op < oDataLen ? ALPHABET[o2] : '=';
			op++;
			out[op] = op < oDataLen ? ALPHABET[o3] : '=';
			op++;
		}
		return out;
	}
	
}
