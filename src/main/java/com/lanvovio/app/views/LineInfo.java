/*
 * One laid-out line: its height plus two parallel lists in which widths.get(i) is the width of
 * items.get(i).
 */
package com.lanvovio.app.views;

import java.util.ArrayList;

class LineInfo {
    final MTextView textView;

    public int height;
    public ArrayList<Object> items;
    public ArrayList<Integer> widths;

    LineInfo(MTextView textView) {
        this.textView = textView;
        this.items = new ArrayList<Object>();
        this.widths = new ArrayList<Integer>();
    }

    @Override
    public String toString() {
        // Prints the height, then each item joined to its width by ':'; widths must be at least as
        // long as items, or get throws.
        StringBuilder sb = new StringBuilder();
        sb.append("height:" + height + "   ");
        for (int i = 0; i < items.size(); i++) {
            sb.append(items.get(i) + ":" + widths.get(i));
        }
        return sb.toString();
    }
}
