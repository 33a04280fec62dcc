/*
 * Activity showing a titled page in a WebView with JavaScript enabled. The static starters pack
 * title, url and an optional bridge name into the intent, and onCreate reads them back. With a
 * bridge, onStartLogin records the page function's name, and later login results are delivered by
 * running that function through loadUrl.
 */
package cc.sp.gamesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cc.sp.gamesdk.http.response.LoginResponse;
import cc.sp.gamesdk.sdk.JSCallback;
import cc.sp.gamesdk.sdk.JSInterface;
import cc.sp.gamesdk.util.ResourceUtil;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 通用网页:标题、返回按钮和开启JavaScript的WebView;给出jsName时以该名称加入JSInterface,
 * 登录结果回调到页面中onStartLogin给出的函数
 */
public class CommonWebView extends Activity {

	/**
	 * Created in onCreate and added to the fl_webview frame.
	 */
	private WebView mWebView;
	/**
	 * Page function that receives login results; onStartLogin sets it.
	 */
	private String mMethodName;

	public static void startCommonWebView(Context context, String title, String url) {
		startCommonWebView(context, title, url, null);
	}

	public static void startCommonWebView(Context context, String title, String url, String jsName) {
		Intent intent = new Intent(context, CommonWebView.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// A null jsName is stored as a null extra, and onCreate then skips the bridge.
		intent.putExtra("jsName", jsName);
		// A non-activity context, such as the application, can start an activity only with
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "cs_activity_webview"));
		((TextView) findViewById(ResourceUtil.getId(this, "txt_webview_title"))).setText(getIntent().getStringExtra("title"));
		findViewById(ResourceUtil.getId(this, "img_webview_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = new WebView(this);
		((ViewGroup) findViewById(ResourceUtil.getId(this, "fl_webview"))).addView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient is set so link navigation stays inside this view.
		mWebView.setWebViewClient(new WebViewClient());
		String jsName = getIntent().getStringExtra("jsName");
		// An empty or missing bridge name adds no JavaScript interface.
		if (!TextUtils.isEmpty(jsName)) {
			mWebView.addJavascriptInterface(new JSInterface(this, mWebView, new JSCallback<LoginResponse>() {
				@Override
				public void onStartLogin(int code, String methodName) {
					mMethodName = methodName;
				}

				@Override
				public void onSuccess(int code, LoginResponse response) {
					// Example: with mMethodName "cb", the page runs cb({...}) with the response
					// serialized as JSON.
					mWebView.loadUrl("javascript:" + mMethodName + "(" + JSON.toJSONString(response) + ")");
				}

				@Override
				public void onFailure() {
					// Failure calls the same function with null, so the page can tell failure from
					// success.
					mWebView.loadUrl("javascript:" + mMethodName + "(null)");
				}
			}), jsName);
		}
		// Loading starts after the bridge is added, so the first page can already call it.
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
