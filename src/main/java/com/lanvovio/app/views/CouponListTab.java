/*
 * Builds a self-contained paged list of coupons: it inflates one layout holding a list, a loading
 * view and an empty/failed view, fetches JSON pages with GET requests through NetworkRequestTask,
 * and fills a CouponListAdapter. The constructor runs initViews, then setupList, then loadPage(1)
 * if autoLoad is set. Scrolling to the bottom calls loadPage(page + 1), and the task calls back
 * onResult, which clears the loading flag, updates the adapter and picks which of the three views
 * shows. The page, loading and noMore fields are shared between these steps and decide whether
 * another request may start.
 */
package com.lanvovio.app.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.adapter.CouponListAdapter;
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
 * Acts as its own scroll, item-click and request-result listener, so a single instance drives the
 * whole list.
 */
public class CouponListTab implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ResultListener {
    private Activity activity;
    /**
     * Page last requested or loaded; 0 until the first load, then 1-based, and onScroll asks for
     * page + 1.
     */
    private int page = 0;
    /**
     * True from loadPage until onResult; while it is set, further loadPage calls return without a
     * request, so only one page request runs at a time.
     */
    private boolean loading = false;
    /**
     * Set when a page comes back empty, or when a page after the first fails; it stops onScroll
     * from asking for more until the next loadPage call resets it.
     */
    private boolean noMore = false;
    private boolean autoLoad = true;
    /**
     * When false, the url is requested exactly as given, with no page query, and onScroll never
     * loads more.
     */
    private boolean paged = true;
    private View rootView;
    public ListView listView;
    private CouponListAdapter adapter;
    private ResponseParser parser;

    protected LayoutInflater inflater;

    private NetworkRequestTask loader;
    View emptyView;
    private View loadingView;

    /**
     * Retry handler for the empty/failed view; tapping that view calls reload.
     */
    View.OnClickListener retryListener = new EmptyClickListener(this);
    private String url;

    public CouponListTab(Activity activity, String url,
                         ResponseParser parser, boolean autoLoad, boolean paged) {
        this.activity = activity;
        this.url = url;
        this.parser = parser;
        this.autoLoad = autoLoad;
        this.paged = paged;

        // initViews must run first, because setupList attaches the adapter and listeners to the
        // views it finds.
        initViews();
        setupList();

        if (autoLoad) {
            loadPage(1);
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Asks the runtime for a garbage collection each time scrolling comes to rest.
            System.gc();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the last item becomes visible
        if (paged && !noMore && totalItemCount >= 20) {
            // Example: with 20 rows and rows 14 to 19 visible, 14 + 6 == 20, so the bottom is
            // reached; the 20-row floor means a first page shorter than a full page never asks for
            // more.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!HttpUtil.isNetworkAvailable(activity)) {
                    // With no network, the retry view replaces the list unless rows are already
                    // loaded.
                    showEmpty();
                } else {
                    // Ignored while a request is still running, because loadPage checks the
                    // loading flag.
                    loadPage(page + 1);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    private void initViews() {
        inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the view reaches the screen only through whoever takes it
        // from getRootView.
        rootView = inflater.inflate(R.layout.tab_list, null);

        listView = (ListView) rootView.findViewById(R.id.list);
        loadingView = rootView.findViewById(R.id.loading);

        // Left package-visible so EmptyClickListener can compare the tapped view against it.
        emptyView = rootView.findViewById(R.id.empty_failed);
    }

    private void setupList() {
        adapter = new CouponListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        emptyView.setOnClickListener(retryListener);
    }

    public void reload() {
        // The url goes through CommonUtils.appendLocation on every reload, and the result replaces
        // the stored base url that later pages build on.
        url = CommonUtils.appendLocation(url);
        loadPage(1);
    }

    private void loadPage(int page) {
        // noMore is cleared even when the call then returns early because a load is still running.
        noMore = false;
        if (loading) {
            return;
        }
        loading = true;
        // Set before showLoading, which reads it to choose the views.
        this.page = page;
        showLoading();
        String reqUrl = url;
        if (paged) {
            int rows = 20;
            // Example: page 3 logs offset (3 - 1) * 20 = 40 and pageNum 20.
            LogUtils.debug("MyCouponTab", "page=" + page + ",offset=" + (page - 1) * rows + ",pageNum=" + rows);
            StringBuilder sb = new StringBuilder();
            // Example: page 3 requests url + "&page=3&pagesize=20"; the leading '&' is joined
            // straight onto the base url.
            sb.append(url).append(buildPageQuery(page));
            reqUrl = sb.toString();
        }
        try {
            loader = new NetworkRequestTask(activity, parser);
            loader.setListener(this);
            // The page number rides on the task, so onResult can read it back and know which page
            // the answer belongs to.
            loader.setData(page);
            RequestParams rp = new RequestParams();
            rp.put("url", reqUrl);
            rp.put("httpmethod", "GET");
            loader.execute(rp);
        } catch (RejectedExecutionException e) {
            // A rejected task ends as a failed one, so the loading flag clears.
            LogUtils.error("MyCouponTab", e.getMessage());
            onResult(new TaskResult(-1, loader, null));
        }
    }

    private String buildPageQuery(int page) {
        StringBuilder pageStr = new StringBuilder();
        pageStr.append("&page=").append(page);
        pageStr.append("&pagesize=").append(20);
        return pageStr.toString();
    }

    @Override
    public final void onResult(TaskResult result) {
        loading = false;
        // Reads back the page stored by loadPage; the cast requires it to be an Integer.
        int page = (Integer) ((NetworkRequestTask) result.task).getData();
        if (result.data != null) {
            showList();
            this.page = page;
            adapter.setPageSize(20);
            JsonDataList pagedData = (JsonDataList) result.data;
            final int pageSize = 20;
            final int pageCount = pagedData.getTotal() / pageSize;

            // The total from the response, handed to the adapter below.
            int pageTotal = pagedData.getTotal();

            List rows = pagedData.getList();
            // An empty page marks the end of the data; with nothing shown yet, the empty view
            // shows the message and the method returns before touching the adapter.
            if (rows == null || rows.size() == 0) {
                noMore = true;
                if (adapter.isEmpty()) {
                    showEmptyMessage("暂无相关礼券");
                    return;
                }
            }
            // Page 1 replaces the rows and scrolls back to the top, as after a reload; later pages
            // append their rows.
            if (page == 1) {
                listView.setSelection(0);
                adapter.setItems(rows);
            } else {
                adapter.addItems(rows);
            }
            adapter.setTotalCount(pageTotal);
            adapter.notifyDataSetChanged();
        } else {
            // A failed first page shows the retry view when no rows are loaded; a failed later
            // page keeps the list and stops further page requests.
            if (page == 1) {
                showEmpty();
            } else {
                noMore = true;
                showList();
            }
        }
    }

    private void showEmptyMessage(String msg) {
        showEmpty();
        // showEmpty has already decided visibility, so the text is set even when rows exist and
        // the empty view stays hidden.
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_fail);
        tv.setText(msg);
    }

    private void showEmpty() {
        // With rows already loaded the list stays visible, so a failure never hides them.
        if (adapter.size() <= 0) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        // A load with no rows shown displays only the loading view.
        if (adapter.size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            // Reloading page 1 with rows present leaves the views as they are; a later page keeps
            // the list visible while it loads.
            if (page != 1) {
                showList();
            }
        }
    }

    private void showList() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public String toString() {
        return "tab" + ":reqUrl=" + url;
    }

}
