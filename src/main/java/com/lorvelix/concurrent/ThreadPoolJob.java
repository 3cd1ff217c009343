package com.lorvelix.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * <pre>
 *  在线程池中执行的 job
 * </pre>
 */
public abstract class ThreadPoolJob {
    private static final int MSG_FINISHED = 1;
    public static final String TAG = ThreadPoolJob.class.getSimpleName();
    private volatile boolean mCanceled;
    boolean mFinished;
    private Runnable mRunnable;
    private static int count = 0;
    private String mName;
    private long mMaxTime;

    public ThreadPoolJob() {
        mThreadPool = DefaultThreadPool.getInstance();
        // Default timeout is 120,000 ms, which is two minutes.
        this.mMaxTime = 2 * 60 * 1000;
        this.mName = "Job-" + String.valueOf(nextCount());
        this.mRunnable = new JobRunnable(this);
    }

    /**
     * A null pool falls back to the shared default pool.
     */
    public ThreadPoolJob(ThreadPool pool) {
        if (pool != null) {
            mThreadPool = pool;
        } else {
            mThreadPool = DefaultThreadPool.getInstance();
        }
        this.mMaxTime = 2 * 60 * 1000;
        this.mName = "Job-" + String.valueOf(nextCount());
        this.mRunnable = new JobRunnable(this);
    }

    /**
     * run() does not check this flag itself. Long jobs must poll isCanceled() to stop early.
     */
    public void cancel() {
        if (mThreadPool != null) {
            mThreadPool.cancel(this);
        }
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    private static synchronized int nextCount() {
        return count++;
    }

    ThreadPool mThreadPool = null;

    /**
     * Returns null only when the pool has been set to null.
     */
    public ThreadPoolJob start() {
        if (mThreadPool == null) {
            return null;
        } else {
            mThreadPool.submit(this);
        }
        return this;
    }

    public long getMaxTime() {
        return this.mMaxTime;
    }

    public void setMaxTime(long maxTime) {
        this.mMaxTime = maxTime;
    }

    /**
     * Any maxTime of 0 or less makes submit skip the timeout message.
     */
    public ThreadPoolJob setNoTimeOut() {
        setMaxTime(-1);
        return this;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    public boolean isFinish() {
        return mFinished;
    }

    public void onTimeOut() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public final void setThreadPool(ThreadPool pool) {
        this.mThreadPool = pool;
    }

    /**
     * Bound to the main looper, so finish messages are handled on the UI thread.
     */
    static Handler mHandler = new JobHandler(Looper.getMainLooper());

    protected void onPostRun() {
    }

    protected abstract void run();

    /**
     * Cancels the job if it is garbage-collected while still registered with a pool.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mThreadPool != null) {
            mThreadPool.cancel(this);
        }
        super.finalize();
    }
}
