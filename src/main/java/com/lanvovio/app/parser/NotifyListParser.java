/*
 * Maps a paged notification-list response to a JsonDataList of NotifyEntity. Status comes from the
 * top level and paging from the "data" object. Each "items" element becomes a NotifyEntity filled
 * with id, title, picurl and content.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.NotifyEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<NotifyEntity> result = new JsonDataList<NotifyEntity>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {
            JSONObject dataJson = new JSONObject(obj.optString("data"));
            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<NotifyEntity> list = new ArrayList<NotifyEntity>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = (JSONObject) items.opt(i);
                    // Fields are copied with optString, so a missing key yields an empty string
                    // rather than an error. A non-object element breaks the loop, and the list is
                    // then dropped while status and paging remain.
                    NotifyEntity item = new NotifyEntity();
                    item.setId(itemJson.optString("id"));
                    item.setTitle(itemJson.optString("title"));
                    item.setPicurl(itemJson.optString("picurl"));
                    item.setContent(itemJson.optString("content"));
                    list.add(item);
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }

        return result;
    }
}
