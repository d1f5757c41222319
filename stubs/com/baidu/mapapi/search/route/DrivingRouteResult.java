package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's DrivingRouteResult: the driving routes a search found. The
 * stand-in RoutePlanSearch plans walking routes only, so none is ever made.
 */
public class DrivingRouteResult extends SearchResult {

	public List<DrivingRouteLine> getRouteLines() {
		return null;
	}
}
