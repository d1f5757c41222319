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
            String data = obj.optString("data");
            JSONObject mydata = new JSONObject(data);
            result.optPageBaseJson(mydata);
            JSONArray items = mydata.optJSONArray("items");
            ArrayList<ShopEntity> list = new ArrayList<ShopEntity>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject json_item = (JSONObject) items.opt(i);
                    // A non-object entry ends the loop and leaves the list unset.
                    ShopEntity enty = new ShopEntity(json_item);
                    list.add(enty);
                }
                result.setList(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
