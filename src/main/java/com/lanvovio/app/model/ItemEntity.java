/*
 * Trial item model that reads one JSON object into the shared BaseEntity fields and its own.
 */
package com.lanvovio.app.model;

import org.json.JSONObject;

/**
 * A free-trial item. price is an integer string; haveapply 1 = the user has claimed it;
 * status 0 or 1 = open for claiming.
 */
public class ItemEntity extends BaseEntity {

	private String content;
	private String price;
	private int num;
	private int haveapply;
	private int status;
	private String tel;
	private String shopname;
	private String address;
	private double lat;
	private double lng;

	public ItemEntity(JSONObject jobj) {
		// Every string field comes from optString, so a missing key gives an empty string, not
		// null.
		setId(jobj.optString("id"));
		setTitle(jobj.optString("title"));
		setPicurl(jobj.optString("picurl"));
		content = jobj.optString("content");
		price = jobj.optString("price");
		num = jobj.optInt("num");
		// A missing haveapply reads as 0, which means not claimed.
		haveapply = jobj.optInt("haveapply");
		// A missing status reads as 0, which counts as open for claiming.
		status = jobj.optInt("status");
		tel = jobj.optString("tel");
		shopname = jobj.optString("shopname");
		address = jobj.optString("address");
		// Missing or non-numeric coordinates default to 0.
		lat = jobj.optDouble("lat", 0);
		lng = jobj.optDouble("lng", 0);
	}

	public String getContent() {
		return content;
	}

	public String getPrice() {
		return price;
	}

	public int getNum() {
		return num;
	}

	public int getHaveapply() {
		return haveapply;
	}

	public int getStatus() {
		return status;
	}

	public String getTel() {
		return tel;
	}

	public String getShopname() {
		return shopname;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
