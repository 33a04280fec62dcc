/*
 * Reads the app's display label from its ApplicationInfo through the PackageManager.
 */
package cc.sp.gamesdk.util;

import android.content.Context;

public class SDKManagerUtils {

	/**
	 * 取得应用名称
	 */
	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
