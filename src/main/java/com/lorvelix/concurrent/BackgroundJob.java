package com.lorvelix.concurrent;

/**
 * A job for the shared pool: run() works on a pool thread, onPostRun follows on the main thread.
 */
public abstract class BackgroundJob extends ThreadPoolJob {
}
