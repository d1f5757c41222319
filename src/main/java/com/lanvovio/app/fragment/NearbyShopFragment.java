/*
 * Nearby-shop grid built on HttpFragment: initRequest calls startLocationIfNeeded, passes the
 * nearby-shop url through CommonUtils.appendLocation and registers it with a ShopListParser. Each
 * parsed JsonDataList is shown through the ShopAdapter that createAdapter makes and keeps in
 * shopAdapter.
 */
package com.lanvovio.app.fragment;

import android.view.View;

import com.lanvovio.app.activity.HomeActivity;
import com.lanvovio.app.adapter.BaseListAdapter;
import com.lanvovio.app.adapter.ShopAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.ShopListParser;
import com.lanvovio.app.utils.CommonUtils;

import java.util.List;

public class NearbyShopFragment extends HttpFragment {

	private ShopAdapter shopAdapter;

	@Override
	public void initRequest() {
		startLocationIfNeeded();
		String url = "http://api.example"
				+ "/rest/api/shop/nearbyshop/";

		url = CommonUtils.appendLocation(url);

		setRequest(url, new ShopListParser(), true, true);
	}

	@Override
	public void onTaskResult(TaskResult result) {
		// A missing result leaves the adapter untouched.
		if (result.data == null)
			return;

		JsonDataList dl = (JsonDataList) result.data;
		NetworkRequestTask task = (NetworkRequestTask) result.task;
		int total = dl.getTotal();
		List items = dl.getList();
		// An empty or missing first page under HomeActivity switches fragments instead of updating
		// the adapter. Under another host, or past page 1, it still goes to setItems or addItems.
		if ((items == null || items.isEmpty()) && (Integer) task.getData() == 1
				&& getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).switchFragment(22);
		} else {
			int page = (Integer) task.getData();
			// Page 1 replaces the adapter's rows and later pages append; the total count is set
			// after either, then the grid is notified.
			if (page == 1) {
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
		return null;
	}
}
