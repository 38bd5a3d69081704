/*
 * Receives the bind result for MobileSecurePayer: on connect it stores the IAlixPay proxy and
 * wakes the thread waiting on payLock; on disconnect it drops the proxy so the next pay call binds
 * again.
 */
package com.cyledor.usercenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class PayServiceConnection implements ServiceConnection {
	private MobileSecurePayer payer;

	PayServiceConnection(MobileSecurePayer paramMobileSecurePayer) {
		this.payer = paramMobileSecurePayer;
	}

	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
		synchronized (this.payer.payLock) {
			this.payer.payService = IAlixPay.Stub.asInterface(paramIBinder);
			// wake the waiting pay thread
			this.payer.payLock.notify();
			return;
		}
	}

	public final void onServiceDisconnected(ComponentName paramComponentName) {
		this.payer.payService = null;
	}
}
