/*
 * Impression request for a fixed ad. It sends an encoded ad name and a phone-type banner size
 * computed from the display metrics taken at construction, with no body.
 */
package com.jalvatia.request;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.apache.http.HttpEntity;

import com.jalvatia.util.Codec;

public final class FixedAdRequest extends BaseRequest {


	private int adType = TYPE_PHONE;
	private DisplayMetrics metrics = null;
	private String adName;
	
	public FixedAdRequest(final Context context) {
		super();
		adType = TYPE_PHONE;
		// The name is a Codec encoding of a constant string, made once per request.
		adName = new String(Codec.encode("fixedAdName".getBytes()));
		metrics = context.getResources().getDisplayMetrics();
	}

	@Override
	public final String getUrl() {
		return "http://track.adservice.example/imp/";
	}

	@Override
	public final Bundle getParams() {
		Bundle bl = new Bundle();
		bl.putString("n",adName);
		// Because adType is always TYPE_PHONE, only the density step of computeSize applies.
		bl.putString("size", computeSize(adType,metrics.densityDpi,metrics.widthPixels));
		return bl;
	}

	@Override
	public final HttpEntity getBody() {
		return null;
	}

}
