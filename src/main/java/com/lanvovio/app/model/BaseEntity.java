/*
 * Shared fields for list entities: id, title and picture URL, filled by subclasses and null until
 * set.
 */
package com.lanvovio.app.model;

public class BaseEntity {

	private String id;
	private String title;
	private String picurl;

	public BaseEntity() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
