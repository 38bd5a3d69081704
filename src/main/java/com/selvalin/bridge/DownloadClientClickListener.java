/*
 * Any button of the dialog opens the market details page for a fixed package id, because which is
 * ignored.
 */
package com.selvalin.bridge;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载爱游戏客户端（com.egame）：交给应用市场
 */
final class DownloadClientClickListener implements DialogInterface.OnClickListener {

	final JsBridge bridge;

	DownloadClientClickListener(JsBridge js) {
		bridge = js;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			bridge.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.egame")));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
