package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's overlay helper WalkingRouteOverlay: draws a walking route as
 * markers at its start, its steps and its end. Subclasses may override getStartMarker() and
 * getTerminalMarker() to give their own start and end icons.
 */
public class WalkingRouteOverlay extends OverlayManager {

	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		routeLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return routeMarkers(routeLine, getStartMarker(), getTerminalMarker());
	}

	/** The start icon; null for the default one. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end icon; null for the default one. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
