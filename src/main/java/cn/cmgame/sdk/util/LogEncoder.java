package cn.cmgame.sdk.util;

import android.util.Base64;

/**
 * Packs an access log for sending: the log's name on the first line, then the log itself in
 * Base64, so that the log server files it under that name.
 */
public final class LogEncoder {
	private final String name;

	public LogEncoder(String name) {
		this.name = name;
	}

	public byte[] encode(byte[] data) {
		return (name + "\n" + Base64.encodeToString(data, Base64.NO_WRAP)).getBytes();
	}
}
