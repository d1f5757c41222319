/*
 * Base for list screens that fetch pages of parsed JSON over HTTP into a PullListView. onCreate
 * runs the subclass's initRequest and then createAdapter. onCreateView inflates the layout, adds
 * the subclass header and a shared footer, and binds the adapter and listeners. loadPage starts a
 * NetworkRequestTask tagged with its page number, and onResult, the task's listener callback,
 * switches the loading, empty, list and footer views before passing the result to onTaskResult.
 * Scrolling to the end requests the next page, and PageClickListener routes empty-view and retry
 * taps back into loadPage.
 */
package com.lanvovio.app.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.adapter.BaseListAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.ResponseParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.HttpUtil;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.PullListView;

import java.util.concurrent.RejectedExecutionException;

public abstract class HttpFragment extends BaseFragment implements
		AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener,
		ResultListener {

	protected LayoutInflater inflater;
	public PullListView listView;
	TextView tipView;
	private View rootView;
	private BaseListAdapter<?> adapter;
	private View loadingView;
	View emptyView;
	private View footerView;
	private RelativeLayout footerLayout;
	Button footerButton;
	View retryButton;
	private View footerLoadingView;
	private View footerBlankView;
	private NetworkRequestTask task;
	private String url;
	private ResponseParser parser;
	/**
	 * Number of the page last requested. It is 0 before any load, and the retry footer asks for
	 * this same page again.
	 */
	int page = 0;
	/**
	 * Allows one request at a time: loadPage does nothing while this is true. onResult and
	 * onDestroy clear it.
	 */
	private boolean loading = false;
	/**
	 * Stops onScroll from paging after an empty page or a failure. Every loadPage call clears it
	 * again.
	 */
	private boolean noMore = false;
	private boolean loadOnViewCreated = true;
	private boolean pagingEnabled = true;
	Handler tipHandler = new TipHandler(this);
	View.OnClickListener clickListener = new PageClickListener(this);

	/**
	 * Runs from onCreate before createAdapter. url and parser stay null unless this calls
	 * setRequest.
	 */
	public abstract void initRequest();

	public abstract BaseListAdapter<?> createAdapter();

	public abstract void onTaskResult(TaskResult result);

	public abstract View createHeaderView();

	/**
	 * loadOnViewCreated is read only in onViewCreated, so it must be set before the view is
	 * created. When paging is on, "&page=N&pagesize=15" is appended to url, so url needs to end
	 * where a query can continue, as HomeFragment's "?" does.
	 */
	public void setRequest(String url, ResponseParser parser,
			boolean loadOnViewCreated, boolean pagingEnabled) {
		this.url = url;
		this.parser = parser;
		this.loadOnViewCreated = loadOnViewCreated;
		this.pagingEnabled = pagingEnabled;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("HttpFragment", "onCreate");
		initRequest();
		// The adapter must exist before onCreateView, because initViews calls updateState, which
		// reads adapter.isEmpty().
		adapter = createAdapter();
	}

	public void onDestroy() {
		LogUtils.debug("HttpFragment", "onDestroy");
		if (task != null) {
			// Interrupts a running request and resets loading, so a later loadPage would not be
			// blocked.
			task.cancel(true);
			loading = false;
		}
		super.onDestroy();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.debug("HttpFragment", "onCreateView");
		// Every subclass inflates this same layout, which must contain the list, loading and
		// empty_failed views.
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		initViews(v);
		bindListeners(v);
		return v;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.debug("HttpFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		// Page 1 loads on its own only when loadOnViewCreated is true; otherwise a subclass must
		// call refresh.
		if (loadOnViewCreated) {
			loadPage(1);
		}
	}

	public void onDestroyView() {
		LogUtils.debug("HttpFragment", "onDestroyView");
		super.onDestroyView();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug("HttpFragment", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScrollStateChanged(AbsListView absView, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Requests a garbage collection each time scrolling comes to rest.
			System.gc();
		}
	}

	@Override
	public void onScroll(AbsListView absView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page once the last item becomes visible
		if (pagingEnabled && !noMore && totalItemCount >= 15
				&& firstVisibleItem + visibleItemCount == totalItemCount) {

			if (!HttpUtil.isNetworkAvailable(getActivity())) {
				showError();
			} else {
				loadPage(page + 1);
			}
		}
	}

	private void initViews(View view) {
		inflater = LayoutInflater.from(getActivity());
		rootView = view;
		listView = (PullListView) view.findViewById(R.id.list);
		loadingView = view.findViewById(R.id.loading);
		emptyView = view.findViewById(R.id.empty_failed);
		View headerView = createHeaderView();
		// Header and footer are added as non-selectable views before bindListeners calls
		// setAdapter. Older ListView versions require that order.
		if (headerView != null) {
			listView.addHeaderView(headerView, null, false);
		}
		View footerView = createFooterView();
		if (footerView != null) {
			listView.addFooterView(footerView, null, false);
			setFooterVisible(false);
		}
		// With an empty adapter this shows the full-screen loading view until the first result
		// arrives.
		updateState();
	}

	private void bindListeners(View view) {
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		emptyView.setOnClickListener(clickListener);
	}

	final void reload() {
		loadPage(1);
	}

	void loadPage(int newPage) {
		// Cleared even when a request is already running and this call is dropped.
		noMore = false;
		if (!loading) {
			loading = true;
			// page is set before the request, so a retry after failure asks for the same page.
			page = newPage;
			updateState();
			String newURL = url;
			if (pagingEnabled) {
				final int pageNum = 15;
				// The offset is only logged. For page 3 it is (3 - 1) * 15 = 30, and the URL gets
				// "&page=3&pagesize=15".
				final int offset = (newPage - 1) * pageNum;
				LogUtils.debug("HttpFragment", "page="+newPage+",offset="+offset+",pageNum="+pageNum);
				newURL = url+buildPageParams(newPage);
			}
			try {
				task = new NetworkRequestTask(getActivity(), parser);
				task.setListener(this);
				// The page number travels with the task, so onResult and subclasses can tell which
				// page came back.
				task.setData(newPage);
				RequestParams params = new RequestParams();
				params.put("url", newURL);
				params.put("httpmethod", "GET");
				RequestParams paramsArray[] = { params };
				task.execute(paramsArray);
			} catch (RejectedExecutionException e) {
				LogUtils.error("HttpFragment", e.getMessage());
				// A rejected request ends as a failed one, so the loading flag clears.
				onResult(new TaskResult(-1, task, null));
			}
		}
	}
	
	private String buildPageParams(int newPage) {
		StringBuilder paramString = new StringBuilder();
		// 15 must match the threshold in onScroll and the setPageSize call in onResult.
		final int pageNum = 15;
		paramString.append("&page=").append(newPage);
		paramString.append("&pagesize=").append(pageNum);
		return paramString.toString();
	}

	@Override
	public final void onResult(TaskResult taskResult) {
		loading = false;
		int newPage = (Integer) ((NetworkRequestTask) taskResult.task)
				.getData();
		if (taskResult.data != null) {
			page = newPage;
			adapter.setPageSize(15);
			showList();
			if (taskResult.data instanceof JsonDataList) {
				JsonDataList dataList = (JsonDataList) taskResult.data;
				// A null or empty page sets noMore, and scrolling stops asking for more until the
				// next loadPage.
				if (dataList.getList() == null || dataList.getList().size() <= 0) {
					noMore = true;
				}
			}
		} else {
			// Paging waits for the retry footer, which asks for this page again.
			noMore = true;
			showError();
		}
		// Ends any pull-to-refresh indicator whether the load succeeded or not.
		listView.onRefreshComplete();
		onTaskResult(taskResult);
	}

	public void onResume() {
		super.onResume();
		LogUtils.debug("HttpFragment", "onResume");
	}

	/**
	 * The footer and its child views are inflated once and cached in fields. Later calls reuse
	 * them and only reset the side padding from card_padding_h.
	 */
	protected View createFooterView() {
		if(footerView == null) {
			footerView = inflater.inflate(R.layout.listview_footer, null);
		}
		if (footerLayout == null) {
			footerLayout = (RelativeLayout) footerView
					.findViewById(R.id.rl_footview);
		}
		if (footerLoadingView == null) {
			footerLoadingView = footerView
					.findViewById(R.id.footer_loading_layout);
		}
		if (retryButton == null) {
			retryButton = footerView
					.findViewById(R.id.footer_page_retry_btn);
		}
		if (footerButton == null) {
			footerButton = (Button) footerView.findViewById(R.id.footer_click_btn);
		}
		if (footerBlankView == null) {
			footerBlankView = footerView
					.findViewById(R.id.footer_blank);
		}
		Resources res = getActivity().getResources();
		int padding = res.getDimensionPixelOffset(R.dimen.card_padding_h);
		footerView.setPadding(padding, 0, padding, 0);
		return footerView;
	}

	/**
	 * Shows the footer with only the spinner, and only when paging is enabled and the load is for
	 * a later page; both buttons stay hidden.
	 */
	private void showFooterLoading(boolean isPaging) {
		setFooterVisible(true);
		footerButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		if (pagingEnabled && isPaging) {
			footerLoadingView.setVisibility(View.VISIBLE);
		} else {
			footerLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * The retry button gets the click listener only while visible, and its listener is removed
	 * when hidden, so hidden taps cannot start a load.
	 */
	private void showFooterRetry(boolean isPaging) {
		setFooterVisible(true);
		footerButton.setVisibility(View.GONE);
		footerLoadingView.setVisibility(View.GONE);
		if (pagingEnabled && isPaging) {
			retryButton.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(clickListener);
		} else {
			retryButton.setVisibility(View.GONE);
			retryButton.setOnClickListener(null);
		}
	}

	/**
	 * Hook called by PageClickListener when footerButton is tapped; it does nothing by default.
	 */
	public void onFooterClick() {

	}

	private void setFooterVisible(boolean isVisible) {
		if (isVisible) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}
	}

	private void showError() {
		// With no items the empty view shows and the footer is hidden; otherwise the list stays with
		// the retry footer under it.
		if (adapter.isEmpty()) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			setFooterVisible(false);
		} else {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showFooterRetry(true);
		}
	}

	/**
	 * Runs when the views are built and when each load starts. An empty adapter gets the
	 * full-screen loading view. A filled one keeps the list and, for any page but 1, adds the
	 * footer spinner, so a page-1 refresh shows no spinner.
	 */
	private void updateState() {
		if (adapter.isEmpty()) {
			showLoadingState(false);
		} else {
			showList();
			if (page != 1) {
				showFooterLoading(true);
			}
		}
	}

	/**
	 * The argument controls only the footer. The loading view is always shown and the list hidden.
	 */
	private void showLoadingState(boolean isVisible) {
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		setFooterVisible(isVisible);
	}

	private void showList() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		setFooterVisible(false);
	}

	/**
	 * Does nothing before onCreateView has set rootView. A string that CommonUtils.isValidString
	 * rejects leaves the current URL in place, but page 1 still reloads.
	 */
	public void refresh(String newReqUrl) {
		LogUtils.debug("HttpFragment", "refrashTask,newReqUrl="+newReqUrl);
		if (rootView != null) {
			if (CommonUtils.isValidString(newReqUrl)) {
				url = newReqUrl;
			}
			reload();
		}
	}

}
