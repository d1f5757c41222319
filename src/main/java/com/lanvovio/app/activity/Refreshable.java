/*
 * Callback that ShakeDetector calls each time a reading passes its shake threshold.
 */
package com.lanvovio.app.activity;

/**
 * 摇一摇回调
 */
public interface Refreshable {
	void refresh();
}
