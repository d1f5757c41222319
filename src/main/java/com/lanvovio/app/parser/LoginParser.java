package com.lanvovio.app.parser;

import android.text.TextUtils;

import com.lanvovio.app.model.DataEntity;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.model.User;
import com.lanvovio.app.utils.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends BaseResponseParser {

    @Override
    protected Object parse(String json) throws JSONException {

        JsonResult result = parseResult(json);
        JSONObject obj = new JSONObject(json);
        try {
            String data = obj.optString("data");
            if (!TextUtils.isEmpty(data)) {
                JSONObject mydata = new JSONObject(data);
                DataEntity enty = new DataEntity();
                enty.setFlag(mydata.optInt("flag"));
                enty.setMsg(mydata.optString("msg"));
                JSONObject user = mydata.optJSONObject("data");
                if (user != null) {
                    User mu = new User(user);
                    enty.setUser(mu);

                    // Parsing also saves the raw user JSON and the mobile number to preferences
                    // before returning.
                    UserPrefs.getInstance().setUserJson(user.toString());
                    UserPrefs.getInstance().setMobile(mu.getMobile());
                }
                result.setRetObj(enty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
