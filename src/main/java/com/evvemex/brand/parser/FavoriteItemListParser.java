/*
 * Parses a paged favorites response by reading info.total and info.list, returning one CollectItem
 * per list entry in order, with an empty list when info.list is empty.
 */
package com.evvemex.brand.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.CollectItem;

public class FavoriteItemListParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json)).getJSONObject("info");
        // total is read once and copied into every item, so it is the server's count, not this
        // page's size: with total 42 and ten entries, all ten carry 42.
        int total=obj.getInt("total");
        JSONArray arrayItem = obj.getJSONArray("list");
        ArrayList itemList = new ArrayList();
        for (int i = 0; i < arrayItem.length(); i++) {
            JSONObject objItem = arrayItem.getJSONObject(i);
            CollectItem mItem = new CollectItem();
            mItem.total=total;
            mItem.itemId = objItem.getString("item_id");
            mItem.name = objItem.getString("name");
            mItem.image = objItem.getString("image");
            mItem.price = objItem.getString("price");
            mItem.orgPrice = objItem.getString("org_price");
            mItem.favorited = objItem.getBoolean("in_favo");
            mItem.isNew = objItem.getBoolean("is_new");
            mItem.updateTime = objItem.getString("update_time");
            // off is read as a double into discount; a missing key in any entry throws and the
            // whole list is discarded.
            mItem.discount = objItem.getDouble("off");
            itemList.add(mItem);
        }
        return itemList;
    }

}
