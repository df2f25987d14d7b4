/*
 * Returns the top-level boolean result field boxed as a Boolean, exactly as BooleanParser does.
 */
package com.evvemex.brand.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultFlagParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json));
        return obj.getBoolean("result");
    }

}
