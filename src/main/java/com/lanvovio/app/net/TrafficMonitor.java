/*
 * Keeps per-request traffic counts for the process in the one instance that start creates.
 * Construction reads the current network state and restores earlier counts from the disk cache
 * when the cache holds a HashMap. It then registers NetworkChangeReceiver for the enable, disable
 * and connectivity broadcasts and starts a daemon worker thread. HttpUtils feeds the monitor by
 * offering TrafficRecorder entries to recordQueue. The fields are package-private, and the monitor
 * is passed to the receiver, the worker and each recorder. getTrafficInfo creates the counters for
 * an id on first use, unless enabled is false.
 */
package com.lanvovio.app.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 流量统计：按网络类型累计每个请求和响应的字节数，保存在缓存文件中
 *
 */
public class TrafficMonitor {
    public static final String ACTION_DISABLE = "com.lanvovio.app.action.TRAFFIC_DISABLE";
    public static final String ACTION_ENABLE = "com.lanvovio.app.action.TRAFFIC_ENABLE";

    /**
     * Static, so the flag holds across instances.
     */
    static boolean enabled = true;

    /**
     * Replaced on every start call; getInstance returns null before the first one.
     */
    private static TrafficMonitor instance;

    final Context context;
    /**
     * Read once at construction; nothing in this class updates it afterwards.
     */
    HttpUtils.NetworkState networkState;
    boolean running;
    int recordCount;
    // saved after every second record, i.e. once per request and its response
    int saveThreshold = 1;
    final BlockingQueue<TrafficRecorder> recordQueue = new LinkedBlockingQueue<TrafficRecorder>();
    final ObjectDiskCache cache;
    // traffic id -> counts
    final HashMap<Integer, TrafficInfo> trafficData;

    @SuppressWarnings("unchecked")
    private TrafficMonitor(Context context) {
        this.context = context;
        networkState = HttpUtils.getNetworkState(context);
        cache = new ObjectDiskCache(context, "/traffic_data", 2);
        // Any other result, including null, starts an empty map. The cast is unchecked, so wrong
        // element types would show up only when the entries are used.
        Object data = cache.load();
        trafficData = data instanceof HashMap ? (HashMap<Integer, TrafficInfo>) data
                : new HashMap<Integer, TrafficInfo>();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DISABLE);
        filter.addAction(ACTION_ENABLE);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new NetworkChangeReceiver(this), filter);

        // Set before the worker starts; Thread.start makes this write visible to the new thread.
        running = true;
        Thread worker = new Thread(new TrafficMonitorWorker(this), "TrafficMonitor");
        // A daemon thread does not keep the JVM alive when the process exits.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Called once by the application; the monitor counts the requests HttpUtils makes from then on.
     */
    public static synchronized void start(Context context) {
        // Each call builds a new monitor with its own receiver and worker thread.
        instance = new TrafficMonitor(context);
    }

    /**
     * Synchronised together with start, so a caller sees a fully constructed instance.
     */
    static synchronized TrafficMonitor getInstance() {
        return instance;
    }

    /**
     * The counts for a traffic id, created on first use; null while monitoring is disabled.
     */
    TrafficInfo getTrafficInfo(int id) {
        if (!enabled) {
            return null;
        }
        TrafficInfo info = trafficData.get(id);
        if (info == null) {
            info = new TrafficInfo();
            trafficData.put(id, info);
        }
        return info;
    }

    /**
     * Bytes sent and received over wifi and mobile; index 1 counts the records made with isCache
     * true, index 0 the others.
     */
    static class TrafficInfo implements Serializable {
        /**
         * A fixed serialVersionUID keeps previously saved counts readable after recompilation, as
         * long as the fields stay compatible.
         */
        private static final long serialVersionUID = 4393540211870476529L;

        final long[] wifiSent = new long[2];
        final long[] wifiReceived = new long[2];
        final long[] mobileSent = new long[2];
        final long[] mobileReceived = new long[2];

        void addWifiSent(boolean isCache, long bytes) {
            // For example, addWifiSent(true, 512) adds 512 to wifiSent[1]; the same call with
            // isCache false adds it to wifiSent[0].
            wifiSent[isCache ? 1 : 0] += bytes;
        }

        void addWifiReceived(boolean isCache, long bytes) {
            wifiReceived[isCache ? 1 : 0] += bytes;
        }

        void addMobileSent(boolean isCache, long bytes) {
            mobileSent[isCache ? 1 : 0] += bytes;
        }

        void addMobileReceived(boolean isCache, long bytes) {
            mobileReceived[isCache ? 1 : 0] += bytes;
        }
    }
}
