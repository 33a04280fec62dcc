/*
 * One process-wide stack that add pushes activities onto, in the order they are added.
 */
package cc.sp.gamesdk.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static AppManager mInstance = new AppManager();
	private Stack<Activity> mActivityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return mInstance;
	}

	/**把Activity加入栈中*/
	public void add(Activity activity) {
		mActivityStack.add(activity);
	}
}
