/*
 * Converts a JSON array response string into a list of objects of the class given at construction,
 * using fastjson.
 */
package cc.sp.gamesdk.http.work;

import cc.sp.gamesdk.http.parserinterface.BaseParser;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 封装FastJson将从JsonArray转化为JavaBean集合的解析方式
 */
public class FastJsonParserArray<T> extends BaseParser<List<T>> {

    public static final String TAG = "FastJsonParserArray";
    private Class<T> clazz;

    public FastJsonParserArray(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public List<T> parse(String rsp) throws Exception {
        List<T> retObjs = null;
        // Input that parseType does not classify as a JSON array yields null, not an empty list.
        switch(parseType(rsp)) {
            case BaseParserJSONArray:
                retObjs = JSON.parseArray(rsp,clazz);
                break;

            default:
                break;
        }
        return retObjs;
    }

}
