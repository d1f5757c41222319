/*
 * Values are fixed at construction; the Baidu class also has setters.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one location fix, with the accuracy radius and
 * the province and city it lies in.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String province;
	private final String city;

	public BDLocation(double latitude, double longitude, float radius, String province, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
