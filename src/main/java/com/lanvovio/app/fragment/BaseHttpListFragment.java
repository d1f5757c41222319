/*
 * Base for grid fragments that fill a BaseDataAdapter from paged GET requests. onCreate calls
 * initRequest, which must set url and parser through setup or setupSinceId, then createAdapter;
 * onCreateView binds that adapter to the grid, and onViewCreated loads page 1 when
 * loadOnViewCreated is set. Scrolling to the end of a grid of at least 20 items asks for the next
 * page, by page number or by since_id. Each NetworkRequestTask carries its page number, and
 * onResult clears the loading flag, decides whether paging has ended and hands the data to
 * onDataLoaded.
 */
package com.lanvovio.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lanvovio.app.R;
import com.lanvovio.app.adapter.BaseDataAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.ResponseParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.HttpUtil;
import com.lanvovio.app.utils.LogUtils;

import java.util.concurrent.RejectedExecutionException;

public abstract class BaseHttpListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultListener {

	protected LayoutInflater inflater;
	public FrameLayout container;
	public GridView gridView;
	private BaseDataAdapter<?> adapter;
	private View loadingView;
	View emptyFailedView;

	private NetworkRequestTask loadTask;
	private String url;
	private ResponseParser parser;

	/**
	 * Page of the current request; a successful onResult resets it from the finished task's tag.
	 */
	private int page = 0;
	/**
	 * Keeps requests from overlapping: loadPage returns early while set, and onResult clears it on
	 * every outcome.
	 */
	private boolean loading = false;
	/**
	 * Set by onResult when no more pages are expected; stops onScroll from paging until the next
	 * loadPage.
	 */
	private boolean loadFinished = false;
	private boolean loadOnViewCreated = true;
	private boolean pageable = true;

	public boolean sinceIdMode = false;
	/**
	 * In since_id mode the id sent with the next request; onResult overwrites it from every
	 * JsonDataList response.
	 */
	private int maxId = 0;

	/**
	 * With pageable false the url is sent unchanged and scroll paging is off.
	 */
	public void setup(String url, ResponseParser parser,
			boolean loadOnViewCreated, boolean pageable) {
		this.url = url;
		this.parser = parser;
		this.loadOnViewCreated = loadOnViewCreated;
		this.pageable = pageable;
		this.sinceIdMode = false;
	}

	public void setupSinceId(String url, ResponseParser parser,
			boolean loadOnViewCreated, int maxId) {
		this.url = url;
		this.parser = parser;
		this.loadOnViewCreated = loadOnViewCreated;
		this.pageable = true;
		this.sinceIdMode = true;
		this.maxId = maxId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug("HttpFragment", "onCreate");

		// initRequest runs first so url and parser are set before any load, and the adapter must
		// exist before onCreateView binds it.
		initRequest();
		adapter = createAdapter();
	}

	@Override
	public void onDestroy() {
		LogUtils.debug("HttpFragment", "onDestroy");
		if (loadTask != null) {
			// Cancels the pending request and clears loading so the fragment is not left marked as
			// loading.
			loadTask.cancel(true);
			loading = false;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.debug("HttpFragment", "onCreateView");
		View v = inflater.inflate(R.layout.fragment_grid, container, false);
		// initViews must run before bindListeners, which uses the gridView and emptyFailedView
		// that initViews looks up.
		initViews(v);
		bindListeners(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.debug("HttpFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		if (loadOnViewCreated)
			loadPage(1);
	}

	@Override
	public void onDestroyView() {
		LogUtils.debug("HttpFragment", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug("HttpFragment", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			System.gc();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!pageable || loadFinished)
			return;

		// Grids shorter than one 20-item page never trigger paging.
		if (totalItemCount < 20) {
			return;
		}

		// load the next page once the last item is visible
		boolean loadNext = (firstVisibleItem + visibleItemCount == totalItemCount);
		// E.g. first 8, 12 visible, 20 total gives 8 + 12 == 20, so page + 1 is requested; a call
		// during a load is dropped by loadPage.
		if (loadNext) {
			// Offline at the list end goes to showFailedView instead of loading.
			if (!HttpUtil.isNetworkAvailable(getActivity())) {
				showFailedView();
				return;
			}
			loadPage(page + 1);
		}
	}

	public abstract void initRequest();

	private void initViews(View v) {
		inflater = LayoutInflater.from(getActivity());
		container = (FrameLayout) v.findViewById(R.id.container);
		gridView = (GridView) v.findViewById(R.id.grid);
		loadingView = v.findViewById(R.id.loading);
		emptyFailedView = v.findViewById(R.id.empty_failed);

		View header = createHeaderView();
		if (header != null) {
			container.addView(header, container.getLayoutParams());
		}

		showLoadingOrList();
	}

	public View createHeaderView() {
		return null;
	}

	private void bindListeners(View v) {
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		emptyFailedView.setOnClickListener(retryListener);
	}

	public abstract BaseDataAdapter<?> createAdapter();

	public void refresh() {
		// Re-applies CommonUtils.appendLocation to the stored url before reloading page 1; a
		// refresh during a running load is dropped by loadPage.
		url = CommonUtils.appendLocation(url);
		loadPage(1);
	}

	private void loadPage(int n) {
		// Cleared even when the next check returns early, so a dropped call still lets scrolling
		// page again.
		loadFinished = false;
		if (loading)
			return;
		loading = true;
		page = n;

		showLoadingOrList();

		String realUrl = url;
		if (pageable) {
			LogUtils.debug("HttpFragment", "page=" + n + ",offset="
					+ (n - 1) * 20 + ",pageNum=20");
			// E.g. n = 3 appends &page=3&pagesize=20 and logs offset 40; since_id mode appends
			// &since_id= with maxId and &count=20, ignoring n.
			realUrl = sinceIdMode ? url + sinceIdParam(maxId) : url
					+ pageParam(n);
		}

		try {
			loadTask = new NetworkRequestTask(getActivity(), parser);
			loadTask.setListener(this);
			// The page number rides on the task so onResult knows which page each response belongs
			// to.
			loadTask.setData(Integer.valueOf(n));
			RequestParams params = new RequestParams();
			params.put("url", realUrl);
			params.put("httpmethod", "GET");
			loadTask.execute(params);
		} catch (RejectedExecutionException e) {
			LogUtils.error("HttpFragment", e.getMessage());
			// A rejected request ends as a failed one, so the loading flag clears.
			onResult(new TaskResult(-1, loadTask, null));
		}
	}

	private String pageParam(int pageIndex) {
		StringBuilder sb = new StringBuilder();
		sb.append("&page=").append(pageIndex);
		sb.append("&pagesize=").append(20);
		return sb.toString();
	}

	private String sinceIdParam(int maxId) {
		StringBuilder sb = new StringBuilder();
		sb.append("&since_id=").append(maxId);
		sb.append("&count=").append(20);
		return sb.toString();
	}

	public abstract void onDataLoaded(TaskResult result);

	@Override
	public final void onResult(final TaskResult result) {
		// Cleared first so every outcome, including a rejected execute, lets the next load start.
		loading = false;

		if (result != null && result.data != null) {
			NetworkRequestTask task = (NetworkRequestTask) result.task;
			page = (Integer) task.getData();
			adapter.setPageSize(20);
			showList();

			if (result.data instanceof JsonDataList) {
				JsonDataList dl = (JsonDataList) result.data;
				// Rounded up: a total of 45 gives 3, so paging stops once page reaches 3. A
				// total of 0 never ends paging this way.
				int totalPage = (dl.getTotal() + 19) / 20;
				maxId = dl.getMaxId();
				LogUtils.info("HttpFragment", "MaxId=" + maxId);
				// since_id mode ends on a negative max id that comes with error code 0.
				if (sinceIdMode && maxId < 0
						&& dl.getErrorCode() == 0) {
					loadFinished = true;
				} else if (!sinceIdMode && dl.getTotal() > 0
						&& page >= totalPage) {
					loadFinished = true;
				}
			} else {
				// A result that is not a JsonDataList is taken as the whole data set, so no
				// further page is asked for.
				loadFinished = true;
			}

			LogUtils.info("HttpFragment", "mLoadFinished=" + loadFinished);

			onDataLoaded(result);
		} else {
			// A failed first page, or any failure while maxId is 0, shows the retry view; e.g.
			// page 3 failing with maxId 57 instead ends paging and keeps the grid.
			if (page == 1 || maxId == 0) {
				showFailedView();
			} else {
				loadFinished = true;
				showList();
			}
		}
	}

	/**
	 * Shows the retry view in place of the grid and the loading view; rows already loaded stay
	 * shown.
	 */
	private void showFailedView() {
		if (adapter.isEmpty()) {
			loadingView.setVisibility(View.GONE);
			emptyFailedView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			emptyFailedView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.debug("HttpFragment", "onResume");
	}

	private void showLoadingOrList() {
		// Non-empty with page 1, e.g. on refresh, leaves the views as they are, so the old rows
		// stay visible during the reload.
		if (adapter.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
			emptyFailedView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		} else if (page != 1) {
			showList();
		}
	}

	private void showList() {
		loadingView.setVisibility(View.GONE);
		emptyFailedView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
	}

	View.OnClickListener retryListener = new RetryClickListener(this);

}
