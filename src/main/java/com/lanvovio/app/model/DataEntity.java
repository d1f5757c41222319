/*
 * Holder with no JSON parsing of its own; all fields are set through the setters.
 */
package com.lanvovio.app.model;

/**
 * The login/register payload: flag 200 means success, user is the logged-in user.
 */
public class DataEntity {

	/**
	 * Starts at 0, so an entity whose flag was never set does not count as success.
	 */
	private int flag;
	private String msg;
	private User user;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
