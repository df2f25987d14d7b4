/*
 * Parses one source's item page: reads the source's bg_image and image from source_info, then
 * builds one CollectItem per entry in info.list, in order.
 */
package com.evvemex.brand.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.CollectItem;

public class SourceItemListParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject jobject=new JSONObject(json);
        // source_info is looked up twice, and both values are copied onto every item, so each item
        // carries its source's images.
        String sourceBgImage=jobject.getJSONObject("source_info").getString(
                    "bg_image");
        String sourceBigImage=jobject.getJSONObject("source_info").getString(
                    "image");
        JSONObject object=jobject.getJSONObject("info");
        // total is copied into each item as in ItemListParser: with total 42 and ten entries, all
        // ten carry 42.
        int total=object.getInt("total");
        JSONArray arrayItem = object.getJSONArray("list");
        // An empty list returns an empty list, and the source images read above then reach no
        // caller.
        ArrayList storeItemList = new ArrayList();
        for (int i = 0; i < arrayItem.length(); i++) {
            JSONObject objItem = arrayItem.getJSONObject(i);
            CollectItem itemObj = new CollectItem();
            itemObj.total=total;
            itemObj.bgImage=sourceBgImage;
            itemObj.bigImage=sourceBigImage;
            itemObj.itemId = objItem.getString("item_id");
            itemObj.name = objItem.getString("name");
            itemObj.image = objItem.getString("image");
            itemObj.price = objItem.getString("price");
            itemObj.orgPrice = objItem.getString("org_price");
            itemObj.favorited = objItem.getBoolean("in_favo");
            itemObj.isNew = objItem.getBoolean("is_new");
            itemObj.updateTime = objItem.getString("update_time");
            itemObj.discount = objItem.getDouble("off");
            storeItemList.add(itemObj);
        }
        return storeItemList;
    }

}
