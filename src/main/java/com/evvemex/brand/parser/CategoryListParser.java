/*
 * Builds a list of BrandItem objects, one per element of the response's top-level info array, in
 * array order; an empty array gives an empty list.
 */
package com.evvemex.brand.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.BrandItem;

public class CategoryListParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json));
        JSONArray arrayCategory = obj.getJSONArray("info");
        // A missing info key throws before the list exists, and one bad element aborts the whole
        // parse, so no partial list is ever returned.
        ArrayList brandList = new ArrayList();
        for (int i = 0; i < arrayCategory.length(); i++) {
            JSONObject objCategory = arrayCategory.getJSONObject(i);
            BrandItem brandObj = new BrandItem();
            brandObj.category = objCategory.getString("category");
            brandObj.updateTime = objCategory.getString("update_time");
            brandObj.name = objCategory.getString("name");
            // JSON keys and field names differ here: image goes into logo, source_id into brandId
            // and new_source into hasBadge.
            brandObj.logo = objCategory.getString("image");
            brandObj.description = objCategory.getString("description");
            brandObj.longImage = objCategory.getString("long_image");
            brandObj.brandId = objCategory.getString("source_id");
            brandObj.inFavo = objCategory.getBoolean("in_favo");
            brandObj.hasBadge = objCategory.getBoolean("new_source");
            brandList.add(brandObj);
        }
        return brandList;
    }

}
