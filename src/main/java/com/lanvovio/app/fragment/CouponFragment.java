/*
 * Lists the user's coupons in a paged grid. initRequest chooses the URL and a CouponListParser and
 * passes them to the inherited setup, and createAdapter makes the CouponGridAdapter that
 * onDataLoaded later fills. Each result carries a JsonDataList plus the task that fetched it, and
 * that task tells which page arrived.
 */
package com.lanvovio.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanvovio.app.adapter.BaseDataAdapter;
import com.lanvovio.app.adapter.CouponGridAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.CouponListParser;
import com.lanvovio.app.utils.LogUtils;

import java.util.ArrayList;

public class CouponFragment extends BaseHttpListFragment {
	private CouponGridAdapter adapter;
	View.OnClickListener clickListener = new CouponClickListener(this);

	@Override
	public BaseDataAdapter createAdapter() {
		return createGridAdapter();
	}

	@Override
	public void onDataLoaded(TaskResult result) {
		if (result.data != null) {
			JsonDataList dataList = (JsonDataList) result.data;
			NetworkRequestTask task = (NetworkRequestTask) result.task;
			int total = dataList.getTotal();
			ArrayList items = dataList.getList();
			// The request task stores its page number as data. The Integer cast means the task
			// must have been given one.
			int newPage = (Integer) task.getData();
			// A first page resets the grid position and replaces the contents through setItems.
			// Other pages are appended.
			if (newPage == 1) {
				gridView.setSelection(0);
				adapter.setItems(items);
			} else {
				adapter.addItems(items);
			}
			adapter.setTotalCount(total);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.debug("CouponFragment", "onResume!");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public CouponGridAdapter createGridAdapter() {
		adapter = new CouponGridAdapter(getActivity());
		return adapter;
	}

	@Override
	public void initRequest() {
		Bundle args = getArguments();

		String url = "http://api.service.example/rest/api/user/mycoupon_notuse/";
		// Any arguments Bundle overrides the default. If it lacks "reqUrl", getString yields null
		// and that null becomes the URL.
		if (args != null) {
			url = args.getString("reqUrl");
		}
		CouponListParser parser = new CouponListParser();
		this.setup(url, parser, true, true);
	}

}
