/*
 * Checks runtime permissions and asks only for those not yet granted; the single-permission method
 * wraps the array version. A false result means a request was sent, and its answer comes later to
 * the activity's onRequestPermissionsResult under the same request code.
 */
package cc.sp.gamesdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查:已授权返回true,否则以给定的请求码申请并返回false
 */
public class PermissionUtils {

	public static boolean cheackPermissionAndRequest(Activity activity, String permission, int requestCode) {
		return cheackMorePermissionAndRequest(activity, new String[]{permission}, requestCode);
	}

	public static boolean cheackMorePermissionAndRequest(Activity activity, String[] permissions, int requestCode) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			// Only denied permissions are collected, so permissions already granted are never
			// asked for again.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		// An empty permissions array also lands here and returns true without any request.
		if (denied.isEmpty()) {
			return true;
		}
		// The request is asynchronous, so the caller must wait for the permission result before
		// retrying the guarded action.
		activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
		return false;
	}
}
