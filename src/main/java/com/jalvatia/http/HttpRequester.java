/*
 * Singleton wrapper around one pooled Apache DefaultHttpClient, created in the constructor and
 * reused for every call. request() asks buildRequest for a GET or POST, then runs it through a
 * byte[] or String response handler. buildRequest also points the shared client at the system
 * proxy on non-Wi-Fi networks. Build failures give null, while execution failures abort the
 * request and surface as ErrorCodeException(-300).
 */
package com.jalvatia.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.jalvatia.error.ErrorCodeException;
import com.jalvatia.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 基于Apache HttpClient的HTTP请求工具类
 * 
 */
public final class HttpRequester {

	/**
	 * Callers may pass these in any letter case, because every comparison uses equalsIgnoreCase.
	 */
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";

	/**
	 * Created on the first getInstance call and then reused, so it keeps the first Context it was
	 * given.
	 */
	private static HttpRequester instance;
	private Context context;
	private HttpClient httpClient;

	private HttpRequester(Context context) {
		this.context = context;
		httpClient = createHttpClient();
	}

	/**
	 * Returns the existing instance whenever there is one, ignoring the context passed on later
	 * calls.
	 */
	public static HttpRequester getInstance(Context context) {
		if (instance == null) {
			instance = new HttpRequester(context);
		}
		return instance;
	}

	/**
	 * Returns null when the request cannot be built; transport or handler failures are thrown
	 * as ErrorCodeException(-300). Only byte[] and String response types are accepted.
	 */
	@SuppressWarnings("unchecked")
	public <T> T request(Class<T> responseType, String url, String method, HttpEntity entity) throws ErrorCodeException {
		Logger.logInfo("AdSdkHttp", "[[request url]]:" + url);
		
		HttpRequestBase request = buildRequest(url, method, entity);
		
		if (request == null) {
			return null;
		}
		
		// The exact Class object is compared, so a type that is neither byte[] nor String throws
		// an unchecked RuntimeException, not ErrorCodeException.
		if (responseType == byte[].class) {
			return (T) executeForBytes(request);
		} else if (responseType == String.class) {
			return (T) executeForString(request);
		} else {
			throw new RuntimeException("Unknown resoureType :" + responseType);
		}
	}

	/**
	 * Returns null for an empty url, an unsupported method or any other failure, because every
	 * exception is caught below; a null method also ends up as null, since the equalsIgnoreCase
	 * call on it throws.
	 */
	private HttpRequestBase buildRequest(String url, String method, HttpEntity entity) {
		HttpRequestBase request = null;
		
		try {
			if (TextUtils.isEmpty(url)) {
				 throw new IllegalArgumentException("Request url MUST NOT be null");
			}
			if (!method.equalsIgnoreCase(METHOD_GET) && !method.equalsIgnoreCase(METHOD_POST)) {
				 throw new IllegalArgumentException("Only support GET and POST");
			}
				
			if (method.equalsIgnoreCase(METHOD_GET)) {
				request = new HttpGet(url);
			} else {
				request = new HttpPost(url);
				// The entity is attached only for POST; a GET ignores any entity passed in.
				if (entity != null) {
					((HttpPost) request).setEntity(entity);
				}
			}
			
			// The system proxy is only used on non-Wi-Fi networks
			HttpHost host = null;
			if (context != null) {
				String proxyHost = null;
				int proxyPort = 0;
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// When there is no active network the info is null, so no proxy is chosen.
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				// Only a connected non-Wi-Fi network with a system default host set yields a
				// proxy; for example, mobile data with host h and port p gives HttpHost(h, p),
				// while on Wi-Fi the host stays null.
				if ((networkInfo != null) && (networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
					proxyHost = Proxy.getDefaultHost();
					proxyPort = Proxy.getDefaultPort();
				}
				if (proxyHost != null) {
					host = new HttpHost(proxyHost, proxyPort);
				}
			}
			// The proxy is written to the shared client's params, so it applies to every request
			// executed until the next buildRequest changes it.
			if (host != null) {
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
			} else {
				// Removing the parameter stops a proxy set by an earlier mobile-network request
				// from being reused on Wi-Fi.
				httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			}
			
		} catch (Exception e) {
			// Failures are only printed, and the method returns null.
			e.printStackTrace();
			request = null;
		}
		
		return request;
	}
	
	private void initClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpClientParams.setRedirecting(params, false);
		ConnManagerParams.setMaxTotalConnections(params, 50);
		ConnManagerParams.setTimeout(params, 15000);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(
				20));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		DefaultHttpClient dhc = new DefaultHttpClient(ccm, params);
		dhc.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2,
				true));
		httpClient = dhc;
	}
	
	
	private static void validateRequest(String url, String method) {
		if (TextUtils.isEmpty(url)) {
			 throw new IllegalArgumentException("Request url MUST NOT be null");
		}
		if (!method.equalsIgnoreCase(METHOD_GET) && !method.equalsIgnoreCase(METHOD_POST)) {
			 throw new IllegalArgumentException("Only support GET and POST");
		}
	}

	private static void abortRequest(HttpRequestBase request) {
		request.abort();
	}

	/**
	 * Registers plain http on port 80 and https on port 443, so a URL that omits the port still
	 * resolves.
	 */
	private static DefaultHttpClient createHttpClient() {
		SchemeRegistry sr = new SchemeRegistry();
		sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = createParams();
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, sr);

		DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
		// Retries up to 2 times on I/O failure, and true allows retrying requests that were
		// already sent, including POSTs.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));
		return httpClient;
	}

	private byte[] executeForBytes(HttpRequestBase request) {
		byte[] result;
		try {
			// Expired pooled connections are dropped before each request, so a dead keep-alive
			// socket is not picked up.
			closeIdleConnections();
			ResponseBytesHandler handler = new ResponseBytesHandler(this);
			result = httpClient.execute(request, handler);
		} catch (Exception e) {
			// Aborting releases the connection back to the pool, and any failure, including
			// handler IOExceptions, is reported as code -300.
			request.abort();
			// sneakyThrow never returns; the leading throw only satisfies the compiler, letting
			// the undeclared checked exception escape this method.
			throw sneakyThrow(new ErrorCodeException(-300));
		}
		return result;
	}
	
	private String executeForString(HttpRequestBase request) {
		String result;
		try {
			closeIdleConnections();
			StringResponseHandler handler = new StringResponseHandler(this);
			result = httpClient.execute(request, handler);
		} catch (Exception e) {
			request.abort();
			throw sneakyThrow(new ErrorCodeException(-300));
		}
		return result;
	}

	/**
	 * Connect, read and pool-wait timeouts are each 15000 ms. Redirects are off, so 3xx responses
	 * reach the handler as they are. The pool allows 50 connections in total and 20 per host
	 * route.
	 */
	private static HttpParams createParams() {
		BasicHttpParams params = new BasicHttpParams();

		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, false);

		HttpClientParams.setRedirecting(params, false);

		ConnManagerParams.setMaxTotalConnections(params, 50);
		ConnManagerParams.setTimeout(params, 15000);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
		return params;
	}

	/**
	 * Closes only connections whose keep-alive expiry has passed; connections that are merely idle
	 * stay open.
	 */
	private void closeIdleConnections() {
		httpClient.getConnectionManager().closeExpiredConnections();
	}

	@SuppressWarnings("unused")
	private boolean isNetworkConnected() {
		boolean result = false;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	private static final void noOp() {}

	private static void doNothing() {}

	// Throws the given exception without it having to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
