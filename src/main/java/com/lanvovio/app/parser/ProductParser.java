package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.ProductEntity;
import com.lanvovio.app.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) {
        JsonResult result = parseResult(json);
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            // Only the first element of a "data" array is used, and only its id and status.
            if (CommonUtils.isValidString(obj.optString("data"))) {
                JSONArray items = obj.optJSONArray("data");
                if (items != null && items.length() > 0) {
                    JSONObject json_item = (JSONObject) items.opt(0);
                    ProductEntity enty = new ProductEntity();
                    enty.setId(json_item.optString("id"));
                    // A missing "status" reads as 0.
                    enty.setStatus(json_item.optInt("status"));
                    result.setRetObj(enty);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
