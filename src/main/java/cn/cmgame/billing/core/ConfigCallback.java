package cn.cmgame.billing.core;

import cn.cmgame.billing.model.ConfigExtendInfo;
import cn.cmgame.sdk.network.HttpRequest;
import cn.cmgame.sdk.util.MiscUtils;

/** Takes the portal's extended settings; asks again (up to three times) when none came. */
public final class ConfigCallback implements HttpRequest.Listener {
	private final BillingManager billing;

	ConfigCallback(BillingManager billing) {
		this.billing = billing;
	}

	@Override
	public void onResponse(byte[] body) {
		Object result = body == null ? null : MiscUtils.parseResponse(body);
		if (result instanceof ConfigExtendInfo) {
			billing.setConfigExtend((ConfigExtendInfo) result);
		} else if (result == null) {
			billing.fetchFairyConfig();
		}
	}
}
