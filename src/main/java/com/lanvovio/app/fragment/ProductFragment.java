/*
 * Shows one of two ProductGridTab pages in a FrameLayout, chosen by two buttons whose clicks go to
 * TabClickListener. Both tabs are built once in onCreate, each with its own url and a
 * ProductListParser, and outlive the fragment's view, and each new view starts on tab1. showTab
 * swaps the chosen tab's root view into the container and skips the tab already shown.
 */
package com.lanvovio.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.parser.ProductListParser;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.ProductGridTab;

public class ProductFragment extends BaseFragment {

	protected LayoutInflater inflater;

	private FrameLayout container;
	TextView btn1;
	TextView btn2;

	private ProductGridTab currentTab;
	private final String[] tabTitles = { "未申请", "已申请" };
	
	/**
	 * Created with the fragment, before initViews attaches it to both buttons.
	 */
	View.OnClickListener tabClickListener = new TabClickListener(this);

	ProductGridTab tab1;
	ProductGridTab tab2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("HttpFragment", "onCreate");

		String url1 = "http://api.example"
				+ "/rest/api/user/try_notapply/";
		String url3 = "http://api.example"
				+ "/rest/api/user/try_haveapply/";

		// getActivity is non-null here, since onCreate runs after the fragment is attached.
		tab1 = new ProductGridTab(getActivity(), url1, new ProductListParser(),
				true, true);
		tab2 = new ProductGridTab(getActivity(), url3, new ProductListParser(),
				true, true);
	}

	@Override
	public void onDestroy() {
		LogUtils.debug("HttpFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.debug("HttpFragment", "onCreateView");
		View v = inflater.inflate(R.layout.fragment_product, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.debug("HttpFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		LogUtils.debug("HttpFragment", "onDestroyView");
		// The tabs outlive this view: free the shown one, so the next view shows tab1 afresh.
		container.removeAllViews();
		currentTab = null;
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug("HttpFragment", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews(View v) {
		inflater = LayoutInflater.from(getActivity());
		container = (FrameLayout) v.findViewById(R.id.container);
		btn1 = (TextView) v.findViewById(R.id.btn_1);
		btn2 = (TextView) v.findViewById(R.id.btn_2);

		btn1.setOnClickListener(tabClickListener);
		btn2.setOnClickListener(tabClickListener);

		btn1.setText("未申请");
		btn2.setText("已申请");

		// currentTab is null on every fresh view, so this always installs tab1.
		showTab(tab1);
	}

	public void showTab(ProductGridTab tab) {
		if (currentTab == tab)
			return;

		currentTab = tab;
		// A view can have only one parent, and a FrameLayout would otherwise stack both tabs, so
		// the old tab is removed first.
		container.removeAllViews();
		container.addView(tab.getRootView());
	}
}
