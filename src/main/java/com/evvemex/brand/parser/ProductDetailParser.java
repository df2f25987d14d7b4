/*
 * Builds one ProductDetail from the response's info object, copying its scalar fields and then
 * appending each images entry's image string to the images list in order.
 */
package com.evvemex.brand.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.ProductDetail;

public class ProductDetailParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject resObj = (new JSONObject(json)).getJSONObject("info");
        ProductDetail product = new ProductDetail();
        product.inFavo = resObj.getBoolean("in_favo");
        product.isNew = resObj.getBoolean("is_new");
        product.url = resObj.getString("url");
        product.price = resObj.getString("price");
        product.itemId = resObj.getString("item_id");
        product.source = resObj.getString("source");
        product.name = resObj.getString("name");

        // An empty images array leaves the list empty; an entry without an image key throws, so no
        // product is returned at all.
        JSONArray images = resObj.getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            JSONObject obj = images.getJSONObject(i);
            product.images.add(obj.getString("image"));
        }
        return product;
    }
}
