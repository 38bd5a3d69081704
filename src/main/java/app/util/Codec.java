package app.util;

import android.util.Base64;

/**
 * 文本编码: Base64 (one line, no wrapping), so that the text fits in one field of a comma-separated record.
 */
public final class Codec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
