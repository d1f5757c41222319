package com.lanvovio.app.views;

public abstract interface ValueCallback<T> {
	/**
	 * Delivers a result of type T together with an int tag, what.
	 */
	abstract void onResult(int what, T paramT);
}
