package cn.cmgame.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.cmgame.billing.core.BillingManager;

/**
 * Hears connectivity changes: the billing SDK finds its network type again and, on CMWAP, asks
 * for the order relation that it still lacks.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	public NetworkChangeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BillingManager billing = BillingManager.getInstance();
		if (billing == null) {
			return;
		}
		billing.markDisconnected();
		billing.detectNetworkState();
		billing.fetchOrderRelation();
	}
}
