/*
 * Maps a paged item-list response to a JsonDataList of ItemEntity, taking status from the top
 * level, paging from the "data" object, and one ItemEntity per element of its "items" array.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.ItemEntity;
import com.lanvovio.app.model.JsonDataList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<ItemEntity> result = new JsonDataList<ItemEntity>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {
            JSONObject dataJson = new JSONObject(obj.optString("data"));
            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<ItemEntity> list = new ArrayList<ItemEntity>();
            // Without "items" the list stays unset, and a failing element drops the list but keeps
            // status and paging. A top-level body that is not an object throws out to the base
            // parser, which returns null.
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = (JSONObject) items.opt(i);
                    list.add(new ItemEntity(itemJson));
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }
        return result;
    }
}
