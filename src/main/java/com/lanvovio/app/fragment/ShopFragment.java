/*
 * New-shop grid on HttpFragment: initRequest passes the new-shop url through
 * CommonUtils.appendLocation and registers it with a ShopListParser. onTaskResult puts each parsed
 * JsonDataList into shopAdapter, replacing rows on page 1 and appending later pages, and
 * createHeaderView supplies a shop header.
 */
package com.lanvovio.app.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.adapter.BaseListAdapter;
import com.lanvovio.app.adapter.ShopAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.ShopListParser;
import com.lanvovio.app.utils.CommonUtils;

import java.util.ArrayList;

public class ShopFragment extends HttpFragment {

	private ShopAdapter shopAdapter;

	@Override
	public void initRequest() {
		String url = "http://api.example" + "/rest/api/shop/newshop/";

		url = CommonUtils.appendLocation(url);

		setRequest(url, new ShopListParser(), true, true);
	}

	@Override
	public void onTaskResult(TaskResult result) {
		// A missing result leaves the adapter as it is.
		if (result.data == null)
			return;

		JsonDataList dl = (JsonDataList) result.data;
		NetworkRequestTask task = (NetworkRequestTask) result.task;
		int total = dl.getTotal();
		ArrayList items = dl.getList();

		int page = (Integer) task.getData();
		if (page == 1) {
			shopAdapter.setItems(items);
		} else {
			shopAdapter.addItems(items);
		}

		shopAdapter.setTotalCount(total);
		shopAdapter.notifyDataSetChanged();
	}

	@Override
	public BaseListAdapter<?> createAdapter() {
		shopAdapter = new ShopAdapter(getActivity());
		return shopAdapter;
	}

	@Override
	public View createHeaderView() {
		// Inflated with a null root, so layout attributes on the header's root element are not
		// applied.
		return LayoutInflater.from(getActivity()).inflate(
				R.layout.shop_header, null);
	}
}
