/*
 * Turns a response into a single Banner built from the first element of its top-level info array,
 * or returns null when that array is empty.
 */
package com.evvemex.brand.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.Banner;

public class BannerParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json));
        JSONArray arrayBanner = obj.getJSONArray("info");
        Banner bannerItem = null;
        // Entries after index 0 are ignored, so an array of three banners still yields one Banner.
        if (arrayBanner.length() > 0) {
            JSONObject objBanner = arrayBanner.getJSONObject(0);
            bannerItem = new Banner();
            // A missing key makes getString or getInt throw JSONException, and the dispatcher then
            // reports a failure instead of a Banner.
            bannerItem.target = objBanner.getString("target");
            bannerItem.title = objBanner.getString("title");
            bannerItem.price = objBanner.getString("price");
            bannerItem.targetType = objBanner.getString("target_type");
            bannerItem.image = objBanner.getString("image");
            bannerItem.id = objBanner.getInt("id");
        }
        return bannerItem;
    }

}
