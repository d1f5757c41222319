package com.lanvovio.app.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.b.b;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;

public class ImageOptions {

    /**
     * RGB_565 stores two bytes per pixel instead of four, so decoded images lose any transparency.
     */
    public static d_2 createDefaultOptions() {
        return new f().b(true).c(true).d(true)
                .a(ImageScaleType.EXACTLY_STRETCHED)
                .a(Bitmap.Config.RGB_565).d(true)
                .a(true)
                .a(new b(100)).a();
    }

}
