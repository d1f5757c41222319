/*
 * Shows free-trial items in a grid fed by ItemListParser. Unlike the other grid fragments it
 * ignores arguments and starts its request through setupSinceId rather than setup. onDataLoaded
 * treats page 1 as a reset to the top with setItems and later pages as additions, then records the
 * total and redraws.
 */
package com.lanvovio.app.fragment;

import android.view.View;

import com.lanvovio.app.adapter.BaseDataAdapter;
import com.lanvovio.app.adapter.ItemGridAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.ItemListParser;
import com.lanvovio.app.utils.LogUtils;

import java.util.ArrayList;

public class FreeTryFragment extends BaseHttpListFragment {
	private ItemGridAdapter adapter;
	View.OnClickListener clickListener = new FreeTryClickListener(this);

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
			// The page number comes back from the task's data and is unboxed from an Integer.
			int newPage = (Integer) task.getData();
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
		LogUtils.debug("HomeFragment", "onResume!");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public ItemGridAdapter createGridAdapter() {
		adapter = new ItemGridAdapter(getActivity());
		return adapter;
	}

	@Override
	public void initRequest() {
		String url = "http://api.service.example/rest/api/freetry/list/?by=id&ord=desc&status=0&hidecontent=1";
		ItemListParser parser = new ItemListParser();
		// The fixed URL already carries its sort and filter query. setupSinceId receives it with
		// true and 0 as its last two arguments.
		setupSinceId(url, parser, true, 0);
	}

}
