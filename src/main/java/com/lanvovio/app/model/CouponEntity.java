/*
 * Coupon model built from one JSON object of a coupon list; the empty constructor leaves every
 * field null or zero.
 */
package com.lanvovio.app.model;

import org.json.JSONObject;

/**
 * A shop coupon. price is a bare number of yuan; diedline is the last valid day in unix seconds;
 * haveapply 1 = the user has claimed it, code is then the voucher code.
 */
public class CouponEntity extends BaseEntity {

	private String code;
	/**
	 * Not read from JSON; it is set only through setSellerid.
	 */
	private String sellerid;
	private String price;
	private String diedline;
	private String address;
	private String shopname;
	private String tel;
	private double lat;
	private double lng;
	private int haveapply;

	public CouponEntity() {

	}

	/**
	 * optString yields an empty string for a missing key, so the string fields are never null
	 * after this constructor. picurl is not read here and stays null.
	 */
	public CouponEntity(JSONObject jobj) {
		setId(jobj.optString("id"));
		setTitle(jobj.optString("title"));
		code = jobj.optString("code");
		price = jobj.optString("price");
		diedline = jobj.optString("diedline");
		address = jobj.optString("address");
		shopname = jobj.optString("shopname");
		tel = jobj.optString("tel");
		// Missing or non-numeric coordinates become 0.
		lat = jobj.optDouble("lat", 0);
		lng = jobj.optDouble("lng", 0);
		// A missing haveapply reads as 0, which means not claimed.
		haveapply = jobj.optInt("haveapply");
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public String getPrice() {
		return price;
	}

	public String getDiedline() {
		return diedline;
	}

	public String getAddress() {
		return address;
	}

	public String getShopname() {
		return shopname;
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

	public int getHaveapply() {
		return haveapply;
	}

	public void setHaveapply(int haveapply) {
		this.haveapply = haveapply;
	}
}
