/*
 * Gives the caller a hook on the built request before it runs, and lets it turn the raw response
 * into its own result.
 */
package com.lanvovio.app.net;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * HttpUtils.request calls onRequest before sending, then returns what onResponse returns.
 */
public interface HttpResponseCallback {

    void onRequest(HttpRequest request);

    /**
     * An IOException thrown here reaches callers as a WeiboIOException.
     */
    Object onResponse(HttpResponse response) throws IOException;
}
