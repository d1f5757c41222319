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
            String data = obj.optString("data");
            JSONObject mydata = new JSONObject(data);
            result.optPageBaseJson(mydata);
            JSONArray items = mydata.optJSONArray("items");
            ArrayList<ProductEntity> list = new ArrayList<ProductEntity>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject json_item = (JSONObject) items.opt(i);
                    // A non-object entry ends the loop before this point, and the list stays
                    // unset.
                    ProductEntity enty = new ProductEntity(json_item);
                    list.add(enty);
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }

        return result;
    }
}
