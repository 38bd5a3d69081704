/*
 * Session ping to the tracking service, with no body.
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

public final class SessionRequest extends BaseRequest {

	public SessionRequest() {
		super();
	}
	@Override
	public final String getUrl() {
		return "http://track.adservice.example/ses/";
	}

	@Override
	public final Bundle getParams() {
		// The null result makes buildQueryString send only the common parameters.
		return null;
	}

	@Override
	public final HttpEntity getBody() {
		return null;
	}


}
