/*
 * Status code, payload and owning task of one request.
 */
package com.lanvovio.app.http;

public class TaskResult {
	/**
	 * Stays -1 until a response sets an HTTP status.
	 */
	public int             code;
	public Object          data;		// 数据
	public AsyncRequestTask   task;

	public TaskResult() {}

	public TaskResult(final int code, final AsyncRequestTask task, final Object data) {
		this.code = code;
		this.task = task;
		this.data = data;
	}
}
