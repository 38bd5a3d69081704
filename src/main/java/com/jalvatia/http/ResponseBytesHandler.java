/*
 * Response handler that reads the whole response entity into a byte array for
 * HttpRequester.executeForBytes.
 */
package com.jalvatia.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class ResponseBytesHandler implements ResponseHandler<byte[]> {

	private final HttpRequester client;

	ResponseBytesHandler(HttpRequester client) {
		this.client = client;
	}

	private static byte[] toBytes(HttpResponse response) throws IOException {
		// The status code is not checked, so error responses return their body too; a response
		// with no entity makes EntityUtils throw.
		return EntityUtils.toByteArray(response.getEntity());
	}

	public byte[] handleResponse(HttpResponse response) throws IOException {
		return toBytes(response);
	}
}
