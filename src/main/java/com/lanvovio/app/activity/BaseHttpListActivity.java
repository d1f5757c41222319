/*
 * Base for a paged list screen built on PullListView, with an optional header and a footer that
 * shows page-loading and retry states. onCreate calls initData and createAdapter, finds the views,
 * adds the header and footer, binds the adapter and listeners, and requests page 1. Every response
 * comes to onResult, which updates the paging state, ends the pull refresh and then hands the
 * result to onHttpResult. Paged requests append page and pagesize=15, and the next page is
 * requested when the last row becomes visible, one request at a time. An empty adapter uses the
 * full-screen loading and failure views; a filled one keeps the list and uses the footer instead.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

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
import com.lanvovio.app.views.TitleBar;

import java.util.concurrent.RejectedExecutionException;

/**
 * 拥有一个网络请求的内容列表页面。
 */
public abstract class BaseHttpListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ResultListener {
    public TitleBar titleBar;
    private View rootView;
    /**
     * Pull-to-refresh list; onResult calls its onRefreshComplete after every response.
     */
    public PullListView listView;
    private BaseListAdapter<?> adapter;
    private View loadingView;
    View emptyView;
    private View footerView;
    private RelativeLayout footerLayout;
    /**
     * Package-private like footerRetryButton, so classes in this package can reach the footer
     * controls.
     */
    Button footerClickButton;
    View footerRetryButton;
    private View footerLoadingView;
    private View footerBlankView;

    protected LayoutInflater inflater;

    /**
     * 页面请求工作执行器。
     */
    private NetworkRequestTask httpTask;
    /**
     * 页面请求页码。
     */
    int currentPage = 0;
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
        setContentView(R.layout.activity_list);
        onPreInit();
        initData();
        // The adapter must exist before findViews, because findViews ends with showLoading, which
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

    public abstract BaseListAdapter<?> createAdapter();

    public abstract void onHttpResult(TaskResult result);

    private void onViewsFound() {
    }

    /**
     * May return null, in which case no header is added.
     */
    public abstract View createHeaderView();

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
     * 列表状态改变。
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
     * 列表滚动。
     *
     * @param view             当前视图。
     * @param firstVisibleItem 第一个可见列表项位置。
     * @param visibleItemCount 可见列表项数量。
     * @param totalItemCount   列表项总数量。
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: totalItemCount 15, firstVisibleItem 3 and visibleItemCount 12 give 15 == 15, so
        // page currentPage + 1 is requested. Fewer than 15 rows never page, and the added header
        // and footer count toward totalItemCount.
        if (paged && !noMoreData && totalItemCount >= 15 && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (!HttpUtil.isNetworkAvailable(this)) {
                // With no network, the failure state is shown without sending a request: the empty
                // view if there are no rows, otherwise the footer retry.
                showFailed();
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
        listView = (PullListView) findViewById(R.id.list);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty_failed);

        View header = createHeaderView();
        if (header != null) {
            // A header added as not selectable does not respond to item clicks.
            listView.addHeaderView(header, null, false);
        }

        View footer = createFooterView();
        if (footer != null) {
            listView.addFooterView(footer, null, false);
            // The footer is added to the list once and hidden until a paging state needs it.
            setFooterVisible(false);
        }
        showLoading();
    }

    /**
     * 为视图控件绑定事件监听器。
     */
    private void bindListeners() {
        // The adapter is set after the header and footer have been added.
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // The same retryListener is later bound to the footer retry button.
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
    View.OnClickListener retryListener = new BaseHttpListClickListener(this);

    private boolean loading = false;
    private boolean noMoreData = false;
    private boolean paged = true;

    /**
     * 请求页面的服务器端数据。
     *
     * @param page 页码。
     */
    void requestPage(int page) {
        // noMoreData is cleared even when a request is already running and this call returns
        // early.
        noMoreData = false;
        if (loading) {
            return;
        }
        loading = true;
        // Set before showLoading, which picks the footer spinner only when currentPage is not 1.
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
            adapter.setPageSize(15);
            // On success the footer is hidden again, since showContent sets it to GONE.
            showContent();
            if (result.data instanceof JsonDataList) {
                JsonDataList data = (JsonDataList) result.data;
                // An empty or missing list stops onScroll paging until the next requestPage clears
                // the flag.
                if (data.getList() == null || data.getList().size() <= 0) {
                    noMoreData = true;
                }
            }
        } else {
            // Paging waits for the footer retry, which asks for this page again.
            noMoreData = true;
            showFailed();
        }
        // Ends the pull-refresh state on success and failure alike.
        listView.onRefreshComplete();
        // Called for every outcome, after the views have been updated.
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
        if (httpTask != null) {
            // Cancels the in-flight page request before the activity is destroyed.
            httpTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 创建列表尾部视图。
     *
     * @return 列表尾部视图对象。
     */
    protected View createFooterView() {
        // Each footer part is looked up only once, so repeated calls return the same footerView
        // with its cached children.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.listview_footer, null);
        }
        if (footerLayout == null) {
            footerLayout = (RelativeLayout) footerView.findViewById(R.id.rl_footview);
        }
        if (footerLoadingView == null) {
            footerLoadingView = footerView.findViewById(R.id.footer_loading_layout);
        }
        if (footerRetryButton == null) {
            footerRetryButton = footerView.findViewById(R.id.footer_page_retry_btn);
        }
        if (footerClickButton == null) {
            footerClickButton = (Button) footerView.findViewById(R.id.footer_click_btn);
        }
        if (footerBlankView == null) {
            footerBlankView = footerView.findViewById(R.id.footer_blank);
        }
        // Horizontal padding equal to the card padding; no vertical padding.
        int padding = getResources().getDimensionPixelOffset(R.dimen.card_padding_h);
        footerView.setPadding(padding, 0, padding, 0);
        return footerView;
    }

    /**
     * 显示列表尾部加载视图。
     *
     * @param show 是否显示加载中。
     */
    private void showFooterLoading(boolean show) {
        // The footer layout is made visible first; only its loading part depends on the arguments.
        setFooterVisible(true);
        footerClickButton.setVisibility(View.GONE);
        footerRetryButton.setVisibility(View.GONE);
        // In an unpaged list the footer is visible but shows none of its three parts.
        if (paged && show) {
            footerLoadingView.setVisibility(View.VISIBLE);
        } else {
            footerLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示列表尾部重试视图。
     *
     * @param show 是否显示重试按钮。
     */
    private void showFooterRetry(boolean show) {
        setFooterVisible(true);
        footerClickButton.setVisibility(View.GONE);
        footerLoadingView.setVisibility(View.GONE);
        // The retry button gets the same listener as the empty view, and the listener is removed
        // whenever the button is hidden.
        if (paged && show) {
            footerRetryButton.setVisibility(View.VISIBLE);
            footerRetryButton.setOnClickListener(retryListener);
        } else {
            footerRetryButton.setVisibility(View.GONE);
            footerRetryButton.setOnClickListener(null);
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onFooterButtonClick() {
    }

    /**
     * 设置列表尾部视图可见性。
     *
     * @param visible 尾部视图是否可见。
     */
    private void setFooterVisible(boolean visible) {
        if (visible) {
            // Visibility is applied to the inner footer layout, while the footer view itself stays
            // attached to the list.
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示查询为空或加载失败视图。
     */
    private void showFailed() {
        // With rows already loaded, the list stays and its footer shows the retry button.
        if (adapter.isEmpty()) {
            // With no rows, the full-screen failure view replaces the list and the footer is
            // hidden.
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
     * 显示加载中视图。
     */
    private void showLoading() {
        // With no rows, only the full-screen loading view is shown.
        if (adapter.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            setFooterVisible(false);
        } else if (currentPage != 1) {
            showContent();
            // The footer spinner marks a next-page load beneath the rows already shown.
            showFooterLoading(true);
        }
    }

    /**
     * 显示内容视图。
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Showing content always hides the footer, so its loading or retry state never lingers
        // after a success.
        setFooterVisible(false);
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
