/*
 * Parses one shop object from the server's JSON, with the same defaults as the other entities:
 * absent text becomes an empty string and absent coordinates become 0. Nested news and coupon
 * objects are handed to their own entity constructors. A key that is missing, or that holds
 * something other than a JSON object, leaves that field null, so callers must check getNews and
 * getCoupon before use.
 */
package com.lanvovio.app.model;

import org.json.JSONObject;

/**
 * A shop near the user. distance is in km; ctype 1 = 优, 2 = 诚; news is its latest free trial and
 * coupon its coupon, each null when absent.
 */
public class ShopEntity extends BaseEntity {

	private String shopname;
	private String distance;
	private String address;
	private String tel;
	private double lat;
	private double lng;
	private int ctype;
	private int status;
	private NewsEntity news;
	private CouponEntity coupon;

	public ShopEntity(JSONObject jobj) {
		setId(jobj.optString("id"));
		setPicurl(jobj.optString("picurl"));
		shopname = jobj.optString("shopname");
		// Kept as the server's text; no number is parsed here.
		distance = jobj.optString("distance");
		address = jobj.optString("address");
		tel = jobj.optString("tel");
		lat = jobj.optDouble("lat", 0);
		lng = jobj.optDouble("lng", 0);
		// An absent ctype becomes 0, which is neither of the two documented kinds.
		ctype = jobj.optInt("ctype");
		JSONObject newsJson = jobj.optJSONObject("news");
		if (newsJson != null) {
			news = new NewsEntity(newsJson);
		}
		JSONObject couponJson = jobj.optJSONObject("coupon");
		if (couponJson != null) {
			coupon = new CouponEntity(couponJson);
		}
	}

	public String getShopname() {
		return shopname;
	}

	public String getDistance() {
		return distance;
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

	public int getCtype() {
		return ctype;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public NewsEntity getNews() {
		return news;
	}

	public CouponEntity getCoupon() {
		return coupon;
	}
}
