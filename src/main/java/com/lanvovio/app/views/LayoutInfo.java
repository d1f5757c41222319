/*
 * Plain holder for an MTextView's measured layout: its LineInfo rows together with size, spacing
 * and alignment values.
 */
package com.lanvovio.app.views;

import java.util.ArrayList;

class LayoutInfo {
    final MTextView textView;

    ArrayList<LineInfo> lines;
    public int lineCount, maxLines;
    public int width;
    public int gravity;
    public float lineSpacing;
    public float textSize;

    LayoutInfo(MTextView textView) {
        this.textView = textView;
    }
}
