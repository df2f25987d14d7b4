/*
 * Base type for response parsers; parse turns a response string into a result object or throws
 * JSONException.
 */
package com.evvemex.brand.parser;

import org.json.JSONException;

/**
 * json解析的抽象类父类
 */
public abstract class ResponseParser {

    public abstract Object parse(String json) throws JSONException;

}
