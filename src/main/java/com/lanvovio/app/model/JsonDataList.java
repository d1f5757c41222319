/*
 * JsonResult extended with a typed item list and the paging fields.
 */
package com.lanvovio.app.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A page of a list: the items plus the paging fields of "data" ("total" and "max_id"; a negative
 * max_id marks the end of since-id paging).
 */
public class JsonDataList<T> extends JsonResult {

	/**
	 * Null until setList is called; getList returns that same list, not a copy.
	 */
	private ArrayList<T> list;
	private int total;
	private int maxId;

	public ArrayList<T> getList() {
		return list;
	}

	public void setList(ArrayList<T> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public int getMaxId() {
		return maxId;
	}

	public void optPageBaseJson(JSONObject json) {
		// A null object leaves total and maxId at their previous values.
		if (json != null) {
			total = json.optInt("total", 0);
			// A missing key gives 0, so only an explicit negative max_id marks the end.
			maxId = json.optInt("max_id", 0);
		}
	}
}
