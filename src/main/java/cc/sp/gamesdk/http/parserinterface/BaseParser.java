/*
 * Base for parsers that turn a response string into T; parseType classifies the text by its first
 * non-blank character.
 */
package cc.sp.gamesdk.http.parserinterface;

/**
 * 响应串解析器
 */
public abstract class BaseParser<T> {

	public enum ParserType {
		BaseParserJSONObject, BaseParserJSONArray, BaseParserOther
	}

	public abstract T parse(String rsp) throws Exception;

	/**
	 * 按首个非空白字符判断响应串的类型
	 */
	public ParserType parseType(String rsp) {
		// Null counts as empty and gives BaseParserOther, while " [1]" gives BaseParserJSONArray.
		String text = rsp == null ? "" : rsp.trim();
		if (text.startsWith("{")) {
			return ParserType.BaseParserJSONObject;
		} else if (text.startsWith("[")) {
			return ParserType.BaseParserJSONArray;
		}
		return ParserType.BaseParserOther;
	}
}
