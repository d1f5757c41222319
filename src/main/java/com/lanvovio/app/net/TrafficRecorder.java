package com.lanvovio.app.net;

import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 流量记录器
 *
 */
class TrafficRecorder implements Runnable {
    public TrafficRecorder(TrafficMonitor monitor, int trafficId, HttpUriRequest request, HttpUtils.NetworkState networkState, boolean flag) {
        this.monitor = monitor;
        this.trafficId = trafficId;
        requestRef = new WeakReference(request);
        this.networkState = networkState;
        this.flag = flag;
    }

    public TrafficRecorder(TrafficMonitor monitor, int trafficId, HttpResponse response, HttpUtils.NetworkState networkState, boolean flag) {
        this.monitor = monitor;
        this.trafficId = trafficId;
        responseRef = new WeakReference(response);
        this.networkState = networkState;
        this.flag = flag;
    }

    public void run() {
        if (requestRef != null) {
            HttpUriRequest request = (HttpUriRequest) requestRef.get();
            if (request != null) {
                recordRequest(request);
            }
        }
        if (responseRef != null) {
            HttpResponse response = (HttpResponse) responseRef.get();
            if (response != null) {
                recordResponse(response);
            }
        }
    }

    private void recordRequest(HttpUriRequest request) {
        TrafficMonitor.TrafficInfo info = TrafficMonitor.getTrafficInfo(monitor, trafficId);
        if (info != null) {
            long total = 0L + request.getRequestLine().toString().getBytes().length;
            Header allHeaders[] = request.getAllHeaders();
            if (allHeaders != null) {
                Header headers[];
                int count = (headers = allHeaders).length;
                int i = 0;
                while (i < count) {
                    Header header = headers[i];
                    total += header.getName().getBytes().length;
                    String value = header.getValue();
                    if (value != null) {
                        total += value.getBytes().length;
                    }
                    i++;
                }
            }
            if (request instanceof HttpPost) {
                HttpEntity entity = ((HttpPost) request).getEntity();
                if (entity != null) {
                    total += entity.getContentLength();
                }
            }
            if (networkState == HttpUtils.NetworkState.WIFI) {
                info.addWifiSent(flag, total);
            } else if (networkState == HttpUtils.NetworkState.MOBILE) {
                info.addMobileSent(flag, total);
            }
        }
    }

    private void recordResponse(HttpResponse response) {
        TrafficMonitor.TrafficInfo info = TrafficMonitor.getTrafficInfo(monitor, trafficId);
        if (info != null) {
            long total = 0L + response.getStatusLine().toString().getBytes().length;
            Header allHeaders[] = response.getAllHeaders();
            if (allHeaders != null) {
                Header headers[];
                int count = (headers = allHeaders).length;
                int i = 0;
                while (i < count) {
                    Header header = headers[i];
                    total += header.getName().getBytes().length;
                    String value = header.getValue();
                    if (value != null) {
                        total += value.getBytes().length;
                    }
                    i++;
                }
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                total += entity.getContentLength();
            }
            if (networkState == HttpUtils.NetworkState.WIFI) {
                info.addWifiReceived(flag, total);
            } else if (networkState == HttpUtils.NetworkState.MOBILE) {
                info.addMobileReceived(flag, total);
            }
        }
    }

    final TrafficMonitor monitor;
    private int trafficId;
    private WeakReference requestRef;
    private WeakReference responseRef;
    private HttpUtils.NetworkState networkState;
    private boolean flag;
}
