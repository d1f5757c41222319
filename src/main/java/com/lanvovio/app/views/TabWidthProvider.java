/*
 * Lets an implementer supply the width of the tab at a given position.
 */
package com.lanvovio.app.views;

public interface TabWidthProvider {

    public int getTabWidth(int position);

}
