/*
 * Reads one product status from a response whose "data" is an array. The first element's id and
 * integer status are copied into a ProductEntity, which is set as the return object of the
 * JsonResult from parseResult.
 */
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
        try {
            JSONObject obj = new JSONObject(json);
            if (CommonUtils.isValidString(obj.optString("data"))) {
                JSONArray items = obj.optJSONArray("data");
                if (items != null && items.length() > 0) {
                    JSONObject itemJson = (JSONObject) items.opt(0);
                    ProductEntity product = new ProductEntity();
                    product.setId(itemJson.optString("id"));
                    // A missing or non-numeric status reads as 0, and an empty or absent array
                    // leaves the return object unset.
                    product.setStatus(itemJson.optInt("status"));
                    result.setRetObj(product);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
