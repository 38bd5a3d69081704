/*
 * Runs one HTTP exchange off the caller's thread. The setters fill in the method, body, headers
 * and listener, then start() spawns a thread that calls execute() and posts the result to the main
 * looper. The listener is read only after execute() returns, so it must be set before the request
 * finishes. Any exception or non-2xx status reaches the listener as a null body.
 */
package cn.cmgame.sdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request, sent on its own thread by start(). A listener, if set, gets the reply's body
 * (null when the request failed) on the main thread.
 */
public final class HttpRequest {
	/** Hears the reply of a request. */
	public interface Listener {
		void onResponse(byte[] body);
	}

	private final String url;
	private String method = "GET";
	private byte[] body;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private Listener listener;

	public HttpRequest(String url) {
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		new Thread("HttpRequest") {
			@Override
			public void run() {
				// The blocking network work runs here, on the worker thread, and never on the
				// thread that called start().
				final byte[] reply = execute();
				if (listener != null) {
					// A Handler on the main looper makes onResponse run on the UI thread; with no
					// listener the reply is dropped.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(reply);
						}
					});
				}
			}
		}.start();
	}

	/** Sends the request and returns the body of a 2xx reply, or null. */
	private byte[] execute() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod(method);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// Output is enabled only for a non-null body, and the body is fully written and closed
			// before the status is read.
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// Integer division keeps only the hundreds digit: 204 / 100 = 2 passes, while 304 /
			// 100 = 3 returns null.
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read() returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			return data.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
