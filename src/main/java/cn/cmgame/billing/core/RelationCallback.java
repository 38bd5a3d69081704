package cn.cmgame.billing.core;

import android.text.TextUtils;

import cn.cmgame.sdk.network.HttpRequest;
import cn.cmgame.sdk.page.ResponseResult;
import cn.cmgame.sdk.util.MiscUtils;

/**
 * Takes the portal's answer on the order relation of a package: result code 0 means the device
 * has one. Without an answer nothing is recorded and the order timer asks again.
 */
public final class RelationCallback implements HttpRequest.Listener {
	private final BillingManager billing;
	private final String pkgCode;

	RelationCallback(BillingManager billing, String pkgCode) {
		this.billing = billing;
		this.pkgCode = pkgCode;
	}

	@Override
	public void onResponse(byte[] body) {
		Object result = body == null ? null : MiscUtils.parseResponse(body);
		if (result instanceof ResponseResult && TextUtils.equals(pkgCode, BillingManager.getPkgCode())) {
			billing.updateOrderRelation(((ResponseResult) result).getResultCode() == 0);
		}
	}
}
