/*
 * Requests the market's list view, tagged with source "mg3".
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

public final class MrgListRequest extends BaseRequest {

	/**
	 * The only public constructor keeps this value, so "osr" is sent as 1.
	 */
	private int osrType = 1;
	
	public MrgListRequest() {
		super();
	}
	
	private MrgListRequest(final int type) {
		super();
		this.osrType = type;
	}
	
	
	private void setOsrType(final int type) {
		this.osrType = type;
	}
	
	@Override
	public final String getUrl() {
		return "http://market.appservice.example/mrg/list/";
	}

	@Override
	public final Bundle getParams() {
		Bundle bl = new Bundle();
		bl.putString("frm", "mg3");
		bl.putString("osr", String.valueOf(this.osrType));
		return bl;
	}

	@Override
	public final HttpEntity getBody() {
		return null;
	}

}
