/*
 * Base for executors that track each submitted job: a bounded ThreadPoolExecutor runs the job's
 * runnable, a weak map from job to Future lets cancel stop it, and a main-looper handler gets a
 * message when a job's maximum time runs out.
 */
package com.lorvelix.concurrent;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 *  线程pool
 */
public abstract class ThreadPool {
	protected static final String TAG = ThreadPool.class.getSimpleName();
	private ThreadPoolExecutor executor;
	/**
	 * Guarded by synchronizing on the map itself; an entry disappears once its job key is no
	 * longer strongly reachable elsewhere.
	 */
	private WeakHashMap<ThreadPoolJob, Future<?>> futures = new WeakHashMap<ThreadPoolJob, Future<?>>();
	/**
	 * Static, so every pool posts its timeout messages to one main-thread handler.
	 */
	private static Handler mainHandler = new ThreadPoolHandler(Looper.getMainLooper());
	/**
	 * Holds at most 128 waiting tasks; threads beyond the core size start only when it is full,
	 * and past the maximum size tasks go to the reject handler.
	 */
	private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(128);

	private ThreadPool() {

	}

	public ThreadPool(int corePoolSize, int maximumPoolSize, boolean allowCoreThreadTimeOut, long keepAliveTime,
			int priority) {
		TimeUnit unit = TimeUnit.SECONDS;
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, taskQueue,
				new PriorityThreadFactory(this,priority), new RemoveOnRejectHandler(this));
		// allowCoreThreadTimeOut exists from API level 9; on older systems core threads stay
		// alive.
		if (Build.VERSION.SDK_INT >= 9) {
			executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
		}
	}

	public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, int priority) {
		this(corePoolSize, maximumPoolSize, false, keepAliveTime, priority);
	}

	/**
	 * 提交任务,设置了超时时间时会在超时后通知主线程
	 */
	public void submit(ThreadPoolJob job) {
		if (job != null) {
			// The timeout message is posted before the job is queued, with the maximum time read
			// as milliseconds; zero or negative gets no message.
			if (job.getMaxTime() > 0) {
				Message msg = mainHandler.obtainMessage(1, job);
				mainHandler.sendMessageDelayed(msg, job.getMaxTime());
			}
			job.setThreadPool(this);
			// Submitting and recording under one lock keeps cancel from looking up the job between
			// the two steps.
			synchronized (futures) {
				Future<?> future = executor.submit(job.getRunnable());
				futures.put(job, future);
			}
		}
	}

	/**
	 * 取消正在进行的任务
	 */
	public void cancel(ThreadPoolJob job) {
		if (job != null) {
			Future<?> future;
			synchronized (futures) {
				future = futures.remove(job);
			}
			// Null when the job was never submitted here or was already cancelled, so a second
			// call only repeats the queue removal.
			if (future != null) {
				future.cancel(true);
			}
			executor.remove(job.getRunnable());
		}
	}
}
