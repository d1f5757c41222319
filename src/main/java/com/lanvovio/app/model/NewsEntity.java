/*
 * Entity with id and title read from JSON; missing keys become empty strings.
 */
package com.lanvovio.app.model;

import org.json.JSONObject;

public class NewsEntity extends BaseEntity {

	public NewsEntity() {
		super();
	}
	
	public NewsEntity(JSONObject jobj) {
		setId(jobj.optString("id"));
		setTitle(jobj.optString("title"));
	}
	
}
