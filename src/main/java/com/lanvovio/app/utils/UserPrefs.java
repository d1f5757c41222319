/*
 * A lazily created singleton over one private SharedPreferences file, opened with the AppConfig
 * context on the first getInstance call. Typed get and put wrappers sit under named accessors. The
 * logged-in user is kept as a JSON string under key_user and parsed into a new User on every
 * getUser call, so getUserId and getUsername each parse it again.
 */
package com.lanvovio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.lanvovio.app.AppConfig;
import com.lanvovio.app.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrefs {
    private SharedPreferences preferences = null;
    private static UserPrefs instance;

    private UserPrefs() {
        preferences = AppConfig.getInstance().getContext().getSharedPreferences("com.lanvovio", Context.MODE_PRIVATE);
    }

    /**
     * synchronized stops two threads from both creating an instance; AppConfig must already hold a
     * context by the first call.
     */
    public static final synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string, which getUser and isLoggedIn treat as no user.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // Each put opens its own editor and commits synchronously, so the value is written by the
        // time the call returns; the commit result is ignored.
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    // 当前登录用户
    public String getUserJson() {
        return getString("key_user");
    }

    public User getUser() {
        String jsonstr = getUserJson();
        if (!TextUtils.isEmpty(jsonstr)) {
            try {
                JSONObject json = new JSONObject(jsonstr);
                return new User(json);
            } catch (JSONException e) {
                // Malformed JSON is printed and null is returned, while isLoggedIn still reports
                // true because it checks only that the string is non-empty.
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public String getUserId() {
        User user = getUser();
        // Both getters return "" when no user can be parsed.
        return user != null ? user.getUserid() : "";
    }
    
    public String getUsername() {
        User user = getUser();
        return user != null ? user.getUsername() : "";
    }

    public void setUserJson(String value) {
        putString("key_user", value);
    }

    public void setMobile(String mobile) {
        putString("key_mobile", mobile);
    }

    public String getMobile() {
        return getString("key_mobile");
    }
    
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserJson());
    }

    public void clearUser() {
        // Resets three keys: the user JSON to "", the guide flag to true and the birthday to 0.
        // The mobile number and remind times are kept.
        setUserJson("");
        setUserGuideEnabled(true);
        setBirthday(0);
    }

    // 引导页
    public void setUserGuide(boolean value) {
        // setUserGuide and setUserGuideEnabled write the same key. isUserGuide reads it with a
        // default of true, so it stays true until one of them stores false.
        putBoolean("key_userguide", value);
    }

    public void setUserGuideEnabled(boolean enabled) {
        putBoolean("key_userguide", enabled);
    }

    public boolean isUserGuide() {
        return getBoolean("key_userguide", true);
    }

    public void setBirthday(long time) {
        putLong("key_birthday", time);
    }

    public long getBirthday() {
        return getLong("key_birthday", 0);
    }

    public void setRemindTryLastTime(long time) {
        putLong("key_remind_try_last_time", time);
    }
    
    public long getRemindTryLastTime() {
        // Remind times read as 0 when they have never been stored.
        return getLong("key_remind_try_last_time", 0);
    }

    public void setRemindNotifyLastTime(long time) {
        putLong("key_remind_notify_last_time", time);
    }
    
    public long getRemindNotifyLastTime() {
        return getLong("key_remind_notify_last_time", 0);
    }
}
