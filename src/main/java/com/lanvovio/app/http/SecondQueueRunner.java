package com.lanvovio.app.http;

import com.lanvovio.app.utils.LogUtils;

/**
 * Clears secondFuture when done, so the next enqueue starts a fresh runner; a task that came
 * after the queue was seen empty starts one at once.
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
			queue.startRunners();
		}
	}
	
	final RequestTaskQueue queue;
	SecondQueueRunner(RequestTaskQueue queue) {
		this.queue = queue;
	}
}
