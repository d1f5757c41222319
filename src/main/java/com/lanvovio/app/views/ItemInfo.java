/*
 * Holds one span of an MTextView with its offsets, its text and an attached tag.
 */
package com.lanvovio.app.views;

class ItemInfo {
    final MTextView textView;

    public int start, end;
    public CharSequence text;
    public Object tag;

    ItemInfo(MTextView textView) {
        this.textView = textView;
    }
}
