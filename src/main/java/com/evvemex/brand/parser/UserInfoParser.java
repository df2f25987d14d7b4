/*
 * Reads user_id, avatar_url, is_new_user and name from info into a HashMap under the keys userId,
 * iconurl, is_new_user and name.
 */
package com.evvemex.brand.parser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json)).getJSONObject("info");
        HashMap userInfo = new HashMap();
        userInfo.put("userId", obj.getString("user_id"));
        userInfo.put("iconurl", obj.getString("avatar_url"));
        // is_new_user is stored as a Boolean, while the other three values are strings.
        userInfo.put("is_new_user", obj.getBoolean("is_new_user"));
        userInfo.put("name", obj.getString("name"));
        return userInfo;
    }

}
