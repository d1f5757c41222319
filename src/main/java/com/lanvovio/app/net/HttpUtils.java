/*
 * Makes one blocking HTTP call per request: it builds a fresh client, forms a GET or POST, lets
 * the callback adjust the request, executes it, hands the response to the callback for parsing,
 * and shuts the client down. Once TrafficMonitor has been started, the request and then its
 * response are each queued as a TrafficRecorder on the monitor's recordQueue, tagged with the
 * monitor's network state and the isCache flag. getNetworkState classifies the active connection
 * both for callers here and for the monitor.
 */
package com.lanvovio.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 网络请求
 *
 */
public class HttpUtils {

    /**
     * NOTHING means no connected network, WIFI means a wifi connection, and MOBILE means any other
     * connected type.
     */
    public enum NetworkState {
        NOTHING, MOBILE, WIFI
    }

    // 流量统计中应用请求的编号
    private static final int TRAFFIC_ID = 0;

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so that case is
        // checked together with isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.NOTHING;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.WIFI;
        }
        // Every connected type other than wifi, for example ethernet, is counted as MOBILE.
        return NetworkState.MOBILE;
    }

    /**
     * GET, or POST with params as a UTF-8 form body. Calls the callback's onRequest, then returns
     * its onResponse; an I/O failure throws WeiboIOException.
     */
    public static Object request(Context context, String url, String method, Bundle params,
            Bundle bundle, int connectTimeout, HttpResponseCallback callback, boolean isCache) {
        // A new client is built for every call and shut down in the finally block, so connections
        // are never reused between requests.
        HttpClient client = createHttpClient(connectTimeout);
        try {
            HttpUriRequest request;
            // Any method string other than exactly "POST", including "post" or null, becomes a
            // GET, and a GET ignores params entirely.
            if ("POST".equals(method)) {
                HttpPost post = new HttpPost(url);
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                if (params != null) {
                    for (String key : params.keySet()) {
                        // Bundle.getString yields null for a key whose value is not a String.
                        pairs.add(new BasicNameValuePair(key, params.getString(key)));
                    }
                }
                // With null or empty params, the POST body is an empty form.
                post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
                request = post;
            } else {
                request = new HttpGet(url);
            }
            // onRequest runs after the body is set and before the request is recorded and
            // executed, so anything it changes is both recorded and sent.
            callback.onRequest(request);

            // The instance is null until TrafficMonitor.start has been called; until then nothing
            // is recorded.
            TrafficMonitor monitor = TrafficMonitor.getInstance();
            if (monitor != null) {
                // offer never blocks or fails here, because recordQueue is a LinkedBlockingQueue
                // with no capacity limit.
                monitor.recordQueue.offer(new TrafficRecorder(monitor, TRAFFIC_ID, request, monitor.networkState, isCache));
            }
            HttpResponse response = client.execute(request);
            if (monitor != null) {
                // The response is queued before onResponse reads its body.
                monitor.recordQueue.offer(new TrafficRecorder(monitor, TRAFFIC_ID, response, monitor.networkState, isCache));
            }
            return callback.onResponse(response);
        } catch (IOException e) {
            throw new WeiboIOException(e);
        } finally {
            // The shutdown runs after onResponse returns, so onResponse must read all it needs
            // from the entity; the object it returns cannot rely on the stream staying open.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * https goes through PlatformTrustSocketFactory; with a device HTTP proxy set (android.net.Proxy,
     * i.e. http.proxyHost/http.proxyPort) every request goes through it.
     */
    private static HttpClient createHttpClient(int connectTimeout) {
        try {
            // An empty, freshly initialised key store; it is used only as the argument to the
            // socket factory's constructor.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new PlatformTrustSocketFactory(trustStore), 443));

            HttpParams params = new BasicHttpParams();
            // connectTimeout is in milliseconds and limits only how long establishing the
            // connection may take.
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            String proxyHost = Proxy.getDefaultHost();
            if (proxyHost != null) {
                ConnRouteParams.setDefaultProxy(params, new HttpHost(proxyHost, Proxy.getDefaultPort()));
            }
            // The thread-safe connection manager shares one set of params and the scheme registry
            // with the client.
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        } catch (Exception e) {
            throw new WeiboIOException(e);
        }
    }
}
