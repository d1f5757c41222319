/*
 * Builds a self-contained paged list of trial products, laid out the same way as the coupon tab:
 * one inflated layout holds a list, a loading view and an empty/failed view, and a ProductAdapter
 * fills the list from JSON pages fetched with GET through NetworkRequestTask. The constructor runs
 * initViews, setupList and, if autoLoad is set, loadPage(1). Reaching the bottom of the list calls
 * loadPage(page + 1), and the task reports back to onResult, which clears the loading flag, merges
 * the rows and picks the visible view. The page, loading and noMore fields link these steps and
 * gate new requests.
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
import com.lanvovio.app.adapter.ProductAdapter;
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
 * One instance serves as the list's scroll, item-click and request-result listener.
 */
public class GridTab implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ResultListener {
    private Activity activity;
    /**
     * Current page, 0 before the first load and 1-based after it; onScroll requests page + 1.
     */
    private int page = 0;
    /**
     * Guards against overlapping requests: loadPage sets it and returns early while it is set, and
     * onResult clears it.
     */
    private boolean loading = false;
    /**
     * Marks that no further pages should be fetched on scroll; set by an empty page or a failed
     * later page, and cleared by each loadPage call.
     */
    private boolean noMore = false;
    private boolean autoLoad = true;
    /**
     * False means the url is fetched unchanged, with no paging query, and scrolling never loads
     * more.
     */
    private boolean paged = true;
    private View rootView;
    public ListView listView;
    private ProductAdapter adapter;
    private ResponseParser parser;

    protected LayoutInflater inflater;

    private NetworkRequestTask loader;
    View emptyView;
    private View loadingView;

    /**
     * Tapping the empty/failed view calls reload through this listener.
     */
    View.OnClickListener retryListener = new GridTabClickListener(this);
    private String url;

    public GridTab(Activity activity, String url,
                   ResponseParser parser, boolean autoLoad, boolean paged) {
        this.activity = activity;
        this.url = url;
        this.parser = parser;
        this.autoLoad = autoLoad;
        this.paged = paged;

        // The views must exist before setupList wires the adapter and listeners onto them.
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
            // Requests a garbage collection whenever scrolling stops.
            System.gc();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the last item becomes visible
        if (paged && !noMore && totalItemCount >= 20) {
            // Example: with 40 rows and rows 33 to 39 on screen, 33 + 7 == 40 triggers the next
            // page; fewer than 20 rows in total never does.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!HttpUtil.isNetworkAvailable(activity)) {
                    // With no network, the retry view shows unless rows exist.
                    showEmpty();
                } else {
                    // Does nothing if a request is in flight, since loadPage returns while loading
                    // is set.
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
        // No parent is given, so the view is placed on screen only by whoever takes it from
        // getRootView.
        rootView = inflater.inflate(R.layout.tab_list, null);

        listView = (ListView) rootView.findViewById(R.id.list);
        loadingView = rootView.findViewById(R.id.loading);

        // Package-visible so GridTabClickListener can check that a tap came from this view.
        emptyView = rootView.findViewById(R.id.empty_failed);
    }

    private void setupList() {
        adapter = new ProductAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        emptyView.setOnClickListener(retryListener);
    }

    public void reload() {
        // Each reload replaces the stored url with the value CommonUtils.appendLocation returns
        // for it, and later pages build on that new url.
        url = CommonUtils.appendLocation(url);
        loadPage(1);
    }

    private void loadPage(int page) {
        // Cleared before the loading check, so it resets even when no request starts.
        noMore = false;
        if (loading) {
            return;
        }
        loading = true;
        // Stored first because showLoading reads it.
        this.page = page;
        showLoading();
        String reqUrl = url;
        if (paged) {
            int rows = 20;
            // Example: page 2 logs offset (2 - 1) * 20 = 20 and pageNum 20.
            LogUtils.debug("GridViewTab", "page=" + page + ",offset=" + (page - 1) * rows + ",pageNum=" + rows);
            StringBuilder sb = new StringBuilder();
            // Example: page 2 fetches url + "&page=2&pagesize=20", with the '&' joined directly
            // onto the base url.
            sb.append(url).append(buildPageQuery(page));
            reqUrl = sb.toString();
        }
        try {
            loader = new NetworkRequestTask(activity, parser);
            loader.setListener(this);
            // Tags the task with its page so onResult knows which page came back.
            loader.setData(page);
            RequestParams rp = new RequestParams();
            rp.put("url", reqUrl);
            rp.put("httpmethod", "GET");
            loader.execute(rp);
        } catch (RejectedExecutionException e) {
            // A rejected task ends as a failed one, so the loading flag clears.
            LogUtils.error("GridViewTab", e.getMessage());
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
        // Page tag set by loadPage; it must be an Integer for this cast.
        int page = (Integer) ((NetworkRequestTask) result.task).getData();
        if (result.data != null) {
            this.page = page;
            adapter.setPageSize(20);
            showList();
            JsonDataList pagedData = (JsonDataList) result.data;
            final int pageSize = 20;
            final int pageCount = pagedData.getTotal() / pageSize;

            // The response total, passed on to the adapter.
            int pageTotal = pagedData.getTotal();

            List rows = pagedData.getList();
            // An empty page ends paging; if nothing is listed yet, the empty view shows the
            // message and the method stops here.
            if (rows == null || rows.size() == 0) {
                noMore = true;
                if (adapter.isEmpty()) {
                    showEmptyMessage("暂无相关试用产品");
                    return;
                }
            }
            // Page 1 replaces the rows, with no scroll reset; later pages append.
            if (page == 1) {
                adapter.setItems(rows);
            } else {
                adapter.addItems(rows);
            }
            adapter.setTotalCount(pageTotal);
            adapter.notifyDataSetChanged();
        } else {
            // A first-page failure shows the retry view when no rows exist; a later-page failure
            // keeps the list and stops paging.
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
        // The text is written even if showEmpty left the empty view hidden because rows exist.
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_fail);
        tv.setText(msg);
    }

    private void showEmpty() {
        // Loaded rows keep the list on screen, so a failure never hides them.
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
        // With no rows, only the loading view shows.
        if (adapter.size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            // With rows present, a page 1 reload leaves the current views unchanged, while later
            // pages keep the list shown.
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
