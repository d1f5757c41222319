/*
 * Sorts ItemInfo entries by ascending start offset, so a sorted list follows text order.
 */
package com.lanvovio.app.views;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final MTextView textView;

    @Override
    public int compare(Object o1, Object o2) {
        return comparePosition((ItemInfo) o1, (ItemInfo) o2);
    }

    ItemComparator(MTextView textView) {
        this.textView = textView;
    }

    /**
     * Example: starts 5 and 12 give -7, so the first item sorts ahead.
     */
    public int comparePosition(ItemInfo item1, ItemInfo item2) {
        return item1.start - item2.start;
    }
}
