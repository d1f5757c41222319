package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's PlanNode: the start or end of a route to plan, given as a point.
 */
public class PlanNode {

	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	/**
	 * Unlike the SDK's PlanNode, this one cannot take a city and place name.
	 */
	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}
}
