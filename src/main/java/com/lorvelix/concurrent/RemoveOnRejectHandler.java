/*
 * Replaces the executor's default exception on rejection: the task is removed from the work queue
 * if it is there, and submit returns without throwing.
 */
package com.lorvelix.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RemoveOnRejectHandler implements RejectedExecutionHandler {
	final ThreadPool pool;
	RemoveOnRejectHandler(ThreadPool pool){ this.pool = pool; }

	/**
	 * 线程池的容量满了的话从待执行队列中删除
	 */
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		executor.remove(r);
	}
}
