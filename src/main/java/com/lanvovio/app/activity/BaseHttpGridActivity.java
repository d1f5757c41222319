/*
 * Base for a paged grid screen fed by GET requests. onCreate calls initData and createAdapter,
 * finds the views, binds the adapter and listeners, and requests page 1. This activity is the
 * task's ResultListener, so every response, including a rejected execution, goes through onResult,
 * which updates the paging state before handing the result to onHttpResult. A paged request
 * appends page and pagesize=15 to the url, and the next page is requested when the last cell
 * becomes visible. The loading flag allows one request at a time. The loading, empty and grid
 * views are switched according to whether the adapter already holds items.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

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
import com.lanvovio.app.views.TitleBar;

import java.util.concurrent.RejectedExecutionException;

public abstract class BaseHttpGridActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ResultListener {
    public TitleBar titleBar;
    private View rootView;
    public GridView gridView;
    private BaseDataAdapter<?> adapter;
    private View loadingView;
    View emptyView;

    protected LayoutInflater inflater;

    /**
     * 页面请求工作执行器。
     */
    private NetworkRequestTask httpTask;
    /**
     * 当前页码。
     */
    private int currentPage = 0;
    /**
     * 页面请求地址。
     */
    private String url;
    /**
     * 页面请求结果解析器。
     */
    private ResponseParser parser;

    /**
     * 页面请求发送接口。
     *
     * @param url    请求地址。
     * @param parser 页面请求结果解析器。
     * @param paged  是否分页请求。
     */
    public void setRequest(String url, ResponseParser parser, boolean paged) {
        this.url = url;
        this.parser = parser;
        this.paged = paged;
    }

    private final String TAG = "ItemInfoActivity";

    /**
     * 界面创建。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first so the BaseActivity fields are set before the subclass hooks run.
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        activity = this;
        setContentView(R.layout.activity_grid);
        onPreInit();
        initData();
        // The adapter must exist before findViews, because findViews calls showLoading, which
        // checks adapter.isEmpty.
        adapter = createAdapter();
        findViews();
        onViewsFound();
        bindListeners();
        loadFirstPage();
    }

    /**
     * 页面创建时最先调用。
     */
    public void onPreInit() {
    }

    public abstract void initData();

    public abstract BaseDataAdapter<?> createAdapter();

    public abstract void onHttpResult(TaskResult result);

    public void onViewsFound() {
    }

    private void loadFirstPage() {
        requestPage(1);
    }

    /**
     * 界面返回事件。
     *
     * @param requestCode 启动界面时传递过来的请求码。
     * @param resultCode  界面启动结果码。
     * @param data        界面启动结果的数据Intent对象。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 表格状态改变。
     *
     * @param view        当前视图。
     * @param scrollState 滚动状态。
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requests a garbage collection each time scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            System.gc();
        }
    }

    /**
     * 表格滚动。
     *
     * @param view             当前视图。
     * @param firstVisibleItem 第一个可见表格项位置。
     * @param visibleItemCount 可见表格项数量。
     * @param totalItemCount   表格项总数量。
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: totalItemCount 15, firstVisibleItem 5 and visibleItemCount 10 give 15 == 15, so
        // page currentPage + 1 is requested. A grid holding fewer than 15 items never pages.
        if (paged && !noMoreData && totalItemCount >= 15 && firstVisibleItem + visibleItemCount == totalItemCount) {
            // With no network, the empty or grid view is shown without sending a request.
            if (!HttpUtil.isNetworkAvailable(this)) {
                showEmpty();
            } else {
                requestPage(currentPage + 1);
            }
        }
    }

    /**
     * 寻找视图控件。
     */
    private void findViews() {
        inflater = LayoutInflater.from(this);
        rootView = findViewById(R.id.layout_root);
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        gridView = (GridView) findViewById(R.id.grid);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty_failed);
        // Sets the initial state, which is the loading view while the adapter is still empty.
        showLoading();
    }

    /**
     * 为视图控件绑定事件监听器。
     */
    private void bindListeners() {
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
        // The empty view doubles as a retry button through retryListener.
        emptyView.setOnClickListener(retryListener);
    }

    public void reload() {
        // The returned url replaces the stored one, so each reload starts from the url left by the
        // previous reload.
        url = CommonUtils.appendLocation(url);
        requestPage(1);
    }

    /**
     * 加载失败时的重试点击监听器。
     */
    View.OnClickListener retryListener = new BaseHttpGridClickListener(this);

    private boolean loading = false;
    private boolean noMoreData = false;
    private boolean paged = true;

    /**
     * 请求页面的服务器端数据。
     *
     * @param page 页码。
     */
    private void requestPage(int page) {
        // noMoreData is cleared even when a request is already running and this call returns
        // early.
        noMoreData = false;
        if (loading) {
            return;
        }
        // The flag and currentPage are set before any view change, because showLoading reads
        // currentPage.
        loading = true;
        currentPage = page;
        showLoading();

        String requestUrl = url;
        if (paged) {
            // Example: page 3 logs offset 30 with 15 items per page.
            LogUtils.debug(TAG, "page=" + page + ",offset=" + (page - 1) * 15 + ",pageNum=" + 15);
            // The query starts with "&", so the stored url is expected to carry its own "?"
            // already.
            requestUrl = url + buildPageQuery(page);
        }
        try {
            httpTask = new NetworkRequestTask(this, parser);
            httpTask.setListener(this);
            // The page number travels with the task and is read back in onResult.
            httpTask.setData(page);
            RequestParams params = new RequestParams();
            params.put("url", requestUrl);
            params.put("httpmethod", "GET");
            httpTask.execute(params);
        } catch (RejectedExecutionException e) {
            // Only a rejected execution is caught; it is logged and ends as a failed request.
            LogUtils.error(TAG, e.getMessage());
            // Builds a result with null data, which takes the failure branch of onResult.
            onResult(new TaskResult(-1, httpTask, null));
        }
    }

    /**
     * 构建分页查询参数。
     *
     * @param page 当前页码。
     */
    private String buildPageQuery(int page) {
        StringBuilder builder = new StringBuilder();
        // For page 2 the builder yields "&page=2&pagesize=15".
        builder.append("&page=").append(page);
        builder.append("&pagesize=").append(15);
        return builder.toString();
    }

    @Override
    public final void onResult(TaskResult result) {
        // Cleared first, so onHttpResult may start another request.
        loading = false;
        // The int stored by setData is read back as an Integer; this matches because setData is
        // always given the page number.
        int page = (Integer) ((NetworkRequestTask) result.task).getData();
        if (result.data != null) {
            currentPage = page;
            // The adapter is told the page size of 15 on every successful response.
            adapter.setPageSize(15);
            showContent();
            if (result.data instanceof JsonDataList) {
                JsonDataList data = (JsonDataList) result.data;
                // An empty or missing list marks the end, which stops onScroll paging until the
                // next requestPage clears the flag.
                if (data.getList() == null || data.getList().size() == 0) {
                    noMoreData = true;
                }
            }
        } else {
            // The failed page is asked for again by the next scroll.
            currentPage = page - 1;
            showEmpty();
        }
        // Called for successes and failures alike, after the view state has been updated.
        onHttpResult(result);
    }

    /**
     * 界面显示到前台。
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        // Cancels the in-flight page request before the activity is destroyed.
        if (httpTask != null) {
            httpTask.cancel(true);
        }
        super.onDestroy();
    }

    public void showFailure(String string) {
        showEmpty();
        // The text shows only when showEmpty chose the empty view, which happens when the adapter
        // has no items.
        TextView tv_fail = (TextView) emptyView.findViewById(R.id.tv_fail);
        tv_fail.setText(string);
    }

    /**
     * 显示查询为空或加载失败视图。
     */
    private void showEmpty() {
        // With items already present, a failure keeps the grid on screen instead of replacing it.
        if (adapter.isEmpty()) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载中视图。
     */
    private void showLoading() {
        // When items exist and currentPage is 1, as after reload, the views are left as they are.
        if (adapter.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else if (currentPage != 1) {
            showContent();
        }
    }

    /**
     * 显示内容视图。
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * 列表项单击事件。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onSwipeBack(int direction) {
    }

    /**
     * 页面环境。
     */
    private Activity activity;
}
