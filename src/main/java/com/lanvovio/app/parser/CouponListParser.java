/*
 * Maps a paged coupon-list response to a JsonDataList of CouponEntity. Status fields come from the
 * top level, paging fields come from the "data" object, and each element of its "items" array is
 * passed whole to the CouponEntity constructor.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.model.JsonDataList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {
        JsonDataList<CouponEntity> result = new JsonDataList<CouponEntity>();
        JSONObject obj = new JSONObject(json);
        result.optBaseJsonResult(obj);
        try {
            JSONObject dataJson = new JSONObject(obj.optString("data"));
            result.optPageBaseJson(dataJson);
            JSONArray items = dataJson.optJSONArray("items");
            ArrayList<CouponEntity> list = new ArrayList<CouponEntity>();
            // The list is set only when "items" exists. Any failure inside this loop, such as a
            // non-object element or a throwing constructor, discards the list while status and
            // paging fields stay.
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = (JSONObject) items.opt(i);
                    list.add(new CouponEntity(itemJson));
                }
                result.setList(list);
            }

        } catch (Exception e) {
        }

        return result;
    }
}
