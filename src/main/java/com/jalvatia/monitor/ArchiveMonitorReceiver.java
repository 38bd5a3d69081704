package com.jalvatia.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Reports what becomes of the downloaded APKs: an installed package is marked done, a removed one
 * is reported, and statistics still unsent go out once the network is back.
 */
public class ArchiveMonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final Context appContext = context.getApplicationContext();
		final String action = intent.getAction();
		final String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) && packageName != null) {
			ApkStatReporter.completePackage(appContext, packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && packageName != null) {
			new Thread() {
				@Override
				public void run() {
					ApkStatReporter.reportPackageRemoved(appContext, packageName);
				}
			}.start();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && MonitorUtil.isNetworkConnected(appContext)) {
			new Thread() {
				@Override
				public void run() {
					ApkStatReporter.reportPendingStatistics(appContext);
				}
			}.start();
		}
	}
}
