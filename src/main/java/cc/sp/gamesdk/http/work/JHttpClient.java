/*
 * Runs platform HTTP requests off the main thread and reports the results back on it. post and get
 * both go through request, which calls the callback's onStart on the caller's thread and runs the
 * exchange on the shared pool. It then posts onFinish, followed by onSuccess or onFailure, to the
 * main looper. One static CookieManager and one static header map are shared by all requests, so a
 * cookie set by one response is sent with later requests to the same site.
 */
package cc.sp.gamesdk.http.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.sp.gamesdk.download.service.ThreadPoolManager;
import cc.sp.gamesdk.http.httplibrary.RequestParams;
import cc.sp.gamesdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 平台请求:在后台线程执行,结果以FastJsonParser解析后在主线程回调;cookie在请求之间保留
 */
public class JHttpClient {

	public static final String TAG = "JHttpClient";
	private static final CookieManager sCookieManager = new CookieManager();
	/**
	 * A concurrent map, because addHeader may run while a pool thread is iterating it.
	 */
	private static final Map<String, String> sHeaders = new ConcurrentHashMap<String, String>();

	/**
	 * 之后每个请求都带上的请求头
	 */
	public static void addHeader(String name, String value) {
		sHeaders.put(name, value);
	}

	public static <T> void post(Context context, String url, RequestParams params, Class<T> clazz, ProgressDataCallback<T> callback) {
		request(context, "POST", url, params, clazz, callback);
	}

	public static <T> void get(Context context, String url, RequestParams params, Class<T> clazz, ProgressDataCallback<T> callback) {
		request(context, "GET", url, params, clazz, callback);
	}

	private static <T> void request(Context context, final String method, final String url, final RequestParams params,
			final Class<T> clazz, final ProgressDataCallback<T> callback) {
		// Set before onStart so that the default onFailure has a Context for its toast.
		callback.mContext = context;
		callback.onStart();
		// Bound to the main looper, so callbacks land on the UI thread whichever thread called
		// request.
		final Handler handler = new Handler(Looper.getMainLooper());
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int statusCode = 0;
				List<Header> headers = new ArrayList<Header>();
				String body = null;
				T data = null;
				Exception error = null;
				try {
					String query = params == null ? "" : params.toString();
					// GET appends the query: GAME_CARD_URL with a=1 becomes ...card?from=sdk&a=1,
					// and a URL without ? gets ?a=1 instead. POST keeps the URL and sends the
					// query as the body.
					URL u = new URL("GET".equals(method) && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url);
					URI uri = u.toURI();
					HttpURLConnection conn = (HttpURLConnection) u.openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					// Turns the cookies stored for this URI into Cookie request headers.
					for (Map.Entry<String, List<String>> entry : sCookieManager.get(uri, new HashMap<String, List<String>>()).entrySet()) {
						for (String value : entry.getValue()) {
							conn.addRequestProperty(entry.getKey(), value);
						}
					}
					for (Map.Entry<String, String> entry : sHeaders.entrySet()) {
						conn.addRequestProperty(entry.getKey(), entry.getValue());
					}
					if ("POST".equals(method)) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(query.getBytes("utf-8"));
						out.close();
					}
					statusCode = conn.getResponseCode();
					// Stores any Set-Cookie headers from the reply for later requests.
					sCookieManager.put(uri, conn.getHeaderFields());
					for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
						for (String value : entry.getValue()) {
							// The status line appears as a header entry with a null key, so it is
							// left out.
							if (entry.getKey() != null) {
								headers.add(new BasicHeader(entry.getKey(), value));
							}
						}
					}
					// Codes 400 and above return their body on the error stream, which can be
					// null; the read loop checks for that.
					InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] bytes = new byte[4096];
					for (int n; in != null && (n = in.read(bytes)) != -1;) {
						buffer.write(bytes, 0, n);
					}
					body = buffer.toString("utf-8");
					LogUtil.d(TAG, method + " " + url + " -> " + statusCode + " " + body);
					// Only a 200 reply is parsed; any other code, a parse error or a null result
					// goes to onFailure with the raw body.
					if (statusCode == HttpURLConnection.HTTP_OK) {
						data = new FastJsonParser<T>(clazz).parse(body);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, method + " " + url + " " + e);
					error = e;
				}
				final int code = statusCode;
				final Header[] headerArray = headers.toArray(new Header[headers.size()]);
				final String responseString = body;
				final T result = data;
				final Exception exception = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// onFinish runs first, so the progress dialog is gone before either result
						// callback runs.
						callback.onFinish();
						if (result != null) {
							callback.onSuccess(code, headerArray, result);
						} else {
							callback.onFailure(code, headerArray, responseString, exception);
						}
					}
				});
			}
		});
	}
}
