/*
 * Callback for progress values; AbstractTask sends 100 when it completes.
 */
package com.lorvelix.common.task;

public interface ProgressListener {
    void onProgress(int progress);
}
