/*
 * Turns a paged list response into a JsonDataList of BaseEntity. The top-level status fields are
 * read first. The "data" object then supplies paging fields and an "items" array, and each element
 * of that array becomes one BaseEntity holding its id, title and picurl.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.BaseEntity;
import com.lanvovio.app.model.JsonDataList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntityListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<BaseEntity> result = new JsonDataList<BaseEntity>();
        JSONObject obj = new JSONObject(json);
        // Status is copied before the inner try, so a response whose "data" is missing or not an
        // object still returns a result carrying its status, with no list set.
        result.optBaseJsonResult(obj);
        try {
            JSONObject dataJson = new JSONObject(obj.optString("data"));
            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<BaseEntity> list = new ArrayList<BaseEntity>();
            // With no "items" array the list stays unset rather than empty. An element that is not
            // a JSONObject makes the cast fail, and the catch then drops the whole list, while
            // paging fields already read remain.
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = (JSONObject) items.opt(i);
                    BaseEntity item = new BaseEntity();
                    item.setId(itemJson.optString("id"));
                    item.setTitle(itemJson.optString("title"));
                    item.setPicurl(itemJson.optString("picurl"));
                    list.add(item);
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }

        return result;
    }
}
