/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.lanvovio.app.views;

public interface Tabbable {
}
