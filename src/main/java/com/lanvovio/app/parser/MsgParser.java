/*
 * Parses a response whose "data" object holds flag, msg and an inner "data" value. The three are
 * wrapped in a Msg and set as the result's return object, on top of the status from parseResult.
 */
package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.Msg;
import com.lanvovio.app.utils.CommonUtils;

import org.json.JSONObject;

public class MsgParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) {
        JsonResult result = parseResult(json);
        try {
            JSONObject obj = new JSONObject(json);
            String data = obj.optString("data");
            if (CommonUtils.isValidString(data)) {
                JSONObject dataJson = new JSONObject(data);
                int flag = dataJson.optInt("flag");
                String msg = dataJson.optString("msg");
                // The inner value is kept as raw text, so any nested JSON is left for the caller
                // to parse; missing fields give 0 and empty strings.
                String innerData = dataJson.optString("data");
                result.setRetObj(new Msg(flag, msg, innerData));
            }
        } catch (Exception e) {
        }
        return result;
    }
}
