/*
 * Stores a referral source in shared preferences under the key referer; getReferer returns an
 * empty string when none was saved. The class keeps one lazily created instance.
 */
package cc.sp.gamesdk.sdk;

import android.content.Context;

import cc.sp.gamesdk.util.SharedPreferenceUtil;

/**
 * 推广来源统计,来源随登录请求发送
 */
public class StatisticsManager {

	private static StatisticsManager sInstance;

	public static synchronized StatisticsManager getInstance() {
		if (sInstance == null) {
			sInstance = new StatisticsManager();
		}
		return sInstance;
	}

	public void setReferer(Context context, String referer) {
		SharedPreferenceUtil.savePreference(context, "referer", referer);
	}

	public String getReferer(Context context) {
		return SharedPreferenceUtil.getPreference(context, "referer", "");
	}
}
