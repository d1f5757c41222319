/*
 * Inflates the notify-info layout as the content view and keeps its root in infoView, so
 * onHttpResult can look up child views in it. initData registers a single list request, parsed
 * with a BaseEntityListParser.
 */
package com.lanvovio.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvovio.app.R;
import com.lanvovio.app.http.TaskResult;
import com.lanvovio.app.parser.BaseEntityListParser;

public class NotifyInfoActivity extends BaseHttpActivity {

    private View infoView;

    @Override
    protected void onSwipeBack(int direction) {

    }

    @Override
    public void onHttpResult(TaskResult result) {
        if (touchLocked) {
            TextView evalue = (TextView) infoView.findViewById(R.id.tvDesc);
        }
    }

    @Override
    public View createContentView() {
        infoView = LayoutInflater.from(this).inflate(R.layout.activity_notifyinfo, null);
        return infoView;
    }

    @Override
    public void initData() {
        setRequest("http://www.app-server.example/rest/api/freetry/list/?by=id&ord=desc&status=1&hidecontent=1",
                new BaseEntityListParser());
    }
}
