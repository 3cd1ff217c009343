/*
 * Forwards image download progress to the list adapter's loading animation: signal 0 when no bytes
 * have arrived, and signal 1 once current reaches total.
 */
package com.lorvelix.story.ui.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener {
    final StoryListAdapter host;

    ImageProgressListener(StoryListAdapter host) {
        this.host = host;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        if (current == 0) {
            host.startLoadingAnim(view, 0);
        }
        // Both branches run in one call when total is 0, so start and finish are sent back to
        // back.
        if (current == total) {
            host.startLoadingAnim(view, 1);
        }
    }
}
