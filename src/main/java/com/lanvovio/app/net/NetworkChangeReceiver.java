package com.lanvovio.app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器，负责网络状态监听
 *
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final TrafficMonitor monitor;

    NetworkChangeReceiver(TrafficMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (TrafficMonitor.ACTION_DISABLE.equals(s)) {
            TrafficMonitor.enabled = false;
        } else if (TrafficMonitor.ACTION_ENABLE.equals(s)) {
            TrafficMonitor.enabled = true;
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(s)) {
            monitor.networkState = HttpUtils.getNetworkState(monitor.context);
        }
    }
}
