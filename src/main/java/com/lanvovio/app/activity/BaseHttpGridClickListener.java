/*
 * Click handler for a grid screen that reloads only when the failure view is tapped; clicks on any
 * other view do nothing.
 */
package com.lanvovio.app.activity;

import android.view.View;

class BaseHttpGridClickListener implements View.OnClickListener {
    final BaseHttpGridActivity activity;

    BaseHttpGridClickListener(BaseHttpGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 只有失败视图触发重新加载。
        if (v == activity.emptyView) {
            activity.reload();
        }
    }
}
