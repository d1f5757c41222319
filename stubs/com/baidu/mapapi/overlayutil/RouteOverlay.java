package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Baidu map SDK's route overlay helpers: what the walking, transit and
 * driving route overlays share. A route is drawn as markers at its start, its steps and its end;
 * subclasses may override getStartMarker() and getTerminalMarker() to give their own icons.
 */
public abstract class RouteOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {

	private L routeLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(L line) {
		routeLine = line;
	}

	/**
	 * A marker at the route's start, one at each step's entrance and one at its end. A null start or
	 * end icon leaves that marker with the map's default icon.
	 */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// No line is drawn along the route, unlike the SDK helpers, which add polylines.
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
		for (RouteStep step : routeLine.getAllStep()) {
			options.add(new MarkerOptions().position(step.getEntrace().getLocation()));
		}
		options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
		return options;
	}

	/** The start icon; null for the default one. */
	public BitmapDescriptor getStartMarker() {
		// The SDK helpers put their own start icon in place of null.
		return null;
	}

	/** The end icon; null for the default one. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
