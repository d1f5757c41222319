/*
 * Forwards one HTTP request call to the static HttpUtils.request, passing every argument through
 * unchanged and in the same order, and returns whatever it returns; the bridge keeps no state of
 * its own.
 */
package com.lanvovio.app.net;

import android.content.Context;
import android.os.Bundle;

public class HttpRequestBridge {
    
    public Object execute(final Context context,
            final String url, 
            final String requestMethod, 
            final Bundle parameters,
            final Bundle bundle,
            final int connectTimeout, 
            final HttpResponseCallback responseCallback, 
            boolean isCache) {
        
        return HttpUtils.request(context, url, requestMethod, parameters, bundle, connectTimeout, responseCallback, isCache);
    }
}
