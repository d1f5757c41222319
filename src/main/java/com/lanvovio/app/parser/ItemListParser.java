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
            String data = obj.optString("data");
            JSONObject mydata = new JSONObject(data);
            result.optPageBaseJson(mydata);
            JSONArray items = mydata.optJSONArray("items");
            ArrayList<ItemEntity> list = new ArrayList<ItemEntity>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    // A non-object entry ends the loop and the list stays unset.
                    JSONObject json_item = (JSONObject) items.opt(i);
                    ItemEntity enty = new ItemEntity(json_item);
                    list.add(enty);
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }
        return result;
    }
}
