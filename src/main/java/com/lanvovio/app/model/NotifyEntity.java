/*
 * A BaseEntity subclass that adds one content string, read and replaced through a plain getter and
 * setter.
 */
package com.lanvovio.app.model;

public class NotifyEntity extends BaseEntity {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
