/*
 * Result callback for JHttpClient with an optional progress dialog. onStart and onFinish are
 * package-private, so only JHttpClient drives them around a request. Subclasses supply onSuccess
 * and may override onFailure, which by default shows a toast.
 */
package cc.sp.gamesdk.http.work;

import android.content.Context;

import cc.sp.gamesdk.http.progress.DefaultHttpProgress;
import cc.sp.gamesdk.util.CommonUtil;

import org.apache.http.Header;

/**
 * 请求回调,请求进行时显示进度框(可为null),结果在主线程回调
 */
public abstract class ProgressDataCallback<T> {

	private DefaultHttpProgress mProgress;
	/** 发起请求的Context,由JHttpClient设置 */
	Context mContext;

	public ProgressDataCallback(DefaultHttpProgress progress) {
		mProgress = progress;
	}

	void onStart() {
		if (mProgress != null) {
			mProgress.show();
		}
	}

	void onFinish() {
		// isShowing guards against dismissing a dialog that is already closed.
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	public abstract void onSuccess(int statusCode, Header[] headers, T data);

	/**
	 * 请求失败或响应无法解析
	 */
	public void onFailure(int statusCode, Header[] headers, String responseString, Exception e) {
		CommonUtil.showMessage(mContext, "网络请求失败,请稍后再试");
	}
}
