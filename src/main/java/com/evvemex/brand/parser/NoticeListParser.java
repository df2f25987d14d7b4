/*
 * Maps each element of the top-level info array to a CollectItem, reusing the item type to hold
 * notices, and returns them in array order.
 */
package com.evvemex.brand.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evvemex.brand.model.CollectItem;

public class NoticeListParser extends ResponseParser {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject obj = (new JSONObject(json));
        JSONArray arrayNotice = obj.getJSONArray("info");
        ArrayList noticeList = new ArrayList();
        for (int i = 0; i < arrayNotice.length(); i++) {
            JSONObject objNotice = arrayNotice.getJSONObject(i);
            CollectItem n = new CollectItem();
            // Unlike the item list parsers, price, total and discount are not set here.
            n.updateTime = objNotice.getString("update_time");
            n.target = objNotice.getString("target");
            n.image = objNotice.getString("image");
            // The notice text in content is stored in name, and the integer location is stored in
            // index.
            n.name = objNotice.getString("content");
            n.index = objNotice.getInt("location");
            n.sourceId = objNotice.getString("source_id");
            n.type = objNotice.getString("type");

            noticeList.add(n);

        }
        return noticeList;
    }

}
