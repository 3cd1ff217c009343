/*
 * Close button of the image pager: finishes the activity and applies the zoom out/in animations.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.campus.R;

class ImagePagerCloseClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;

    ImagePagerCloseClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // overridePendingTransition is called right after finish() so the given animations replace
        // the default exit transition.
        activity.finish();
        activity.overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
    }
}
