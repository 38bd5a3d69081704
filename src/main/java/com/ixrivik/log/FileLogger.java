/*
 * Writes timestamped text logs to a fixed folder on external storage and keeps small flags in
 * SharedPreferences: a log counter in "log_counts", a first-run flag in "sdk_firstrun", and an
 * upload flag in "sdk_updatelogfaild". File methods return silently when storage is not mounted,
 * and I/O errors are caught and printed rather than thrown. The delete methods reset the counter
 * before touching any file, so it is zeroed even without storage.
 */
package com.ixrivik.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {

	/**
	 * Cached copy of the stored counter, refreshed by readLogCount; only the SharedPreferences
	 * value survives a restart.
	 */
	private static int	logCount		= 0;
	/**
	 * logFilePath repeats this folder as a literal, so changing one requires changing the other.
	 */
	private static final String LOG_DIR	= "/mnt/sdcard/log";

	public static int readLogCount(Context context) {
		// A missing key reads as 0.
		logCount = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE).getInt("counts", 0);
		return logCount;
	}

	/**
	 * commit() writes synchronously, so the flag is stored when this returns; isLogUpdated reads
	 * it back with false as the default.
	 */
	public static void setUpdatedLogFlag(Context context, boolean updated) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"sdk_updatelogfaild",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putBoolean("isUpdatedLog", updated);
		localEditor.commit();
	}

	/**
	 * filePath is a full path, unlike deleteNamedLogFile, which takes a bare name. Because the
	 * folder and file are created before delete(), the end state is the same whether or not the
	 * file existed: no file at that path.
	 */
	public static void deleteLogFile(String filePath, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE).edit();
		editor.putInt("counts", 0);
		editor.commit();
		
		try {
			if (!isExternalStorageMounted()) {
				return;
			}
			File dir = new File(LOG_DIR);
			
			File logFile = new File(filePath);
			
			// 目录不存在 创建
			if (!dir.exists())
				dir.mkdirs();
			// 文件不存在 创建
			if (!logFile.exists())
				logFile.createNewFile();
			
			logFile.delete();
			Log.v("hmq", "delete success");
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Write Log into File.
	 */
	private static void appendLogToFile(String message, String fileName) {
		try {
			if (isExternalStorageMounted()) {
				File dir = new File(LOG_DIR);
				String logFilePath = logFilePath(
						(new StringBuilder()).append(fileName).append(".txt")
								.toString());
				File logFile = new File(logFilePath);
				
				// 目录不存在 创建
				if (!dir.exists())
					dir.mkdirs();
				// 文件不存在 创建
				if (!logFile.exists())
					logFile.createNewFile();
				
				// The pattern puts year, month and day markers between the date fields and three
				// spaces before the time; each line is the timestamp, three spaces, the message,
				// then CR LF.
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy\u5E74MM\u6708dd\u65E5   HH:mm:ss");
				String writeValue = (new StringBuilder()).append(dateformat.format(new Date()))
						.append("   ").append(message).append("\r\n").toString();
				
				FileOutputStream fileos = new FileOutputStream(logFile, true);
				fileos.write(writeValue.getBytes("utf-8"));
				fileos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeLog(String message, String tag, String fileName) {
		// Logcat gets the message before the storage check, so it is visible there even when no
		// file is written.
		Log.i(tag, message);
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy\u5E74MM\u6708dd\u65E5   HH:mm:ss");
		StringBuffer stringbuffer = (new StringBuffer()).append(dateformat.format(new Date()))
				.append("----Version:1.0.3----").append(message)
				.append("\r\n");
		// entry already carries a timestamp, a version marker and a line break, and it is wrapped
		// again below. For message "x", the file gets "<time>   <time>----Version:1.0.3----x" plus
		// two CR LF pairs, so each record shows two timestamps and a blank line.
		String entry = stringbuffer.toString();

		try {
			if (!isExternalStorageMounted()) {
				return;
			}
			File dir = new File(LOG_DIR);
			
			String logFilePath = logFilePath((new StringBuilder()).append(fileName).append(
					".txt").toString());
			File logFile = new File(logFilePath);
			
			// 目录不存在 创建
			if (!dir.exists())
				dir.mkdirs();
			// 文件不存在 创建
			if (!logFile.exists())
				logFile.createNewFile();
			
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy\u5E74MM\u6708dd\u65E5   HH:mm:ss");
			String writeValue = (new StringBuilder()).append(simpledateformat.format(new Date()))
					.append("   ").append(entry).append("\r\n").toString();
			
			FileOutputStream fileos = new FileOutputStream(logFile, true);
			// Closing in finally releases the file handle even if write throws.
			try {
				fileos.write(writeValue.getBytes("utf-8"));
			} finally {
				fileos.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Example: "upload.txt" gives "/mnt/sdcard/log/upload.txt"; no extension is added here.
	 */
	public static String logFilePath(String logFileName) {
		return (new StringBuffer()).append("/mnt/sdcard/log/")
				.append(logFileName).toString();
	}

	/**
	 * Returns whether the external storage is mounted
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}

	public static void deleteNamedLogFile(String fileName, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE).edit();
		editor.putInt("counts", 0);
		editor.commit();
		try {
			if (!isExternalStorageMounted()) {
				return;
			}
			File dir = new File(LOG_DIR);
			
			String logFilePath = logFilePath((new StringBuilder()).append(fileName).append(".txt").toString());
			File logFile = new File(logFilePath);
			
			// 目录不存在 创建
			if (!dir.exists())
				dir.mkdirs();
			// 文件不存在 创建
			if (!logFile.exists())
				logFile.createNewFile();
			
			logFile.delete();
			
			Log.v("hmq", "delete success");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Get "whether it's a first run" configuration
	 */
	public static boolean isFirstRun(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_firstrun", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first run until markNotFirstRun stores
		// false.
		return sharedPreferences.getBoolean("runfirst", true);
	}

	/**
	 * Set "not first run" configuration
	 */
	public static void markNotFirstRun(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_firstrun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("runfirst", false);
		editor.commit();
	}

	/**
	 * Get "whether the Log File is updated" configuration
	 */
	public static boolean isLogUpdated(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_updatelogfaild", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isUpdatedLog", false);
	}
	
	/**
	 * log counts ++
	 */
	public static void incrementLogCount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE);
		// Reads the stored value rather than the cached field, so a stored 4 becomes 5.
		logCount = readLogCount(context);
		logCount++;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("counts", logCount);
		editor.commit();
	}
	/**
	 * log counts reset
	 */
	private static void resetLogCount(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("log_counts", Context.MODE_PRIVATE).edit();
		editor.putInt("counts", 0);
		editor.commit();
	}
}
