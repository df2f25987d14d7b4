/*
 * Reads data.store.p, an array of objects with @key and @value fields, into a list of KeyValue
 * pairs kept in array order.
 */
package com.evvemex.brand.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.KeyValue;

public class KeyValueListParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json)).getJSONObject("data")
                .getJSONObject("store");
        JSONArray arrayKeyValue = obj.getJSONArray("p");
        ArrayList keyValueList = new ArrayList();
        for (int i = 0; i < arrayKeyValue.length(); i++) {
            KeyValue keyValueObj = new KeyValue();
            // Each entry is looked up by index twice; both keys must be present, or the parse
            // fails with JSONException and no list is returned.
            keyValueObj.key = arrayKeyValue.getJSONObject(i).getString("@key");
            keyValueObj.value = arrayKeyValue.getJSONObject(i).getString(
                    "@value");
            keyValueList.add(keyValueObj);
        }
        return keyValueList;
    }

}
