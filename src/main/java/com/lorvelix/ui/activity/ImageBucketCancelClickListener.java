/*
 * Cancel button of the bucket chooser: returns RESULT_CANCELED with no data and closes the
 * activity, so the caller gets no paths or bucket name.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.view.View;

class ImageBucketCancelClickListener implements View.OnClickListener {
    final ImageBucketChooseActivity activity;

    ImageBucketCancelClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
