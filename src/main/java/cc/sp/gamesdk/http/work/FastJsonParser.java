/*
 * Converts a JSON response string into an object of the class given at construction, using
 * fastjson.
 */
package cc.sp.gamesdk.http.work;

import cc.sp.gamesdk.http.parserinterface.BaseParser;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

/**
 * 封装FastJson从Json串转化为JavaBean的解析方式
 */
public class FastJsonParser<T> extends BaseParser<T> {
	public static final String TAG = "FastJsonParser";
	private Class<T> mClazz;

	/**
	 * Json串转化为JavaBean
	 * @param clazz 类的Class
	 */
	public FastJsonParser(Class<T> clazz) {
		mClazz = clazz;
	}

	@Override
	public T parse(String rsp) throws JSONException {
		T retObj = null;
		// Only input that parseType classifies as a JSON object is parsed, and anything else
		// returns null.
		switch(parseType(rsp)) {
		case BaseParserJSONObject:
			retObj = JSON.parseObject(rsp, mClazz);
			break;

		default:
			break;
		}
		return retObj;
	}

}
