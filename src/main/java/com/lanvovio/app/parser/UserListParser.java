/*
 * Maps a paged user-list response to a JsonDataList of User, with status from the top level,
 * paging from the "data" object, and one User per element of its "items" array.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<User> result = new JsonDataList<User>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {
            JSONObject dataJson = new JSONObject(obj.optString("data"));
            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<User> list = new ArrayList<User>();
            // Unlike UserArrayParser, users sit under data.items here. Without that array the list
            // stays unset, and a failing element drops the list but keeps status and paging.
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = (JSONObject) items.opt(i);
                    list.add(new User(itemJson));
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }

        return result;
    }
}
