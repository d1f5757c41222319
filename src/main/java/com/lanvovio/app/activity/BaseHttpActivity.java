/*
 * Base for a screen backed by one GET request. The final onCreate runs the BaseActivity setup and
 * inflates activity_http, then calls onPreInit, initData, findViews (which places
 * createContentView into the container), onTitleBarCreated and the retry binding, and finally
 * requestData. setRequest therefore has to be called in onPreInit or initData, because requestData
 * reads url and parser when it builds the task. The three show methods switch between the loading
 * view, the failure view and the content container, keeping exactly one of them visible.
 * requestData, showFailed, showContent and loading are package-private, so same-package classes
 * such as the listeners built here can reach them.
 */
package com.lanvovio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvovio.app.R;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.RequestParams;
import com.lanvovio.app.http.ResultListener;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.parser.ResponseParser;
import com.lanvovio.app.utils.LogUtils;
import com.lanvovio.app.views.TitleBar;

/**
 * 拥有一个网络请求的内容页面。
 */
public abstract class BaseHttpActivity extends BaseActivity {
    private TitleBar titleBar;
    /**
     * 内容框。
     */
    private FrameLayout container;
    /**
     * 加载中视图。
     */
    private View loadingView;
    /**
     * 加载失败视图。
     */
    private View emptyView;

    /**
     * 页面请求工作执行器。
     */
    private NetworkRequestTask httpTask;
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
     */
    public void setRequest(String url, ResponseParser parser) {
        this.url = url;
        this.parser = parser;
    }

    /**
     * 页面创建时最先调用。
     */
    public void onPreInit() {
    }

    /**
     * 在该方法中处理请求结果。
     *
     * @param result 请求结果。
     */
    public abstract void onHttpResult(TaskResult result);

    /**
     * 在该方法中返回内容布局。
     */
    public abstract View createContentView();

    /**
     * 标题栏创建完成时调用。
     */
    public void onTitleBarCreated(TitleBar titleBar) {
    }

    private final String TAG = "ItemInfoActivity";

    /**
     * 界面创建。
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super runs first so pageTitle and the touch thresholds are ready before the subclass
        // hooks run.
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        activity = this;
        setContentView(R.layout.activity_http);
        // Order matters: the hooks run before findViews, so createContentView can use whatever
        // initData prepared, and loadData needs the views that findViews found.
        onPreInit();
        initData();
        findViews();
        onTitleBarCreated(titleBar);
        bindRetryListener();
        loadData();
    }

    /**
     * 加载页面数据。
     */
    private void loadData() {
        requestData();
    }

    public abstract void initData();

    /**
     * 绑定重试按钮点击事件。
     */
    private void bindRetryListener() {
        // The failure view itself is the retry target; the listener receives this activity.
        emptyView.setOnClickListener(new BaseHttpRefreshListener(this));
    }

    /**
     * 寻找视图控件。
     */
    private void findViews() {
        container = (FrameLayout) findViewById(R.id.container);
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty_failed);

        // Clears whatever the layout placed in the container, so the subclass content is its only
        // child.
        container.removeAllViews();
        container.addView(createContentView());
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        if (httpTask != null) {
            // Cancels an in-flight request so that its result does not arrive after the activity
            // is destroyed.
            httpTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 请求结果监听器。
     */
    ResultListener callback = new BaseHttpTaskListener(this);

    /**
     * Guards against a second request while one is running. requestData sets it, and its catch
     * block clears it.
     */
    boolean loading = false;

    /**
     * 请求页面的服务器端数据。
     */
    final void requestData() {
        if (loading) {
            return;
        }
        try {
            if (httpTask != null) {
                // Any earlier task is cancelled before it is replaced, so only the newest task is
                // kept in httpTask.
                httpTask.cancel(true);
            }
            httpTask = new NetworkRequestTask(activity, parser);
            httpTask.setListener(callback);
            // Tags the task with 1, which plays the role of the page number used by the paged base
            // classes.
            httpTask.setData(1);
            RequestParams params = new RequestParams();
            params.put("url", url);
            params.put("httpmethod", "GET");
            httpTask.setParams(params);
            httpTask.execute(params);
            // Set only after execute() returns; if execute throws, loading stays false and the failure
            // view is shown.
            loading = true;
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            showFailed();
        }
    }

    /**
     * 显示加载失败视图。
     */
    final void showFailed() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    /**
     * 显示加载中视图。
     */
    private void showLoading() {
        // Hides both the failure view and the content while a request is running.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    /**
     * 显示内容视图。
     */
    final void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Swipe-back does nothing on these screens unless a subclass overrides it.
     */
    @Override
    protected void onSwipeBack(int direction) {
    }

    /**
     * 页面环境。
     */
    private Activity activity;

}
