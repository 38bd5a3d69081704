package com.jalvatia.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;

public final class MonitorUtil {
	private MonitorUtil() {
	}

	/**
	 * Keeps the app id and the app's version name for the download statistics (ApkStatReporter).
	 */
	public static void saveAppInfo(Context context, String appId) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ScanConfigStore store = ScanConfigStore.getInstance(context);
		store.putString(ScanConfigStore.APP_KEY, appId);
		store.putString(ScanConfigStore.APP_VERSION_KEY, version == null ? "" : version);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A row of the download table "config"; the values that are null are left out.
	 */
	public static ContentValues buildDownloadValues(Context context, String url, String filename, Long size, int status) {
		ContentValues values = new ContentValues();
		if (url != null) {
			values.put("url", url);
		}
		if (filename != null) {
			values.put("filename", filename);
		}
		if (size != null) {
			values.put("size", size);
		}
		values.put("status", status);
		return values;
	}

	/**
	 * Offers the downloaded APK to the package installer when install is true.
	 */
	public static void handleDownloadedApk(Context context, String apkPath, boolean install) {
		if (install) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
}
