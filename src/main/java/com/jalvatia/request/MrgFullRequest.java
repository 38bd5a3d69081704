/*
 * Requests the market's full listing for the "osr" type given to the constructor.
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

public final class MrgFullRequest extends BaseRequest {

	/**
	 * This default is always replaced by the constructor argument.
	 */
	private int osrType = 2;
	
	public MrgFullRequest(final int type) {
		super();
		this.osrType = type;
	}
	
	@Override
	public final String getUrl() {
		return "http://market.appservice.example/mrg/full/";
	}

	@Override
	public final Bundle getParams() {
		Bundle bl = new Bundle();
		bl.putString("osr", String.valueOf(this.osrType));
		return bl;
	}

	@Override
	public final HttpEntity getBody() {
		return null;
	}

}
