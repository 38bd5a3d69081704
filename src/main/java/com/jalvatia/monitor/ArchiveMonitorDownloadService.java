/*
 * Starts one download thread for each requested URL, keyed by the target file's absolute path, so
 * a second request for a file that is already downloading is ignored. For each new download it
 * replaces the file's row in the "config" table with a pending row and shows a notification, and
 * the thread resumes from the file's current length. Downloader messages reach the main-thread
 * handler, which updates progress or removes the finished path. The service stops itself when no
 * downloads remain.
 */
package com.jalvatia.monitor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the APKs that ads link to, one thread each, resuming a partial file; the downloader's
 * messages drive the notification: what 2 = progress (arg1 percent), what 3 = finished or stopped.
 */
public class ArchiveMonitorDownloadService extends Service {
	static final String EXTRA_URL = "url";

	private final Set<String> running = new HashSet<String>();

	/**
	 * The no-argument Handler binds to the thread that creates the service, which is the main
	 * thread, so the running set is only changed there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ArchiveMonitorDownloader.TYPE_SUCCESS) {
				ArchiveMonitorDownloader.updateNotificationProgress(msg.arg1);
			} else if (msg.what == ArchiveMonitorDownloader.TYPE_FAILURE) {
				// The removal only matches when msg.obj equals the absolute-path string added
				// below; any other object leaves the download counted as running.
				running.remove(msg.obj);
				if (running.isEmpty()) {
					stopSelf();
				}
			}
		}
	};

	public static void startDownload(Context context, String url) {
		Intent intent = new Intent(context, ArchiveMonitorDownloadService.class);
		intent.putExtra(EXTRA_URL, url);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or one without a URL starts nothing.
		final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
		if (url == null) {
			return START_NOT_STICKY;
		}
		// Falls back to internal storage when external storage is not available.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		final File file = new File(dir, Uri.parse(url).getLastPathSegment());
		if (!running.add(file.getAbsolutePath())) {
			return START_NOT_STICKY;
		}
		DownloadDatabase db = DownloadDatabase.getInstance(this);
		// Deleting before inserting keeps one row per file.
		db.deleteRows("config", "filename=?", file.getAbsolutePath());
		db.insertRow("config", MonitorUtil.buildDownloadValues(this, url, file.getAbsolutePath(), null,
				ArchiveMonitorDownloader.STATE_PENDING));

		final ArchiveMonitorDownloader downloader = new ArchiveMonitorDownloader(this, url, file, handler);
		downloader.showNotification();
		new Thread() {
			@Override
			public void run() {
				// file.length() is 0 for a missing file, so the download starts from the
				// beginning.
				if (downloader.downloadWithUrlConnection(url, file.length())) {
					downloader.onDownloadComplete();
				}
			}
		}.start();
		return START_NOT_STICKY;
	}
}
