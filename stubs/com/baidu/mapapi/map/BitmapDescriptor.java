package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for the map, kept as the drawable
 * resource id it comes from.
 */
public class BitmapDescriptor {

	/**
	 * Only the resource id; Baidu's holds a bitmap.
	 */
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
