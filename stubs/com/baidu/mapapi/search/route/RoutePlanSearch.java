package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch. A walking search is answered on the main thread
 * with a route in two legs: north or south to the end's latitude, then east or west to the end. Each
 * leg is a step that starts at its own node, with an instruction that gives its compass direction
 * and distance (e.g. "向北步行 120 米"). A search without a start or an end is answered with an error.
 */
public class RoutePlanSearch {

	private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
	private static final double EARTH_RADIUS_M = 6371000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * In the SDK this returns a boolean telling whether the request was sent, and the route comes
	 * from Baidu's online service; here nothing is returned and the route is made locally.
	 */
	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result;
		if (option.from == null || option.to == null || option.from.location == null
				|| option.to.location == null) {
			result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR,
					walk(option.from.location, option.to.location));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	/** Results not yet delivered are dropped, and none are delivered later. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	private static List<WalkingRouteLine> walk(LatLng start, LatLng end) {
		LatLng corner = new LatLng(end.latitude, start.longitude);
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		steps.add(step(start, corner));
		steps.add(step(corner, end));
		List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
		lines.add(new WalkingRouteLine(new RouteNode(start), new RouteNode(end), steps));
		return lines;
	}

	private static WalkingRouteLine.WalkingStep step(LatLng from, LatLng to) {
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to.longitude - from.longitude);
		// Great-circle distance (haversine) and initial bearing from the leg's start.
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		long metres = Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h)));
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
		String direction = DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
		return new WalkingRouteLine.WalkingStep(new RouteNode(from), "向" + direction + "步行 " + metres + " 米");
	}
}
