/*
 * Handles three broadcasts for TrafficMonitor. Two custom actions switch the static
 * TrafficMonitor.enabled flag off or on, and that flag is shared by every monitor. A connectivity
 * change refreshes the networkState field held on this receiver's monitor.
 */
package com.lanvovio.app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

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
        String action = intent.getAction();
        if (TrafficMonitor.ACTION_DISABLE.equals(action)) {
            TrafficMonitor.enabled = false;
        } else if (TrafficMonitor.ACTION_ENABLE.equals(action)) {
            TrafficMonitor.enabled = true;
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The state is read with the monitor's own context, not the broadcast's, and it
            // replaces the previous value; any other action is ignored.
            monitor.networkState = HttpUtils.getNetworkState(monitor.context);
        }
    }
}
