/*
 * Stores strings on disk, one file per key, in an ACache folder under the app cache directory.
 * Each get builds a fresh instance over the same folder, so a value written through one instance
 * can be read through any other.
 */
package cc.sp.gamesdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘缓存,每个key一个文件
 */
public class ACache {

	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		// Overwrites any earlier value for the key; an I/O error is only logged.
		try (FileOutputStream out = new FileOutputStream(new File(mCacheDir, key))) {
			out.write(value.getBytes("utf-8"));
		} catch (IOException e) {
			LogUtil.e("ACache", e.getMessage());
		}
	}

	/**
	 * 没有缓存时返回null
	 */
	public String getAsString(String key) {
		File file = new File(mCacheDir, key);
		if (!file.exists()) {
			return null;
		}
		// The whole file is read at once into a buffer sized by its length.
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int read = 0;
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			return new String(data, "utf-8");
		} catch (IOException e) {
			LogUtil.e("ACache", e.getMessage());
			return null;
		}
	}
}
