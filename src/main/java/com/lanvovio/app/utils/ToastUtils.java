/*
 * Shorthand for Toast.makeText(...).show() that takes either text or a string resource id. show
 * and showResource fix the duration at LENGTH_SHORT; the other two take the duration as given.
 */
package com.lanvovio.app.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void show(Context context, CharSequence text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int resId) {
        showResourceWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showResourceWithDuration(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

}
