/*
 * Closes the crop screen when cancel is clicked without setting a result, so the caller gets the
 * default canceled result.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class CropCancelClickListener implements View.OnClickListener {

    final CropEmojiBgActivity activity;

    CropCancelClickListener(CropEmojiBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
