/*
 * Builds a free-trial claim from one JSON object: id, title and picture go through BaseEntity's
 * setters, and the shop, price and location fields are kept here. Missing keys do not throw.
 * optString gives an empty string, and lat and lng fall back to 0, so a claim without coordinates
 * sits at 0,0. Of its own fields, only status can be changed after construction.
 */
package com.lanvovio.app.model;

import org.json.JSONObject;

/**
 * A claim of a free trial: id is the claim, pid the free-trial item.
 */
public class ProductEntity extends BaseEntity {

	private String pid;
	private String price;
	private String shopname;
	private String address;
	private String tel;
	private double lat;
	private double lng;
	private int status;

	/**
	 * Leaves every string null and lat, lng and status at 0.
	 */
	public ProductEntity() {

	}

	public ProductEntity(JSONObject jobj) {
		setId(jobj.optString("id"));
		setTitle(jobj.optString("title"));
		setPicurl(jobj.optString("picurl"));
		pid = jobj.optString("pid");
		price = jobj.optString("price");
		shopname = jobj.optString("shopname");
		address = jobj.optString("address");
		tel = jobj.optString("tel");
		lat = jobj.optDouble("lat", 0);
		lng = jobj.optDouble("lng", 0);
		// An absent or non-numeric status becomes 0.
		status = jobj.optInt("status");
	}

	public String getPid() {
		return pid;
	}

	public String getPrice() {
		return price;
	}

	public String getShopname() {
		return shopname;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
