/*
 * Hooks that doRequest calls: loadData before the request, onResult after it.
 */
package com.lanvovio.app.http;

public interface DataLoader {
	Object loadData();

	void onResult(TaskResult result);
}
