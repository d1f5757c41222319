package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's RouteStep: one leg of a route, with where it starts and what to
 * do on it.
 */
public class RouteStep {

	protected RouteNode entrance;
	protected String instructions;

	public RouteNode getEntrace() {
		return entrance;
	}

	public String getInstructions() {
		return instructions;
	}
}
