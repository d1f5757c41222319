/*
 * Base task that passes its TaskResult from onPostExecute to an optional ResultListener set
 * through setListener.
 */
package com.lanvovio.app.http;

import android.os.AsyncTask;

public abstract class AsyncRequestTask extends
		AsyncTask<Object, Integer, Object> {
	protected TaskResult      result = new TaskResult(-1, this, null);
	private ResultListener    listener;

	@Override
	protected void onPostExecute(Object obj) {
		// The background result must be a TaskResult, or this cast throws ClassCastException.
		deliverResult((TaskResult) obj);
	}

	protected void deliverResult(TaskResult result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onResult(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
}
