/*
 * Receives the TaskResult that AsyncRequestTask hands over after execution.
 */
package com.lanvovio.app.http;

public interface ResultListener {
	void onResult(TaskResult result);
}
