package com.ixrivik.log;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the logs: postLog POSTs the upload's parameters (form-encoded, with the appKey) to the given url.
 */
final class LogTransport {

	private static int timeout = 0;

	static void init() {
		// 连接与读取超时
		timeout = 15000;
	}

	/**
	 * @return the reply's body, or null when the upload failed
	 */
	static String postLog(String url, KeyValueStore params, String appKey) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder("appkey=").append(URLEncoder.encode(appKey, "UTF-8"));
			for (int i = 0; i < params.size(); i++) {
				body.append('&').append(URLEncoder.encode(params.keyAt(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(params.valueAt(i)), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1; ) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			Log.v("hmq", "postLog failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The socket's server is named nowhere in the tree, so the JSON is kept in the named log file
	 * (FileLogger.writeLog) under the log type's tag.
	 */
	static void sendFileOverSocket(String logType, String fileName, String json) {
		FileLogger.writeLog(json, logType, fileName);
	}
}
