/*
 * Builds the display settings handed to the image loader: images are cached in memory and on disk,
 * EXIF orientation is honored, and bitmaps are decoded as 16-bit RGB_565 and scaled to exactly fit
 * their target.
 */
package com.lanvovio.app.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageOptions {

    public static DisplayImageOptions createDefaultOptions() {
        // Each call returns a new options object; the view is cleared before each load and
        // finished images fade in over 100 ms.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

}
