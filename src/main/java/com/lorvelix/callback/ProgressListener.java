package com.lorvelix.callback;

/**
 * Progress of a transfer: the total size and the part done so far.
 */
public interface ProgressListener {
    void onProgress(long total, int progress);
}
