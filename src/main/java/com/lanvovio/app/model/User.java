/*
 * Turns the login or profile JSON into one user object. The gender field is read from the
 * "babysex" key. Token, name, mobile and id are fixed once parsed, while birthday, status, gender
 * and remind can be changed afterwards through their setters.
 */
package com.lanvovio.app.model;

import org.json.JSONObject;

/**
 * The logged-in user and the profile record. The JSON birthday is in seconds; here it is kept
 * in milliseconds (0 = not set). The user id is the "id" key.
 */
public class User {

	private String userid;
	private String token;
	private String username;
	private String mobile;
	private long birthday;
	// 3 = 宝宝已出生, 2 = 怀孕中
	private int status;
	// "1" = 男宝宝, "2" = 女宝宝
	private String gender;
	// "1" = 开启提醒, "0" = 关闭
	private String remind;

	/**
	 * Leaves every string null and birthday and status at 0.
	 */
	public User() {

	}

	public User(JSONObject json) {
		userid = json.optString("id");
		token = json.optString("token");
		username = json.optString("username");
		mobile = json.optString("mobile");
		// For example, 1400000000 seconds becomes 1400000000000 ms; an absent key gives 0 * 1000,
		// which is the "not set" value.
		birthday = json.optLong("birthday") * 1000;
		status = json.optInt("status");
		gender = json.optString("babysex");
		remind = json.optString("remind");
	}

	public String getUserid() {
		return userid;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}
}
