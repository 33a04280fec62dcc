/*
 * A progress dialog with a fixed message that the user cannot cancel; ProgressDataCallback shows
 * it and dismisses it.
 */
package cc.sp.gamesdk.http.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求进行时显示的进度框
 */
public class DefaultHttpProgress extends ProgressDialog {

	public DefaultHttpProgress(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
	}
}
