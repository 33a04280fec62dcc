/*
 * Collects request parameters in insertion order and renders them as a URL-encoded query string or
 * form body.
 */
package cc.sp.gamesdk.http.httplibrary;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数,以表单编码发送
 */
public class RequestParams {

	/**
	 * Insertion order is kept; putting the same key again replaces its value without moving it.
	 */
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// For example, a set to "x y" and b set to null render as a=x+y&b=.
				sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
