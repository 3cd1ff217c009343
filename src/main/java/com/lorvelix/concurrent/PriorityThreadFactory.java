/*
 * Creates a plain, unnamed thread for each task the executor asks for and gives it the priority
 * fixed at construction.
 */
package com.lorvelix.concurrent;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
	final ThreadPool pool;
	final int priority;
	PriorityThreadFactory(ThreadPool pool, int priority){this.pool = pool; this.priority = priority;}
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		thread.setPriority(priority);
		return thread;
	}
}
