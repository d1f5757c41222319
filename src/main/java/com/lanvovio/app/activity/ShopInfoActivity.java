/*
 * Shows one shop's offers in a paged grid. The shop's id, name, address, phone and coordinates
 * come from the launching intent, and the id is formatted into the list request. Each result
 * either replaces the grid (page 1) or is appended (later pages). A reply with data also reveals
 * the map button in the title bar.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvovio.app.adapter.BaseDataAdapter;
import com.lanvovio.app.adapter.ItemGridAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.ItemListParser;

import java.util.List;

public class ShopInfoActivity extends BaseHttpGridActivity {
	String shopId = "";
	String shopName = "";
	String shopAddress;
	double shopLat;
	double shopLng;
	Activity activity;
	String shopTel;
	private ItemGridAdapter itemAdapter;

	/**
	 * Reads the extras before super.onPreInit runs. A missing name falls back to a fixed
	 * shop-details title, and missing coordinates default to 0.
	 */
	@Override
	public void onPreInit() {
		activity = this;
		shopId = getIntent().getStringExtra("id");
		shopName = getIntent().getStringExtra("name");
		shopAddress = getIntent().getStringExtra("address");
		shopTel = getIntent().getStringExtra("tel");
		shopLat = getIntent().getDoubleExtra("lat", 0);
		shopLng = getIntent().getDoubleExtra("lng", 0);

		if (TextUtils.isEmpty(shopName)) {
			shopName = "商家店铺详情";
		}
		super.onPreInit();
	}

	@Override
	public void onViewsFound() {
		if (titleBar != null) {
			titleBar.setMiddleText(shopName);
		}
	}

	@Override
	public void initData() {
		setRequest(
				String.format(
						"http://service.example/rest/api/freetry/list/shopid=%s&hidecontent=1",
						shopId), new ItemListParser(), false);
	}

	/**
	 * Null data is ignored. An empty page ends with a failure message only when the adapter holds
	 * no items yet; otherwise processing continues. The page number comes from the task's data:
	 * page 1 scrolls to the top and replaces the items, any other page appends. The total is then
	 * stored on the adapter.
	 */
	@Override
	public void onHttpResult(TaskResult taskResult) {
		if (taskResult.data != null) {
			final JsonDataList jsonDataList = (JsonDataList) taskResult.data;
			final NetworkRequestTask networkRequestTask = (NetworkRequestTask) taskResult.task;
			showMapButton();
			int total = jsonDataList.getTotal();
			List list = jsonDataList.getList();
			if (list == null || list.size() == 0) {
				if (itemAdapter.isEmpty()) {
					showFailure("店铺暂无优惠信息");
					return;
				}
			}
			int page = (Integer) networkRequestTask.getData();
			if (page == 1) {
				gridView.setSelection(0);
				itemAdapter.setItems(list);
			} else {
				itemAdapter.addItems(list);
			}
			itemAdapter.setTotalCount(total);
			itemAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Keeps the adapter in a field so onHttpResult can fill it.
	 */
	@Override
	public BaseDataAdapter<?> createAdapter() {
		itemAdapter = new ItemGridAdapter(this);
		return itemAdapter;
	}

	/**
	 * Sets the second right title button and routes bar clicks to ShopInfoActionListener.
	 */
	private void showMapButton() {
		if (titleBar != null) {
			titleBar.setTitleRight2(5);
			titleBar.setBarClickListener(new ShopInfoActionListener(this));
		}
	}

}
