/*
 * Downloads one file over HTTP into a local file, resuming from whatever bytes the file already
 * holds, and reports progress to a Handler and to a custom status-bar notification. The
 * constructor measures the bytes already on disk. A caller then runs showNotification, which fills
 * the static notification fields that the download paths and updateNotificationProgress read, and
 * then one of the two download methods, built on HttpClient or HttpURLConnection. Both paths take
 * the total size from response headers, write the stream to the file, pass each chunk to
 * onDataReceived, and in their finally blocks message the file path and mark the config row
 * paused. onDownloadComplete removes the row and hands the file on.
 */
package com.jalvatia.monitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.jalvatia.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.nio.channels.FileLock;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class ArchiveMonitorDownloader {
	public static final int STATE_PENDING = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_FINISHED = 3;
	public static final int TYPE_START = 0;
	public static final int TYPE_PROGRESS = 1;
	public static final int TYPE_SUCCESS = 2;
	public static final int TYPE_FAILURE = 3;
	/**
	 * Read and write chunk size: 16 KiB on API 14 and above, 8 KiB below.
	 */
	private static final int bufferSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 16 * 1024 : 8 * 1024;
	/**
	 * These notification fields are static, so every instance shares one notification and the most
	 * recent showNotification call decides which one is updated.
	 */
	private static NotificationManager notificationManager = null;
	private static Notification notification = null;
	private static int progressBarId = 0;
	private static int contentTextId = 0;
	private static int notificationId = 0;
	private Handler handler = null;
	private long initialLength = 0;// 已下载的起始大小
	private String url = null;
	public File file = null;
	private FileLock fileLock = null;
	public Context context = null;
	private int lastPercent = 0;
	/**
	 * Running byte count used for percentages; it starts at initialLength so a resumed download
	 * reports the whole file, not just the new part.
	 */
	private long bytesDownloaded = 0;
	private long totalSize = 0;

	public ArchiveMonitorDownloader(Context context, String url, File file,
			Handler handler) {
		this.context = context;
		this.file = file;
		this.url = url;

		// 初始化已下载的起始大小
		try {
			// available() on a freshly opened stream is taken as the size already downloaded; if
			// the file does not exist the exception is caught and initialLength stays 0, which
			// means a download from the start.
			FileInputStream inStream = new FileInputStream(this.file);
			initialLength = inStream.available();
			inStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Logger.logInfo("ArchiveMonitorDownloader", "range:" + initialLength);
		bytesDownloaded = initialLength;
		this.handler = handler;
	}

	/**
	 * 更新通知的进度
	 */
	public static void updateNotificationProgress(int progress) {
		// At 100 the icon switches to the done icon and the text is replaced; any other value
		// shows the percentage, for example 42 gives "下载中... 42%".
		if (progress == 100) {
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.contentView.setTextViewText(contentTextId, "下载完成");
		} else {
			Logger.logInfo("ArchiveMonitorDownloader", "progress:" + progress);
			notification.contentView.setTextViewText(contentTextId, "下载中... "
					+ progress + "%");
		}

		notification.contentView
				.setProgressBar(progressBarId, 100, progress, false);
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * 发送文件路径的消息
	 */
	public static void sendPathMessage(Handler handler, String filePath) {

		if (handler != null) {
			// The path is sent with what set to TYPE_FAILURE; the receiving handler tells these
			// messages apart by the String in obj.
			Message msg = Message.obtain(handler, TYPE_FAILURE);
			msg.obj = filePath;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 查询Header中的文件长度标识，得到应下载的文件大小
	 */
	private void readContentLength(HttpResponse response) {
		// Looks up the header under two spellings; if neither is present, totalSize keeps its
		// previous value.
		Header header = response.getLastHeader("Content-Length");
		if (header == null) {
			header = response.getLastHeader("Content-length");
		}
		if (header != null) {
			String length = header.getValue();
			if (!TextUtils.isEmpty(length)) {
				totalSize = Long.parseLong(length);
				Logger.logInfo("ArchiveMonitorDownloader", "length mTotalExpectedSize : "
						+ totalSize);
			}
		}
	}

	/**
	 * 为HttpGet设置Header
	 */
	private static void setRequestHeaders(HttpGet httpGet, long range) {
		httpGet.setHeader(
				"Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		httpGet.setHeader("User-Agent", "UNTRUSTED/1.0");
		httpGet.setHeader("Content-Type", "text/html; charset=utf-8");
		// A range of 0 sends no Range header, so the server returns the whole file.
		if (range != 0) {
			httpGet.setHeader("Range", "bytes=" + range + "-");
		}
	}

	/**
	 * 发送状态修改的消息
	 */
	private void sendStatusMessage(int what) {
		// Nothing is sent while the network is down; the message carries the Context in obj.
		if (MonitorUtil.isNetworkConnected(context)) {
			Message msg = Message.obtain(handler, what);
			msg.obj = context;
			handler.sendMessage(msg);
		}
	}

	private void readContentRange(HttpResponse response) {
		Header header = response.getLastHeader("Content-Range");
		if (header != null) {
			String contentRange = header.getValue();
			// For a value such as "bytes 100-999/1000" the text after the last '/' gives totalSize
			// 1000, overriding the Content-Length of the partial body.
			int index = contentRange.lastIndexOf('/');
			if (index >= 0) {
				totalSize = Long.parseLong(contentRange.substring(index + 1),
						10);

				Logger.logInfo("ArchiveMonitorDownloader", "range mTotalExpectedSize : "
						+ totalSize);
			}
		}
	}

	/**
	 * 使用HttpClient请求HTTP
	 */
	private boolean downloadWithHttpClient(String sAppUrl, long range) {
		// Both the socket read timeout and the connect timeout are 30 seconds.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 30000);
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 30000);
		HttpGet httpGet = new HttpGet(sAppUrl);
		setRequestHeaders(httpGet, range);
		sendStatusMessage(TYPE_START);
		HttpEntity entity = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		int cnt = 0;

		try {
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			Logger.logInfo("ArchiveMonitorDownloader", "statusCode:" + statusCode);

			// 带Range请求却返回200或416时不再下载，按成功处理
			if ((statusCode == 200 || statusCode == 416) && range != 0) {
				Logger.logInfo("ArchiveMonitorDownloader", "statusCode : " + statusCode
						+ " with range.");
				return true;
			}

			if (statusCode == 200 || statusCode == 206) {
				entity = response.getEntity();
				if (entity == null) {
					Logger.logInfo("ArchiveMonitorDownloader",
							"response entity is null, stop download");
					return false;
				}
				// Content-Range is read after Content-Length so that, on a 206 response, the full
				// file size wins over the partial length.
				readContentLength(response);
				readContentRange(response);
				updateConfigState(STATE_DOWNLOADING);
				FileOutputStream fos = new FileOutputStream(file, true);
				// tryLock returns null when another process holds a lock on the file; then nothing
				// is written, cnt stays 0 and the method returns false.
				fileLock = fos.getChannel().tryLock();
				if (fileLock != null) {
					// Shows the resumed starting point before any data arrives, for example 250000
					// of 1000000 bytes gives 25.
					int progress = ((int) ((initialLength / (double) totalSize) * 100));
					notification.contentView.setProgressBar(progressBarId, 100,
							progress, false);
					notificationManager.notify(notificationId, notification);
					out = new BufferedOutputStream(fos, bufferSize);
					in = new BufferedInputStream(entity.getContent());
					byte[] buff = new byte[bufferSize];
					Logger.logInfo("ArchiveMonitorDownloader", "receiving data...start");
					// Each chunk is flushed before it is counted, so the percentage never runs
					// ahead of the bytes in the file.
					while ((cnt = in.read(buff)) != -1) {
						out.write(buff, 0, cnt);
						out.flush();
						onDataReceived(cnt);
					}
					Logger.logInfo("ArchiveMonitorDownloader", "receiving data...end");
				} else {
					fos.close();
					Logger.logInfo("ArchiveMonitorDownloader", "---FileLock---");
				}
				// Releases the connection. The method then returns true only if the read loop
				// reached end of stream (cnt == -1); a skipped lock leaves cnt at 0.
				entity.consumeContent(); // 关闭释放连接

				// 仅在读到流末尾时返回成功
				return cnt == -1;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			sendStatusMessage(TYPE_PROGRESS);
			Logger.logInfo("ArchiveMonitorDownloader", "ConnectTimeoutException --- updateDownloadList");
			sendPathMessage(handler, file.getAbsolutePath());
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			httpClient.clearRequestInterceptors();
			Logger.logInfo("ArchiveMonitorDownloader", "finally --- updateDownloadList");
			// This runs on every exit, including the successful returns, so each call ends with a
			// path message and the paused state.
			sendPathMessage(handler, file.getAbsolutePath());
			updateConfigState(STATE_PAUSED);
			try {

				if (fileLock != null)
					fileLock.release();

				if (out != null) {
					out.close();
				}

				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached after any caught exception or a status other than 200 or 206.
		return false;
	}

	/**
	 * 接收到数据后更新进度，并在下载完成时为通知设置安装的Intent
	 * 
	 * @param dataLength
	 *            一次读取到的字节长度
	 */
	private void onDataReceived(int dataLength) {

		// The percentage is truncated, so 999 of 1000 bytes is still 99.
		bytesDownloaded += dataLength;
		int iPercent = (int) (((double) (bytesDownloaded) / totalSize) * 100);
		// Messages go out only when the whole percent changes and lands on a multiple of 5 or on
		// 100. A single large chunk can skip a step: moving from 490 to 510 of 1000 bytes jumps
		// from 49 to 51 and sends nothing.
		if (iPercent != lastPercent) {
			lastPercent = iPercent;
			if (lastPercent == 100) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(file
						.getAbsolutePath())),
						"application/vnd.android.package-archive");
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				notification.contentIntent = contentIntent;
				sendProgressMessage(lastPercent);
			} else if (lastPercent % 5 == 0) {
				sendProgressMessage(lastPercent);
			}
		}
	}

	private void sendProgressMessage(int percent) {
		// The percentage travels in arg1 under TYPE_SUCCESS.
		Message msg = Message.obtain(handler, TYPE_SUCCESS, percent, 0);
		handler.sendMessage(msg);
	}

	/**
	 * 按已下载的起始大小刷新通知中的进度
	 */
	private void refreshNotificationProgress() {
		// Uses only initialLength, so it shows where the download resumed, not the current
		// progress.
		int percent = (int) ((initialLength / (double) totalSize) * 100);
		notification.contentView.setProgressBar(progressBarId, 100, percent,
				false);
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * 更新下载配置文件中的状态
	 */
	private void updateConfigState(int status) {
		// Updates the config row whose filename equals the absolute path in double quotes; only
		// the status argument is given.
		DownloadDatabase.getInstance(context).updateRows(
				"config",
				MonitorUtil.buildDownloadValues(context, null, null, null,
						status),
				"filename=" + "\"" + file.getAbsolutePath() + "\"");
	}

	/**
	 * Builds the same install intent that onDataReceived attaches once progress reaches 100.
	 */
	private void setInstallIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())),
				"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = contentIntent;
	};

	public final String getUrl() {
		return url;
	}

	/**
	 * 使用URLConnection请求服务器下载文件
	 */
	public final boolean downloadWithUrlConnection(String sAppUrl,
			long loadedBytes) {

		HttpURLConnection conn = null;
		InputStream inStream = null;
		RandomAccessFile threadFile = null;
		try {
			sendStatusMessage(TYPE_START);
			URL url = new URL(sAppUrl);

			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(5 * 1000);

			conn.setRequestMethod("GET");
			conn.setRequestProperty(
					"Accept",
					"application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");

			conn.setRequestProperty("Referer", sAppUrl);

			conn.setRequestProperty("Charset", "UTF-8");

			conn.setRequestProperty("Range", "bytes=" + loadedBytes + "-");

			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729; SampleKit 2.1.1)");
			conn.setRequestProperty("Connection", "Keep-Alive");

			// getContentLength gives -1 when the length is unknown; a Content-Range header below
			// replaces this value.
			totalSize = conn.getContentLength();

			inStream = conn.getInputStream();
			// 服务器忽略Range返回完整内容时从头写入
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// A 200 reply means the Range was ignored and the full body follows, so writing
				// restarts at offset 0 and the counter is reset.
				loadedBytes = 0;
				bytesDownloaded = 0;
			}

			String contentRange = conn.getHeaderField("Content-Range");
			if (!TextUtils.isEmpty(contentRange)) {
				int index = contentRange.lastIndexOf('/');
				if (index >= 0) {
					totalSize = Long.parseLong(
							contentRange.substring(index + 1), 10);

					Logger.logInfo("ArchiveMonitorDownloader", "range mTotalExpectedSize : "
							+ totalSize);
				}
			}

			// 更新配置文件
			updateConfigState(STATE_DOWNLOADING);

			byte[] buffer = new byte[bufferSize];
			int offset = 0;

			threadFile = new RandomAccessFile(file, "rwd");
			// Seeks to the resume offset, so a 206 body continues where the file left off; "rwd"
			// mode writes file content synchronously to the device.
			threadFile.seek(loadedBytes);

			// Unlike the HttpClient path, the Range header is always sent here, even as
			// "bytes=0-".
			while ((offset = inStream.read(buffer, 0, bufferSize)) != -1) {
				threadFile.write(buffer, 0, offset);
				onDataReceived(offset);
			}

			threadFile.close();
			inStream.close();

			// Any exception in the block is caught and leads to false; the finally block runs in
			// both cases.
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			Logger.logInfo("ArchiveMonitorDownloader", "finally --- updateDownloadList");
			// Also runs after a true return, so the row is marked paused even after a finished
			// download.
			sendPathMessage(handler, file.getAbsolutePath());
			updateConfigState(STATE_PAUSED);
			try {
				if (threadFile != null) {
					threadFile.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return false;
	}

	public final long getDownloadedSize() {
		// Returns the size measured in the constructor, not the running count.
		return initialLength;
	}

	/**
	 * 下载完成时回调此方法
	 */
	public final void onDownloadComplete() {
		// 删除配置文件
		DownloadDatabase.getInstance(context).deleteRows(
				"config",
				"filename=\"" + file.getAbsolutePath() + "\"");
		// 在列表中删除任务
		sendPathMessage(handler, file.getAbsolutePath());
		// Runs after the config row is deleted and the path message is sent.
		MonitorUtil.handleDownloadedApk(context, file.getAbsolutePath(),
				true);

		ApkStatReporter.reportApkFile(context, file);
	}

	/**
	 * 创建下载通知
	 */
	public final void showNotification() {

		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Starts with the system download icon; updateNotificationProgress switches it to the done
		// icon at 100.
		notification = new Notification(android.R.drawable.stat_sys_download,
				"下载提示", System.currentTimeMillis());

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		String packageName = this.context.getPackageName();
		Resources resources = this.context.getResources();
		// The layout and view ids are looked up by name at runtime in the app package.
		int rid = resources.getIdentifier("notification", "layout", packageName);
		RemoteViews notiContentView = new RemoteViews(
				this.context.getPackageName(), rid);

		int contentTitleId = resources.getIdentifier("content_title", "id",
				packageName);
		notiContentView.setTextViewText(contentTitleId, "下载文件 "
				+ file.getName());

		contentTextId = resources.getIdentifier("content_text", "id",
				packageName);
		notiContentView.setTextViewText(contentTextId, "下载中...");

		progressBarId = resources.getIdentifier("custom_progressbar", "id",
				packageName);
		notiContentView.setProgressBar(progressBarId, 100, 0, false);

		Intent it = new Intent();
		PendingIntent pi = PendingIntent.getActivity(this.context, 0, it,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = pi;
		notification.contentView = notiContentView;
		// The id comes from the path's hash, so each file gets its own notification slot.
		notificationId = file.getAbsolutePath().hashCode();
	}

}
