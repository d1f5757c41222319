/*
 * Builds home screen data as a HomeJsonDataList. Both lists come from the "data" object: the
 * header list is built from its "freetry" array as ItemEntity objects, and the main list from its
 * "items" array as ShopEntity objects. Status fields are read from the top level and paging fields
 * from "data".
 */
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
            JSONObject dataJson = new JSONObject(obj.optString("data"));

            // The header block has its own try, so a bad "freetry" element drops only the header
            // list and parsing still reaches paging and shops. When "freetry" is absent, the
            // header list is set empty rather than left unset.
            try {
                // 处理头部数据
                JSONArray freetry = dataJson.optJSONArray("freetry");
                ArrayList<ItemEntity> headerList = new ArrayList<ItemEntity>();
                if (freetry != null) {
                    for (int i = 0; i < freetry.length(); i++) {
                        JSONObject itemJson = (JSONObject) freetry.opt(i);
                        headerList.add(new ItemEntity(itemJson));
                    }
                }
                result.setHeaderList(headerList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<ShopEntity> list = new ArrayList<ShopEntity>();
            // Unlike the header list, the shop list is set only when "items" exists. A failure
            // here, or a "data" that is not an object, is printed, and the result keeps whatever
            // was set before it.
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
