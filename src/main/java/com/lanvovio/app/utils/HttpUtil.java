/*
 * Reduces HttpUtils' network classification to a yes or no: any connected network, wifi or other,
 * counts as available.
 */
package com.lanvovio.app.utils;

import android.content.Context;

import com.lanvovio.app.net.HttpUtils;

public final class HttpUtil {

    // 是否有可用的网络连接
    public static boolean isNetworkAvailable(Context context) {
        return HttpUtils.getNetworkState(context) != HttpUtils.NetworkState.NOTHING;
    }
}
