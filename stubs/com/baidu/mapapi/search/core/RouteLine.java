package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RouteLine: a planned route from its starting node to its
 * terminal node, in steps.
 */
public class RouteLine<T extends RouteStep> {

	protected RouteNode starting;
	protected RouteNode terminal;
	protected List<T> steps;

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
