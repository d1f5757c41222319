package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's overlay helper TransitRouteOverlay: draws a public-transport
 * route as markers at its start, its steps and its end. Subclasses may override getStartMarker()
 * and getTerminalMarker() to give their own start and end icons.
 */
public class TransitRouteOverlay extends OverlayManager {

	private TransitRouteLine routeLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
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
