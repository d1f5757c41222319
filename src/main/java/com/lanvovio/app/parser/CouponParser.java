/*
 * Reads a single coupon from a response whose "data" is an array. Only the first element is used:
 * its id, code and cid are copied into a CouponEntity, which is stored as the result's return
 * object.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.CouponEntity;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) {
        JsonResult result = parseResult(json);
        try {
            JSONObject obj = new JSONObject(json);
            // A non-array "data" or an empty array leaves the return object unset, while the
            // status fields from parseResult still apply; cid is stored as the seller id.
            if (CommonUtils.isValidString(obj.optString("data"))) {
                JSONArray items = obj.optJSONArray("data");
                if (items != null && items.length() > 0) {
                    JSONObject itemJson = (JSONObject) items.opt(0);
                    CouponEntity coupon = new CouponEntity();
                    coupon.setId(itemJson.optString("id"));
                    coupon.setCode(itemJson.optString("code"));
                    coupon.setSellerid(itemJson.optString("cid"));
                    result.setRetObj(coupon);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
