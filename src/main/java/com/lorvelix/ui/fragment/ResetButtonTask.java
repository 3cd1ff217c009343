/*
 * Runnable that returns the take button to its normal state: square at buttonSize with the
 * camera_take_selector image. It also hides the progress button and removes its background, then
 * tells an optional callback.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.common.task.ResultCallback;

class ResetButtonTask implements Runnable {
    final UGCCameraFragment fragment;
    final ResultCallback callback;

    ResetButtonTask(final UGCCameraFragment owner, final ResultCallback callback) {
        this.fragment = owner;
        this.callback = callback;
    }


    @Override
    public void run() {
        fragment.takeButton.getLayoutParams().width = fragment.buttonSize;
        fragment.takeButton.getLayoutParams().height = fragment.buttonSize;
        // Setting the layout params fields in place does not relayout the view by itself, so
        // requestLayout applies the new size.
        fragment.takeButton.requestLayout();
        fragment.takeButton.setImageResource(R.drawable.camera_take_selector);
        fragment.progressButton.setShowProgress(true);
        fragment.progressButton.setVisibility(View.GONE);
        fragment.progressButton.setBackgroundDrawable(null);

        // A null callback is allowed and skipped; otherwise it always receives null as its result.
        if(callback != null) {
            callback.onResult(null);
        }
    }
}
