/*
 * Runnable that clears the take button's image, resizes it square to the size given at
 * construction, and shows the progress button with the pressed photograph background before
 * notifying an optional callback.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.campus.R;
import com.lorvelix.common.task.ResultCallback;

class ShrinkButtonTask implements Runnable {
    final UGCCameraFragment fragment;
    final int size;
    final ResultCallback callback;

    ShrinkButtonTask(final UGCCameraFragment owner, final int size, final ResultCallback callback) {
        this.fragment = owner;
        this.size = size;
        this.callback = callback;
    }


    @Override
    public void run() {
        fragment.takeButton.setImageDrawable(null);
        fragment.takeButton.getLayoutParams().width = size;
        fragment.takeButton.getLayoutParams().height = size;
        // requestLayout applies the width and height written directly into the existing layout
        // params.
        fragment.takeButton.requestLayout();
        fragment.progressButton.setShowProgress(true);
        fragment.progressButton.setBackgroundResource(
                R.drawable.camera_btn_photograph_press);

        // A null callback is skipped; otherwise it receives null as its result.
        if(callback != null) {
            callback.onResult(null);
        }
    }
}
