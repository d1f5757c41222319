package com.lanvovio.app.http;

import com.lanvovio.app.utils.LogUtils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared task queue drained by two runners. Each runner hands tasks to AsyncTask.execute, 100 ms
 * apart.
 */
public class RequestTaskQueue {
	private static volatile RequestTaskQueue instance;
	private static Lock             instanceLock = new ReentrantLock();
	private ExecutorService         executor;
	private LinkedList<AsyncRequestTask> queue;
	
	Future<?> firstFuture = null;
	Future<?> secondFuture = null;
	
	/**
	 * Created lazily under the lock. The second null check stops two threads that both saw null
	 * from creating two instances.
	 */
	public static RequestTaskQueue getInstance() {
		if (instance == null) {
			try {
				instanceLock.lock();
				if (instance == null) {
					instance = new RequestTaskQueue();
				}
			} finally {
				instanceLock.unlock();
			}
		}
		return instance;
	}
	
	public RequestTaskQueue() {
		executor = Executors.newCachedThreadPool();
		queue = new LinkedList<AsyncRequestTask>();
	}

	/**
	 * The same task instance is not added twice while it is still waiting. first=true jumps it
	 * ahead of waiting tasks.
	 */
	public void enqueue(AsyncRequestTask task, boolean first) {
		synchronized(queue) {
			if (queue.contains(task)) {
				LogUtils.debug("ReqTaskQueue", "mQueue.contains--------------------");
				return;
			}
			
			if (first) {
				queue.addFirst(task);
			} else {
				queue.addLast(task);
			}
		}
		startRunners();
	}
	
	/**
	 * This holds the same monitor the runners take when they clear their Future. A runner
	 * therefore can't be marked finished while a new one is being started. A finished runner calls
	 * this too, so a task added after it saw an empty queue still gets a runner.
	 */
	synchronized void startRunners() {
		synchronized(queue) {
			if (queue.size() == 0) {
				return;
			}
		}
		if (firstFuture == null) {
			firstFuture = executor.submit(new FirstQueueRunner(this));
		}
		if (secondFuture == null) {
			secondFuture = executor.submit(new SecondQueueRunner(this));
		}
	}
	
	/**
	 * Exits when the queue is empty or the thread is interrupted. Both runners pull from the same
	 * queue.
	 */
	final void processQueue() throws InterruptedException {
		while(!Thread.currentThread().isInterrupted()) {
			AsyncRequestTask task = null;
			synchronized(queue) {
				if (queue.size() == 0) {
					break;
				}
				task = queue.removeFirst();
			}

			// 参数以RequestParams[]传入, doInBackground中按此类型转换
			if (task instanceof NetworkRequestTask) {
				// The array type must be RequestParams[]. doInBackground casts its args to
				// RequestParams[], and any other array type throws ClassCastException.
				if (((NetworkRequestTask) task).getParams() != null) {
					task.execute(new RequestParams[] { ((NetworkRequestTask) task).getParams() });
				} else {
					task.execute(new RequestParams[0]);
				}
			} else {
				task.execute(new RequestParams[0]);
			}

            Thread.sleep(100);		
		}
	}
}
