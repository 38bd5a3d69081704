package com.jalvatia.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class StringResponseHandler implements ResponseHandler<String> {

	private final HttpRequester client;

	StringResponseHandler(HttpRequester client) {
		this.client = client;
	}

	/**
	 * Returns the body as UTF-8 text for every status code, like ResponseBytesHandler.
	 */
	public String handleResponse(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
