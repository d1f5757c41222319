/*
 * Renders codes as bitmaps with ZXing. It makes a fixed-size QR code, and a one-dimensional
 * barcode in the format held by barcodeFormat, optionally with its content printed underneath. The
 * text is drawn by laying out an off-screen TextView and taking its drawing cache. combineBitmaps
 * then stacks the barcode, shifted right by margin, over that text, and returns null when either
 * part is null.
 */
package com.lanvovio.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class BitmapUtils {
    /**
     * Size passed to the QR encoder and used to size both the pixel array and the bitmap.
     */
    private static int qrWidth = 120;
    private static int qrHeight = 120;
    /**
     * Left offset of the barcode in the combined image; it is also added twice to the width of the
     * text strip.
     */
    private static int margin = 20;
    private static BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    public static Bitmap createQrBitmap(String content) {
        Bitmap bitmap = null;
        try {

            // Null or empty content returns null before any encoding is tried.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // 设置字符集编码类型
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            // Pixels are stored row by row at index y * qrWidth + x, so module (5, 2) lands at
            // 245; this matches the stride given to setPixels.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrWidth + x] = Color.BLACK;
                    } else {
                        pixels[y * qrWidth + x] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);

        } catch (WriterException e) {
            // Only WriterException is caught; it is printed and null is returned.
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createBarcodeWithText(Context context, String content, int width, int height, boolean displayCodeNumbers) {

        // Without text, the plain barcode is returned, which is null if encoding failed.
        if (!displayCodeNumbers) {
            return createBarcodeBitmap(content, barcodeFormat, width, height);
        }

        // create barcode bitmap
        Bitmap barcode = createBarcodeBitmap(content, barcodeFormat, width, height);

        // create text to show
        PointF codeTextLoc = new PointF(0, (float) height);
        // The text strip is 2 * margin wider than the barcode and as tall as it, and codeTextLoc
        // puts its top at y = height. For example, width 300 and height 80 ask for a 340 by 80
        // strip drawn at y 80.
        Bitmap codeText = createTextBitmap(content, width + margin * 2, height, context);

        // draw the barcode and text together
        return combineBitmaps(barcode, codeText, codeTextLoc);
    }

    protected static Bitmap createTextBitmap(String text, int widthMax, int heightMax, Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(text);
        tv.setHeight(heightMax);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setWidth(widthMax);
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);

        // The view must be measured and laid out to its measured size before buildDrawingCache can
        // produce a bitmap.
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();

        return tv.getDrawingCache();
    }

    protected static Bitmap createBarcodeBitmap(String contents, BarcodeFormat format, int imgWidth, int imgHeight) {
        Bitmap barcodeBitmap = null;
        try {
            // The bitmap takes the matrix's actual width and height rather than the requested
            // ones, and any exception leaves it null.
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, imgWidth, imgHeight, null);

            // set the bitmap
            final int width = matrix.getWidth();
            final int height = matrix.getHeight();
            final int bitmapSize = width * height;
            int[] pixels = new int[bitmapSize];
            for (int y = 0; y < height; y++) {
                final int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return barcodeBitmap;
    }

    protected static Bitmap combineBitmaps(Bitmap barcode, Bitmap codeNumber, PointF numberLocation) {
        Bitmap combine = null;
        if (barcode == null || codeNumber == null || numberLocation == null) {
            combine = null;

        } else {
            // The canvas is as wide as the larger of the barcode plus margin and the text strip,
            // and as tall as both stacked.
            combine = Bitmap.createBitmap(Math.max(barcode.getWidth() + margin, codeNumber.getWidth()),
                    barcode.getHeight() + codeNumber.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas comboImage = new Canvas(combine);

            comboImage.drawBitmap(barcode, margin, 0f, null);
            comboImage.drawBitmap(codeNumber, numberLocation.x, numberLocation.y, null);

            comboImage.save(Canvas.ALL_SAVE_FLAG);
            comboImage.restore();

        }
        return combine;
    }

    public static Bitmap decodeBitmapSafely(Context context, int imgResId) {
        Bitmap bitmap = null;
        try {
            // A null context falls back to the system resources. Exceptions and OutOfMemoryError
            // are both caught and logged as warnings; the OOM case also asks for garbage
            // collection, and null is returned.
            Resources resources = (context == null) ? Resources.getSystem() : context.getResources();
            bitmap = BitmapFactory.decodeResource(resources, imgResId);
        } catch (Exception e) {
            LogUtils.warn(e);
        } catch (OutOfMemoryError e) {
            LogUtils.warn(e);
            System.gc();
        }
        return bitmap;
    }
}
