/*
 * Maps a response whose "data" is itself an array of users, with no paging wrapper, to a
 * JsonDataList of User plus the top-level status fields.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserArrayParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<User> result = new JsonDataList<User>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {

            // Paging fields are never read here. A "data" that is an object rather than an array
            // leaves the list unset, and a bad element drops the list.
            JSONArray items = obj.optJSONArray("data");
            ArrayList<User> list = new ArrayList<User>();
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
