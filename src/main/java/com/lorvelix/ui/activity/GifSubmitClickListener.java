/*
 * Starts the GIF upload by calling the activity's uploadGif when the bound view is clicked; every
 * value it uses lives in the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GifSubmitClickListener implements View.OnClickListener {
    final GifAddLabelActivity activity;

    GifSubmitClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.uploadGif();
    }
}
