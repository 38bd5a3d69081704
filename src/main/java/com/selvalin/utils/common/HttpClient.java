/*
 * Both public calls share fetch, which buffers the whole 200 body in memory and throws IOException
 * for any other status or any I/O failure.
 */
package com.selvalin.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET 工具：取文本或图片
 */
public final class HttpClient {

	private static final int TIMEOUT = 15000;

	private HttpClient() {
	}

	public static String get(String url) throws IOException {
		// Always decoded as UTF-8, whatever the response headers say.
		return new String(fetch(url), "utf-8");
	}

	public static Bitmap downloadBitmap(String url) throws IOException {
		byte[] data = fetch(url);
		// decodeByteArray returns null for bytes that are not an image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			int code = conn.getResponseCode();
			// Only 200 passes; even 204 throws, with the code and the URL in the message.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs even when the status check throws.
			conn.disconnect();
		}
	}
}
