/*
 * Converts dp to pixels, rounding to the nearest: at density 1.5, 7dp is 10.5, and adding 0.5
 * makes 11 px.
 */
package com.lanvovio.app.utils;

import android.content.Context;

public class DensityUtils {

    // dp -> px
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
