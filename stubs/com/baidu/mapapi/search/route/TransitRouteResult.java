package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's TransitRouteResult: the public-transport routes a search found.
 * The stand-in RoutePlanSearch plans walking routes only, so none is ever made.
 */
public class TransitRouteResult extends SearchResult {

	public List<TransitRouteLine> getRouteLines() {
		return null;
	}
}
