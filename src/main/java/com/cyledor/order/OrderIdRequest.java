/*
 * Posts an order to a fixed HTTPS endpoint as a background Runnable and notifies the caller only
 * when the server answers HTTP 200. The form body carries two fields: a time-based token built
 * from the app id and key, and the prepared JSON payload. The response text is only logged. Any
 * other status, or any exception, ends run quietly without calling the callback.
 */
package com.cyledor.order;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class OrderIdRequest implements Runnable {

	private final OrderCallback callback;
	private final String jsonData;
	private final String appId;
	private final String appKey;

	/**
	 * Stores the inputs as given; nothing is checked until run builds the request.
	 */
	public OrderIdRequest(final String appId, final String appKey, final String jsonData,
			final OrderCallback callback) {
		this.appId = appId;
		this.appKey = appKey;
		this.jsonData = jsonData;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			HttpPost httpPost = new HttpPost(new URI("https://api.order-service.example/v1/order/getOrderId"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
	        List<NameValuePair> params = new ArrayList<NameValuePair>(2);

	        final String id = appId;
	        final String key = appKey;
	        // Seconds since the epoch, truncated: 12345678 ms becomes 12345, so the token changes
	        // once per second.
	        final long now = System.currentTimeMillis() / 1000;
	        final String timestamp = String.valueOf(now);
	        // token: base64 of "<appId>.<first 16 chars of hash(time + appId + appKey)>.<time>"
	        final String token = Base64Codec.encode((id + "." + DeviceInfo.hash(timestamp + id + key).substring(0, 16) + "." + now).getBytes());
	        params.add(new BasicNameValuePair("token", token));
	        params.add(new BasicNameValuePair("json_data", jsonData));
	        httpPost.setEntity(new UrlEncodedFormEntity(params));
	        HttpResponse httpResponse = httpClient.execute(httpPost);
	        // Only status 200 reaches the callback; any other code falls through the empty default
	        // and returns.
	        switch (httpResponse.getStatusLine().getStatusCode()) {
	        case HttpStatus.SC_OK:
	            String strResult = EntityUtils.toString(httpResponse.getEntity());
	            Log.d("test", "strResult" + strResult);
	            callback.onComplete();
	        	break;
	        default:
	        }
		} catch (URISyntaxException e) {
			// Each failure is only printed, so a caller waiting on onComplete gets no signal that
			// the request failed.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
