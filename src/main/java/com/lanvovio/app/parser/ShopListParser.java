/*
 * Maps a paged shop-list response to a JsonDataList of ShopEntity. Status is read from the top
 * level and paging from the "data" object, and each "items" element becomes one ShopEntity via the
 * entity's JSON constructor.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.ShopEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<ShopEntity> result = new JsonDataList<ShopEntity>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {
            JSONObject dataJson = new JSONObject(obj.optString("data"));
            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<ShopEntity> list = new ArrayList<ShopEntity>();
            // Without "items" the list stays unset. Any failure after status is read, including a
            // "data" that is not an object, is printed and leaves the result partly filled.
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = (JSONObject) items.opt(i);
                    list.add(new ShopEntity(itemJson));
                }
                result.setList(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
