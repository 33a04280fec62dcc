/*
 * Reads and writes string values in one private preferences file that holds all SDK settings.
 */
package cc.sp.gamesdk.util;

import android.content.Context;

/**
 * SDK的配置存储
 */
public class SharedPreferenceUtil {

	/**
	 * Every read and write uses this file name, so all keys share one namespace.
	 */
	private static final String NAME = "cs_gamesdk";

	public static String getPreference(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void savePreference(Context context, String key, String value) {
		// apply writes to disk in the background, but getPreference sees the new value at once.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
