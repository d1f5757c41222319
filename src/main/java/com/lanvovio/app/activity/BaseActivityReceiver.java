/*
 * Routes three app broadcasts to the matching BaseActivity callback by action string; any other
 * action is ignored.
 */
package com.lanvovio.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 申请成功、登录成功、资料变更广播分发到页面。
 */
class BaseActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BaseActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lanvovio.app.broadcast_apply_succ".equals(action)) {
            // The "id" extra is passed on as is, so it is null when the sender left it out.
            activity.onApplySucceeded(intent.getStringExtra("id"));
        } else if ("com.lanvovio.app.broadcast_login_succ".equals(action)) {
            activity.onLoginSucceeded();
        } else if ("com.lanvovio.app.broadcast_profile_change".equals(action)) {
            activity.onProfileChanged();
        }
    }
}
