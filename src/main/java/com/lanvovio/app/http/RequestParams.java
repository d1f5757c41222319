/*
 * String-keyed map of request settings such as url and httpmethod; put overwrites an existing key.
 */
package com.lanvovio.app.http;

import java.util.HashMap;

public class RequestParams {
	private HashMap<String, Object> params = null;

	public RequestParams() {
		params = new HashMap<String, Object>();
	}

	public void put(String key, Object object) {
		params.put(key, object);
	}

	public Object get(String key) {
		return params.get(key);
	}

	public String getString(String key) {
		Object o = get(key);
		// Missing keys and null values both give null.
		return o == null ? null : o.toString();
	}
}
