/*
 * Asks the market service for info using the app id, the device id and the country code.
 */
package com.jalvatia.request;

import android.os.Bundle;

import org.apache.http.HttpEntity;

import com.jalvatia.JalvatiaManager;
import com.jalvatia.util.DeviceInfo;

public final class InfoRequest extends BaseRequest {
	@Override
	public final String getUrl() {
		return "http://market.appservice.example/mrg/info/";
	}

	@Override
	public final Bundle getParams() {
		Bundle bl = new Bundle();
		bl.putString("app", JalvatiaManager.getInstance().getAppId());
        bl.putString("uid", DeviceInfo.getInstance().getUniqueId());
        bl.putString("dt", "Android");
        bl.putString("cc", DeviceInfo.getInstance().getCountryCode());
		return bl;
	}

	@Override
	public final HttpEntity getBody() {
		return null;
	}

	@Override
	public final boolean isCacheable() {
		return true;
	}

}
