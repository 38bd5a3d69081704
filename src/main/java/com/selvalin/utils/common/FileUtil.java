/*
 * Reads and writes whole files as text, printing and swallowing any IOException; readFile signals
 * any failure with null.
 */
package com.selvalin.utils.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public final class FileUtil {

	private FileUtil() {
	}

	/** 读出整个文件（utf-8），文件不存在或读不出时返回 null */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				// Sized from the length taken before reading; if the file shrinks, only the bytes
				// actually read are decoded.
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0;) {
					read += n;
				}
				return new String(data, 0, read, "utf-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 写入整个文件，需要时建好上级目录 */
	public static void writeFile(String path, String content, String charset) {
		File file = new File(path);
		File parent = file.getParentFile();
		// A failed mkdirs is not checked; opening the stream then throws, and that is only
		// printed.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			// Replaces any existing content; an unknown charset also lands in the catch.
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(content.getBytes(charset));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
