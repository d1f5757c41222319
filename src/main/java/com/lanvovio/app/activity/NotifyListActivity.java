/*
 * Paged notification list. initData registers the request with a NotifyListParser, createAdapter
 * builds the NotifyListAdapter and keeps it, and onHttpResult merges each parsed page into that
 * adapter. The page number travels with the request as its data object, and decides whether a
 * result replaces the items or is appended to them.
 */
package com.lanvovio.app.activity;

import android.view.View;

import com.lanvovio.app.adapter.BaseListAdapter;
import com.lanvovio.app.adapter.NotifyListAdapter;
import com.lanvovio.app.http.NetworkRequestTask;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.model.JsonDataList;
import com.lanvovio.app.parser.NotifyListParser;

import java.util.ArrayList;

public class NotifyListActivity extends BaseHttpListActivity {

    private static final String TAG = "NotifyListActivity";

    private NotifyListAdapter notifyAdapter;

    @Override
    public void initData() {
        String url = "http://www.app-server.example/rest/api/freetry/list/?by=id&ord=desc&status=1&hidecontent=1";
        setRequest(url, new NotifyListParser(), true);
    }

    @Override
    public void onHttpResult(TaskResult result) {
        // A result without data leaves the list as it is.
        if (result.data != null) {
            JsonDataList dl = (JsonDataList)result.data;
            NetworkRequestTask request = (NetworkRequestTask) result.task;

            int total = dl.getTotal();
            ArrayList items = dl.getList();

            // The unboxing requires the task's data to be an Integer. Page 1 replaces the items
            // and scrolls back to the top; any other page is appended. For example, pages 1 then 2
            // show page 1's items followed by page 2's.
            int page = (Integer) request.getData();
            if (page == 1) {
                listView.setSelection(0);
                notifyAdapter.setItems(items);
            } else {
                notifyAdapter.addItems(items);
            }
            // The total is refreshed on every page, and notifyDataSetChanged runs after both
            // branches.
            notifyAdapter.setTotalCount(total);
            notifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BaseListAdapter<?> createAdapter() {
        notifyAdapter = new NotifyListAdapter(this);
        return notifyAdapter;
    }

}
