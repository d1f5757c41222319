package com.lanvovio.app.parser;

import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.Msg;
import com.lanvovio.app.utils.CommonUtils;

import org.json.JSONObject;

public class MsgParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) {
        JsonResult result = parseResult(json);
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            String data = obj.optString("data");
            if (CommonUtils.isValidString(data)) {
                JSONObject json_item = new JSONObject(data);
                int flag = json_item.optInt("flag");
                String msg = json_item.optString("msg");
                // The inner "data" stays as raw text and is not parsed.
                String mydata = json_item.optString("data");
                Msg res = new Msg(flag, msg, mydata);
                result.setRetObj(res);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
