/*
 * Parses a login response into a JsonResult whose return object is a DataEntity. The DataEntity
 * carries the inner flag and msg and, when present, a User built from the nested "data" object. As
 * a side effect, the user JSON and mobile number are written to UserPrefs, so a successful parse
 * also records the logged-in user.
 */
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
        // This parse sits outside the try, so a body that is not a JSON object throws to the base
        // parser and yields null instead of the status result.
        JSONObject obj = new JSONObject(json);
        try {
            String data = obj.optString("data");
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataJson = new JSONObject(data);
                DataEntity entity = new DataEntity();
                entity.setFlag(dataJson.optInt("flag"));
                entity.setMsg(dataJson.optString("msg"));
                JSONObject userJson = dataJson.optJSONObject("data");
                // Prefs are written only when the nested user object exists; a response with only
                // flag and msg leaves stored user data untouched.
                if (userJson != null) {
                    User user = new User(userJson);
                    entity.setUser(user);

                    UserPrefs.getInstance().setUserJson(userJson.toString());
                    UserPrefs.getInstance().setMobile(user.getMobile());
                }
                result.setRetObj(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
