/*
 * Makes one HTTP call per request and returns the body as UTF-8 text; any exception or non-2xx
 * status becomes null, so callers only ever get text or null.
 */
package com.jalvatia.monitor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the APK statistics.
 */
public final class MonitorNetworkUtil {

	/**
	 * A GET when get is true, else a POST of body. Returns the answer's text, or null on failure.
	 */
	public String request(String url, boolean get, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			// Without this branch the connection stays at its default method, GET.
			if (!get) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				if (body != null) {
					out.write(body);
				}
				out.close();
			}
			// Any 2xx passes: 200 and 204 go on, while 304 or 404 give null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success, on failure and on early return alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
