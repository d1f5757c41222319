/*
 * Maps a paged product-list response to a JsonDataList of ProductEntity. Status comes from the top
 * level and paging from the "data" object, and each element of its "items" array becomes one
 * ProductEntity built by the entity's JSON constructor.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.ProductEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<ProductEntity> result = new JsonDataList<ProductEntity>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {
            JSONObject dataJson = new JSONObject(obj.optString("data"));
            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<ProductEntity> list = new ArrayList<ProductEntity>();
            // The list is set only if "items" exists. An error while building any element discards
            // the whole list, leaving status and paging fields in place.
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = (JSONObject) items.opt(i);
                    list.add(new ProductEntity(itemJson));
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }

        return result;
    }
}
