/*
 * Holds an error code and message read from a JSON response, plus any payload set through
 * setRetObj.
 */
package com.lanvovio.app.model;

import org.json.JSONObject;

public class JsonResult {

	private int errorCode;
	private String errorMsg;
	
	private Object retObj;

	public JsonResult() {

	}
	
	public JsonResult(int code, String msg) {
		this.errorCode = code;
		this.errorMsg = msg;
	}

	public JsonResult(JSONObject json) {
		optBaseJsonResult(json);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Object getRetObj() {
		return retObj;
	}

	public void setRetObj(Object retObj) {
		this.retObj = retObj;
	}

	public void optBaseJsonResult(JSONObject json) {
		// A null object leaves the fields as they were; a missing err_code gives 0 and a missing
		// err_msg an empty string.
		if (json != null) {
			setErrorCode(json.optInt("err_code", 0));
			setErrorMsg(json.optString("err_msg", ""));
		}
	}
}
