package com.lanvovio.app.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.adapter.ProductGridAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.ResponseParser;
import com.lanvovio.app.utils.CommonUtils;
import com.lanvovio.app.utils.HttpUtil;
import com.lanvovio.app.utils.LogUtils;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * One product grid loaded in pages of 20, using url as the request URL. Switches between the
 * loading, empty or failed, and content views.
 */
public class ProductGridTab implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultListener {
	
	public GridView gridView;
	
	protected LayoutInflater inflater;
	
	private ProductGridAdapter adapter;
	
	private NetworkRequestTask loader;
	
	private ResponseParser parser;
	
	private Activity activity ;
	
	private View rootView;
	
	private String url;
	
	private int currentPage = 0;
	
	private boolean loading = false;
	
	private boolean noMoreData = false;
	
	private boolean autoLoad = true;
	
	private boolean pagingEnabled = true;
	
	//附加视图
	private View loadingView;
	View emptyFailedView;
		
	/**
	 * autoLoad true loads page 1 at once; otherwise nothing loads until refresh. pagingEnabled
	 * false requests url unchanged and turns off loading on scroll.
	 */
	public ProductGridTab(Activity activity, String url, ResponseParser parser, boolean autoLoad, boolean pagingEnabled){
		this.activity = activity;
		this.url = url;
		this.parser = parser;
		this.autoLoad = autoLoad;
		this.pagingEnabled = pagingEnabled;
		
		// initViews must run before initAdapter, which uses the views. retryListener is already
		// set, because field initializers run before this body.
		initViews();
		initAdapter();
		
		if(autoLoad){
			loadPage(1);
		}
	}
	
	public View getRootView() {
		return rootView;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == SCROLL_STATE_IDLE){
			System.gc();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The next page loads only when the last item is visible, at least 20 items are present
		// and no result has marked the end. Offline, showFailed runs instead. The loading flag in
		// loadPage blocks repeats while a request is in flight.
		if(this.pagingEnabled && !this.noMoreData && (totalItemCount >= 20) && (firstVisibleItem + visibleItemCount == totalItemCount)){
			if(!HttpUtil.isNetworkAvailable(activity)){
				this.showFailed();
				return;
			}
			this.loadPage(this.currentPage + 1);
		}
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.tab_grid, null);
		gridView = (GridView) rootView.findViewById(R.id.grid);
		loadingView = rootView.findViewById(R.id.loading);
		emptyFailedView = rootView.findViewById(R.id.empty_failed);
	}
	
	private void initAdapter(){
		adapter = new ProductGridAdapter(activity);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		emptyFailedView.setOnClickListener(retryListener);
	}
	
	public void refresh() {
		// url is replaced by CommonUtils.appendLocation's result before reloading from page 1.
		this.url = CommonUtils.appendLocation(this.url);
		loadPage(1);
	}
	
	private void loadPage(int page){
		// noMoreData is cleared before the busy check, so even a call that returns early turns
		// scroll loading back on.
		this.noMoreData = false;
		
		// Only one request runs at a time; onResult clears the flag.
		if(this.loading) return;
		
		this.loading = true;
		this.currentPage = page;
		showLoading();
		
		String url = this.url;
		//只有采用本地分页时，才处理分页拼接
		if(pagingEnabled){
			// offset is only logged, e.g. page 3 gives 40. The URL gets "&page=3&pagesize=20"
			// appended, so url must already carry a query string.
			int offset = (page - 1)*20;
			LogUtils.debug("GridViewTab", "page="+page+",offset="+offset+",pageNum=20");
			url = this.url + buildPageParams(page) ;
		}
		
		try {
			loader = new NetworkRequestTask(activity, parser);
			loader.setListener(this);
			// The page number travels with the task and is read back in onResult.
			loader.setData(page);
			
			RequestParams params = new RequestParams();
			params.put("url", url);
			params.put("httpmethod", "GET");
			
			loader.execute(params);
		} catch (RejectedExecutionException e) {
			LogUtils.error("GridViewTab", e.getMessage());
			// A rejected request ends as a failed one, so the loading flag clears.
			onResult(new TaskResult(-1, loader, null));
		}
	}

	private String buildPageParams(int page){
		StringBuilder pageParams = new StringBuilder();
		pageParams.append("&page=").append(page);
		pageParams.append("&pagesize=").append(20);
		return pageParams.toString();
	}
	

	/**
	 * Clears loading first. With data, an empty list sets noMoreData and shows the empty message
	 * if nothing is displayed yet; page 1 replaces the items and later pages append. Without data,
	 * page 1 shows the failed view and later pages just stop paging.
	 */
	@Override
	public final void onResult(TaskResult result) {
		this.loading = false;

		int page = (Integer) ((NetworkRequestTask) result.task).getData();
		
		if (result.data != null) {
			this.showContent();
			
			this.currentPage = page;
			this.adapter.setPageSize(20);
			
			JsonDataList itemList = (JsonDataList) result.data;
			int pageCount = itemList.getTotal()/20;
			int total = itemList.getTotal();
			
			List items = itemList.getList();
			if ((items == null) || (items.size() == 0)){
				this.noMoreData = true;
				if (this.adapter.isEmpty()){
					showMessage("暂无相关试用产品");
					return;
				}
			}
			
			if (page == 1){
				adapter.setItems(items);
			}else{
				adapter.addItems(items);
			}
			
			this.adapter.setTotalCount(total);
			
			adapter.notifyDataSetChanged();

		} else if (page == 1){
			showFailed();
		}else{
			this.noMoreData = true;
			showContent();
		}
	}
	
	/**
	 * 显示空消息
	 */
	private void showMessage(String message) {
		// Shows the failed view with its text replaced by message.
		showFailed();
		TextView txtFail = (TextView)emptyFailedView.findViewById(R.id.tv_fail);
		txtFail.setText(message);
		emptyFailedView.findViewById(R.id.tv_fail);
	}
	
	/**
	 * 列表加载失败时的处理
	 */
	private void showFailed(){
		if(adapter.size() <= 0){
			loadingView.setVisibility(View.GONE);
			emptyFailedView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}else{
			loadingView.setVisibility(View.GONE);
			emptyFailedView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示加载中
	 */
	private void showLoading(){
		// When items are already shown, a page 1 load leaves the current views as they are, and
		// later pages keep the grid visible.
		if(adapter.size() <= 0){
			loadingView.setVisibility(View.VISIBLE);
			emptyFailedView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
		}else{
			if(currentPage != 1){
				showContent();
			}
		}
	}
	
	/**
	 * 显示列表
	 */
	private void showContent(){
		loadingView.setVisibility(View.GONE);
		emptyFailedView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 重试点击事件
	 */
	View.OnClickListener retryListener = new ProductGridTabRetryListener(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	
}
