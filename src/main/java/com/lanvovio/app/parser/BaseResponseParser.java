/*
 * Base for the response parsers. parse(InputStream) reads the whole body into a string, logs it,
 * and hands non-empty text to the subclass's parse(String), so each subclass only maps JSON to
 * model objects. parseResult gives subclasses a JsonResult holding the err_code and err_msg status
 * fields.
 */
package com.lanvovio.app.parser;

import android.text.TextUtils;

import com.lanvovio.app.http.HttpUtils;
import com.lanvovio.app.model.JsonResult;
import com.lanvovio.app.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseParser implements ResponseParser {

    /**
     * Returns null for a null stream, an empty body, or an I/O or JSON error; otherwise it returns
     * whatever the subclass built. A non-null stream is closed in the finally block, and other
     * runtime exceptions propagate after that close.
     */
    @Override
    public Object parse(InputStream stream) {
        Object result = null;
        if (null == stream) {
            if (null != stream) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        try {
            String json = HttpUtils.readStream(stream);
            LogUtils.debug("Parser", "Parser Response Content :" + json);
            if (TextUtils.isEmpty(json)) {
                return result;
            }
            // A JSONException escaping the subclass, such as a body that is not a JSON object, is
            // caught below and leaves result null.
            result = parse(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Receives a non-empty body; implementations may throw JSONException to mark the whole body as
     * unusable.
     */
    protected abstract Object parse(String json) throws JSONException;

    /**
     * Missing fields default to code 0 and "request success". If the text is not a JSON object,
     * the code stays 0 and setErrorMsg is never called, but callers still get a non-null result.
     */
    protected JsonResult parseResult(String json) {
        JsonResult result = new JsonResult();
        result.setErrorCode(0);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int errorCode = jsonObject.optInt("err_code", 0);
            String errorMsg = jsonObject.optString("err_msg", "request success");
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMsg);

            LogUtils.debug("Parser", getClass().getSimpleName()
                    + " result-->errorCode=" + errorCode + ",errorMsg="
                    + errorMsg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
