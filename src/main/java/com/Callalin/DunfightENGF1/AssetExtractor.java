/*
 * Unpacks the bundled zip into the given path entry by entry. An optional progress bar tracks the
 * compressed bytes consumed. Afterwards it writes the empty marker file that isInstalled() looks
 * for. The marker is written last, so an extraction that fails partway leaves isInstalled() false
 * and the copy can run again. On IOException, the reason and the free internal space go into
 * errorMessage and false is returned.
 */
package com.Callalin.DunfightENGF1;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs the game data: unpacks the bundled Resource.zip into the files folder, moving the
 * progress bar as it goes, and marks the install done with Install.txt.
 */
final class AssetExtractor {

	static String errorMessage = "";

	private AssetExtractor() {
	}

	static boolean isInstalled(String path) {
		return new File(path, GameFiles.INSTALL_FILE).exists();
	}

	static boolean copyAssets(AssetManager assets, String path, final ProgressBar bar) {
		try {
			final InputStream raw = assets.open(GameFiles.RESOURCE_ZIP);
			// available() is only an estimate of the asset's size; taking the max with 1 keeps the
			// progress division from dividing by zero.
			final long total = Math.max(1, raw.available());
			ZipInputStream zip = new ZipInputStream(new FilterInputStream(raw) {
				long read;

				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					int n = super.read(b, off, len);
					if (n > 0) {
						read += n;
						if (bar != null) {
							// Multiplying before dividing, in long, keeps precision: 512 KB read
							// of 2048 KB with a max of 100 gives 25.
							bar.setProgress((int) (read * bar.getMax() / total));
						}
					}
					return n;
				}
			});
			try {
				byte[] buffer = new byte[8192];
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					File target = new File(path, entry.getName());
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					// Parent folders are created before each file, because a file entry may come
					// without a directory entry before it.
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try {
						for (int n; (n = zip.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				}
			} finally {
				zip.close();
			}
			if (bar != null) {
				bar.setProgress(bar.getMax());
			}
			new FileOutputStream(new File(path, GameFiles.INSTALL_FILE)).close();
			return true;
		} catch (IOException e) {
			errorMessage = "The game data could not be installed: " + e.getMessage()
					+ "\nFree space: " + getInternalMemorySize() / 1024 + " KB";
			return false;
		}
	}

	static long getInternalMemorySize() {
		return available(Environment.getDataDirectory());
	}

	static boolean isExternalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	static long getExternalMemorySize() {
		return available(Environment.getExternalStorageDirectory());
	}

	private static long available(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		// The cast to long before multiplying keeps blocks times block size from overflowing int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
