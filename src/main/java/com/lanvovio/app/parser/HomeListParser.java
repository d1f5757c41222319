package com.lanvovio.app.parser;

import com.lanvovio.app.model.HomeJsonDataList;
import com.lanvovio.app.model.ItemEntity;
import com.lanvovio.app.model.ShopEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        HomeJsonDataList<ShopEntity> result = new HomeJsonDataList<ShopEntity>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {
            String data = obj.optString("data");
            JSONObject mydata = new JSONObject(data);

            // Separate try, so a bad header entry loses only the header list; the shop list below
            // is still parsed.
            try {
                // 处理头部数据
                JSONArray freetry = mydata.optJSONArray("freetry");
                ArrayList<ItemEntity> headerList = new ArrayList<ItemEntity>();
                if (freetry != null) {
                    for (int i = 0; i < freetry.length(); i++) {
                        JSONObject json_item = (JSONObject) freetry.opt(i);
                        ItemEntity item = new ItemEntity(json_item);
                        headerList.add(item);
                    }
                }
                // Set even when "freetry" is absent, so the header list is then empty rather than
                // unset.
                result.setHeaderList(headerList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            result.optPageBaseJson(mydata);
            JSONArray items = mydata.optJSONArray("items");
            ArrayList<ShopEntity> list = new ArrayList<ShopEntity>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject json_item = (JSONObject) items.opt(i);
                    ShopEntity enty = new ShopEntity(json_item);
                    list.add(enty);
                }
                // Unlike the header, the shop list is only set when "items" is an array.
                result.setList(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
