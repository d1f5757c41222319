/*
 * Plans a walking route on a Baidu map from the user's current position to a shop whose name,
 * address, phone and coordinates arrive as Intent extras. After startLocation, the first fix
 * delivered to onLocationReceived centres the map and starts the walking search; the result
 * callback draws the route overlay and stores its first route line. The prev and next buttons then
 * step through that line's steps through stepIndex, centring the map on each step's entrance.
 * Pause, resume and destroy are forwarded to the MapView, and the route search is released on
 * destroy.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lanvovio.app.R;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.TitleBar;

public class BaiduMapActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	private final String TAG = "BaiduMapActivity";

	private Activity activity;
	private TitleBar titleBar;
	private TextView addressText;
	private TextView telText;
	private String address;
	private String tel;

	/**
	 * Both are overwritten by getStringExtra in onCreate, which returns null for a missing extra;
	 * only name then gets a default.
	 */
	private String id = "", name = "";
	private MapView mapView;
	/**
	 * Destination latitude and longitude from the Intent, 0 when the extra is missing.
	 */
	private double endLat;
	private double endLng;
	private BaiduMap baiduMap;
	/**
	 * Overlay of the last successful route result; null until one arrives, which is when
	 * changeRouteIcon does nothing.
	 */
	private OverlayManager overlayManager = null;
	private LatLng startPoint;
	private LatLng endPoint;

	// 搜索相关
	private RoutePlanSearch routeSearch;
	/**
	 * First route line of the last successful result; nodeClick walks its steps.
	 */
	private RouteLine routeLine = null;
	boolean useCustomIcon = false;
	Button prevButton = null;
	Button nextButton = null;
	/**
	 * -1 means no step shown yet, so the first next press moves to step 0.
	 */
	int stepIndex = -1;

	/**
	 * Lets only the first location fix recentre the map and start a search; later fixes just move
	 * the location marker.
	 */
	boolean firstLocate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		activity = this;
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		// A missing or empty name falls back to a fixed placeholder shop name.
		if (TextUtils.isEmpty(name)) {
			name = "商家店铺名称";
		}
		address = getIntent().getStringExtra("address");
		tel = getIntent().getStringExtra("tel");
		
		// A missing extra gives 0, so the route would end at latitude 0, longitude 0.
		endLat = getIntent().getDoubleExtra("lat", 0);
		
	
		endLng = getIntent().getDoubleExtra("lng", 0);

		titleBar.setMiddleText(name);
		titleBar.setBackgroundColorResource(R.drawable.topbar_h);
		this.setTitle("路线规划功能");

		addressText = (TextView) findViewById(R.id.tv_address);
		// The address and phone rows are hidden when CommonUtils.isValidString rejects the value.
		if (CommonUtils.isValidString(address)) {
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(address);
		} else {
			addressText.setVisibility(View.GONE);
		}

		telText = (TextView) findViewById(R.id.tv_tel);
		if (CommonUtils.isValidString(tel)) {
			telText.setVisibility(View.VISIBLE);
			telText.setText(tel);
		} else {
			telText.setVisibility(View.GONE);
		}

		// 初始化浏览路线节点关联
		prevButton = (Button) findViewById(R.id.pre);
		nextButton = (Button) findViewById(R.id.next);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Step buttons stay hidden until a route result arrives.
		setButtonsVisible(false);

		// 初始化地图
		mapView = (MapView) findViewById(R.id.map);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(this);

		// 初始化搜索模块，注册事件监听
		routeSearch = RoutePlanSearch.newInstance();
		// The listener is registered before any search so the result callbacks reach this
		// activity.
		routeSearch.setOnGetRoutePlanResultListener(this);

		MyLocationConfiguration.LocationMode currentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// The location layer must be enabled for setMyLocationData in onLocationReceived to show
		// the user's position.
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				currentMode, true, null));
		startLocation(1000);
	}

	@Override
	public void onLocationReceived(BDLocation bdLocation) {
		// onDestroy sets mapView to null, so fixes arriving after destroy are dropped here.
		if (null != bdLocation && mapView != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(bdLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			if (firstLocate) {
				firstLocate = false;
				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLng(new LatLng(bdLocation.getLatitude(),
								bdLocation.getLongitude()));
				baiduMap.animateMapStatus(msu);
				// Searches from this first fix to the destination; the answer arrives in
				// onGetWalkingRouteResult.
				searchWalkingRoute(bdLocation.getLatitude(),
						bdLocation.getLongitude());
			}
		}
	}

	private void setButtonsVisible(boolean visible) {
		if (!visible) {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	public void searchWalkingRoute(double latitude, double longitude) {
		// 清除地图覆盖物
		baiduMap.clear();
		startPoint = new LatLng(latitude, longitude);
		endPoint = new LatLng(endLat, endLng);
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);
		routeSearch
				.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
						.to(enNode));
		LogUtils.info(TAG, "form=[lat:" + latitude + ",lng:" + longitude
				+ "],to=[lat:" + endLat + ",lng:" + endLng + "]");
		LogUtils.info(TAG, "stNode=" + startPoint.toString() + ",enNode="
				+ endPoint.toString());
	}

	private void drawStartEndMarkers() {
		// Nothing is drawn until searchWalkingRoute has set both points.
		if (startPoint == null || endPoint == null) {
			return;
		}
		BitmapDescriptor startBD = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_st);
		MarkerOptions stOption = new MarkerOptions().position(startPoint)
				.icon(startBD);
		baiduMap.addOverlay(stOption);

		BitmapDescriptor endBD = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_en);
		MarkerOptions enOption = new MarkerOptions().position(endPoint).icon(
				endBD);
		baiduMap.addOverlay(enOption);
	}

	@Override
	public void onClick(View v) {
		nodeClick(v);
	}

	/**
	 * 响应路线规划的节点按钮
	 */
	public void nodeClick(View v) {
		LatLng nodeLocation = null;
		String nodeTitle = null;
		Object step = null;

		// Guards, in order: no route yet, no steps, or pre pressed before any step was shown.
		if (routeLine == null) {
			return;
		}
		if (routeLine.getAllStep() == null) {
			return;
		}
		if (stepIndex == -1 && v.getId() == R.id.pre) {
			return;
		}
		// With 3 steps, next moves -1 to 0, 1, 2 and then stops; pre moves back only while
		// stepIndex is above 0, so it never returns to -1.
		if (v.getId() == R.id.next) {
			if (stepIndex < routeLine.getAllStep().size() - 1) {
				stepIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.pre) {
			if (stepIndex > 0) {
				stepIndex--;
			} else {
				return;
			}
		}

		step = routeLine.getAllStep().get(stepIndex);

		// Each route type has its own step class, so the step's type picks which getters read its
		// entrance and instructions.
		if (step instanceof DrivingRouteLine.DrivingStep) {
			nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
			nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		} else if (step instanceof WalkingRouteLine.WalkingStep) {
			nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrace().getLocation();
			nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		} else if (step instanceof TransitRouteLine.TransitStep) {
			nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrace().getLocation();
			nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
		}

		// The map recentres only when both the location and the instruction text were found.
		if (nodeLocation != null && nodeTitle != null) {
			// 移动节点至中心
			baiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(nodeLocation));
		}
	}

	public void changeRouteIcon(View v) {
		if (overlayManager == null) {
			return;
		}
		// The button label names the option that the next press would switch to; after the flag
		// flips, the current overlay is removed and added again.
		if (useCustomIcon) {
			((Button) v).setText("自定义起终点图标");
			Toast.makeText(
							this,
							"将使用系统起终点图标", Toast.LENGTH_SHORT)
					.show();

		} else {
			((Button) v).setText("系统起终点图标");
			Toast.makeText(
							this,
							"将使用自定义起终点图标",
							Toast.LENGTH_SHORT).show();

		}
		useCustomIcon = !useCustomIcon;
		overlayManager.removeFromMap();
		overlayManager.addToMap();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// The toast shows for a null result and for every error, ambiguous addresses included.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity,
					"抱歉，未找到结果"
					, Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		// For ambiguous addresses, only the start and end markers are drawn and no route is
		// stored.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			drawStartEndMarkers();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Step browsing restarts at -1 for the new route.
			stepIndex = -1;
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			// The first route line drives both step browsing and the drawn overlay.
			routeLine = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new WalkingOverlay(this, baiduMap);
			// Marker taps are routed to the overlay that drew them.
			baiduMap.setOnMarkerClickListener(overlay);
			overlayManager = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		} else {
			// Any other error hides the step buttons.
			setButtonsVisible(false);
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same flow as the walking handler, but an ambiguous result draws no markers.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity,
					"抱歉，未找到结果"
					, Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			stepIndex = -1;
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			routeLine = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new TransitOverlay(this, baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlayManager = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
		setButtonsVisible(false);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity,
					"抱歉，未找到结果"
					, Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			stepIndex = -1;
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			routeLine = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingOverlay(this, baiduMap);
			overlayManager = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
		setButtonsVisible(false);
	}

	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	protected void onPause() {
		// The MapView has to receive the activity's pause and resume calls to pause and resume its
		// own rendering.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the search, turns off the location layer and destroys the map, then sets
		// mapView to null so late location fixes are ignored.
		routeSearch.destroy();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	protected void onSwipeBack(int direction) {
	}
}
