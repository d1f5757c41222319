/*
 * Shows a list of shops with an optional two-item header above it. initRequest starts a location
 * fix and registers the request without loading anything. When a location arrives,
 * onLocationReceived reloads page 1 from a URL built with that location. HttpFragment calls
 * createAdapter in onCreate and createHeaderView during view creation, so both fields exist before
 * onTaskResult receives any HomeJsonDataList.
 */
package com.lanvovio.app.fragment;

import android.view.View;

import com.baidu.location.BDLocation;
import com.lanvovio.app.R;
import com.lanvovio.app.adapter.BaseListAdapter;
import com.lanvovio.app.adapter.ShopAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.HomeJsonDataList;
import com.lanvovio.app.parser.HomeListParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.views.HomeHeaderView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends HttpFragment {

	private HomeHeaderView headerView;
	private ShopAdapter shopAdapter;
	private View headerRoot;

	@Override
	public void initRequest() {
		// Uses BaseFragment's location client. Every fix, or a null report, ends in
		// onLocationReceived below.
		startLocationIfNeeded();
		HomeListParser parser = new HomeListParser();
		// loadOnViewCreated is false, so onViewCreated does not load page 1. The first load comes
		// from refresh or a tap on the empty view. The URL holds a query string for the page
		// parameters.
		setRequest("http://api.service.example/rest/api/shop/indexdata/?", parser,
				false, true);
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		// The base here has no trailing "?" and goes through CommonUtils.appendLocation before
		// refresh swaps it in as the new request URL. refresh ignores calls made before the view
		// exists.
		String url = CommonUtils
				.appendLocation("http://api.service.example/rest/api/shop/indexdata/");
		refresh(url);
	}

	@Override
	public void onTaskResult(TaskResult result) {
		if (result.data != null) {
			HomeJsonDataList dataList = (HomeJsonDataList) result.data;
			NetworkRequestTask task = (NetworkRequestTask) result.task;
			int total = dataList.getTotal();
			List items = dataList.getList();
			// A missing or empty list returns before the adapter is touched, so the earlier items
			// and total count stay as they were.
			if (items == null || items.isEmpty()) {
				return;
			}
			// Only a first page can show the header. It needs at least two header items and shows
			// exactly the first two; otherwise headerRoot keeps whatever visibility it already
			// had.
			int newPage = (Integer) task.getData();
			if (newPage == 1) {
				ArrayList headerList = dataList
						.getHeaderList();
				if (headerList != null && headerList.size() >= 2) {
					headerRoot.setVisibility(View.VISIBLE);
					headerView.setItems(headerList.subList(0, 2));
				}
				shopAdapter.setItems(items);
			} else {
				shopAdapter.addItems(items);
			}
			shopAdapter.setTotalCount(total);
			shopAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public BaseListAdapter<?> createAdapter() {
		shopAdapter = new ShopAdapter(getActivity());
		return shopAdapter;
	}

	@Override
	public View createHeaderView() {
		headerView = new HomeHeaderView(getActivity());
		headerRoot = headerView.findViewById(R.id.root_layout);
		// Kept hidden until a first page brings at least two header items.
		headerRoot.setVisibility(View.GONE);
		return headerView;
	}

}
