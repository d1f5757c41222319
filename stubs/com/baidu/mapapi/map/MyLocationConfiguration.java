package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer shows the
 * device's position.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		/**
		 * The Baidu SDK also has FOLLOWING and COMPASS.
		 */
		NORMAL
	}

	private final LocationMode mode;
	private final boolean enableDirection;
	private final BitmapDescriptor icon;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
		this.mode = mode;
		this.enableDirection = enableDirection;
		this.icon = icon;
	}
}
