/*
 * Reads the top-level boolean result field of a response and returns it boxed as a Boolean.
 */
package com.evvemex.brand.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json));
        return obj.getBoolean("result");
    }

}
