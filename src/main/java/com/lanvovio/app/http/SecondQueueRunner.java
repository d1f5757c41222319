package com.lanvovio.app.http;

import com.lanvovio.app.utils.LogUtils;

/**
 * Clears secondFuture when done, so the next enqueue starts a fresh runner.
 */
class SecondQueueRunner implements Runnable {
	@Override
	public void run() {
		try {
			queue.processQueue();
		} catch(Exception e) {
			LogUtils.error("ReqTaskQueue", e.getMessage(), e);
		} finally {
			synchronized(queue) {
				queue.secondFuture = null;
			}
		}
	}
	
	final RequestTaskQueue queue;
	SecondQueueRunner(RequestTaskQueue queue) {
		this.queue = queue;
	}
}
