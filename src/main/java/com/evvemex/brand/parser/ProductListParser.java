/*
 * Converts the top-level info array into a list of CollectItem products, one per element, in array
 * order.
 */
package com.evvemex.brand.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.CollectItem;

public class ProductListParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json));
        // info is an array here, not an object holding total and list as in ItemListParser.
        JSONArray arrayProduct = obj.getJSONArray("info");
        ArrayList productList = new ArrayList();
        for (int i = 0; i < arrayProduct.length(); i++) {
            JSONObject objProduct = arrayProduct.getJSONObject(i);
            // Unlike the paged list parsers, no total, favorite flag or update time is read; the
            // available flag is read instead.
            CollectItem mItem = new CollectItem();
            mItem.itemId = objProduct.getString("item_id");
            mItem.name = objProduct.getString("name");
            mItem.image = objProduct.getString("image");
            mItem.price = objProduct.getString("price");
            mItem.orgPrice = objProduct.getString("org_price");
            mItem.isNew = objProduct.getBoolean("is_new");
            // off is read as a double into discount, and any missing key in any element throws and
            // discards the whole list.
            mItem.discount = objProduct.getDouble("off");
            mItem.available = objProduct.getBoolean("available");
            productList.add(mItem);
        }
        return productList;
    }
}
