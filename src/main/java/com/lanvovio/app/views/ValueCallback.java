/*
 * Generic result callback carrying an integer tag, what, and a typed value.
 */
package com.lanvovio.app.views;

public interface ValueCallback<T> {
	void onResult(int what, T value);
}
