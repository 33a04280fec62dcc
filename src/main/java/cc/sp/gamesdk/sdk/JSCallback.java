/*
 * Callback a login flow uses to report that it has started, that it succeeded with a typed
 * response, or that it failed.
 */
package cc.sp.gamesdk.sdk;

/**
 * 登录结果回调
 */
public interface JSCallback<T> {

	/**
	 * 开始登录,methodName为页面中接收结果的函数名
	 */
	void onStartLogin(int code, String methodName);

	void onSuccess(int code, T response);

	void onFailure();
}
