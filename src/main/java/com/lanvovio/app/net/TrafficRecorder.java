/*
 * Estimates the bytes of one HTTP request or one response and adds them to the TrafficInfo that
 * the monitor holds under trafficId. Each instance is built with either a request or a response,
 * so run records at most one side. The total goes to the wifi or mobile counters according to the
 * network state captured at construction, and isCache is passed through to those counters.
 */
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
    public TrafficRecorder(TrafficMonitor monitor, int trafficId, HttpUriRequest request, HttpUtils.NetworkState networkState, boolean isCache) {
        this.monitor = monitor;
        this.trafficId = trafficId;
        // Only a weak reference is kept, so a queued recorder does not keep the request reachable.
        // If the request is collected before run, nothing is recorded.
        requestRef = new WeakReference<HttpUriRequest>(request);
        this.networkState = networkState;
        this.isCache = isCache;
    }

    public TrafficRecorder(TrafficMonitor monitor, int trafficId, HttpResponse response, HttpUtils.NetworkState networkState, boolean isCache) {
        this.monitor = monitor;
        this.trafficId = trafficId;
        responseRef = new WeakReference<HttpResponse>(response);
        this.networkState = networkState;
        this.isCache = isCache;
    }

    public void run() {
        if (requestRef != null) {
            HttpUriRequest request = requestRef.get();
            if (request != null) {
                recordRequest(request);
            }
        }
        if (responseRef != null) {
            HttpResponse response = responseRef.get();
            if (response != null) {
                recordResponse(response);
            }
        }
    }

    private void recordRequest(HttpUriRequest request) {
        TrafficMonitor.TrafficInfo info = monitor.getTrafficInfo(trafficId);
        // A null TrafficInfo for trafficId means nothing is counted.
        if (info != null) {
            // Counts the request line plus each header's name and value bytes in the platform
            // default charset, leaving out the ": " separators and line ends. For example, "GET /a
            // HTTP/1.1" (15 bytes) with the header Host: x (4 + 1 bytes) totals 20.
            long total = request.getRequestLine().toString().getBytes().length;
            Header allHeaders[] = request.getAllHeaders();
            if (allHeaders != null) {
                int count = allHeaders.length;
                int i = 0;
                while (i < count) {
                    Header header = allHeaders[i];
                    total += header.getName().getBytes().length;
                    String value = header.getValue();
                    if (value != null) {
                        total += value.getBytes().length;
                    }
                    i++;
                }
            }
            // Only a POST's entity length is added; other request types are counted by their line
            // and headers alone.
            if (request instanceof HttpPost) {
                HttpEntity entity = ((HttpPost) request).getEntity();
                if (entity != null) {
                    total += entity.getContentLength();
                }
            }
            // Any state other than WIFI or MOBILE, including null, drops the computed total.
            if (networkState == HttpUtils.NetworkState.WIFI) {
                info.addWifiSent(isCache, total);
            } else if (networkState == HttpUtils.NetworkState.MOBILE) {
                info.addMobileSent(isCache, total);
            }
        }
    }

    private void recordResponse(HttpResponse response) {
        TrafficMonitor.TrafficInfo info = monitor.getTrafficInfo(trafficId);
        if (info != null) {
            // Uses the same tally as for a request but starts from the status line, and it adds
            // the entity length whatever the response type.
            long total = response.getStatusLine().toString().getBytes().length;
            Header allHeaders[] = response.getAllHeaders();
            if (allHeaders != null) {
                int count = allHeaders.length;
                int i = 0;
                while (i < count) {
                    Header header = allHeaders[i];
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
                info.addWifiReceived(isCache, total);
            } else if (networkState == HttpUtils.NetworkState.MOBILE) {
                info.addMobileReceived(isCache, total);
            }
        }
    }

    /**
     * Set once by the constructor; exactly one of requestRef and responseRef is non-null.
     */
    final TrafficMonitor monitor;
    private int trafficId;
    private WeakReference<HttpUriRequest> requestRef;
    private WeakReference<HttpResponse> responseRef;
    private HttpUtils.NetworkState networkState;
    private boolean isCache;
}
