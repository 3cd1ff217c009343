/*
 * Finishes GifAddLabelActivity when the bound view is clicked; nothing is saved or uploaded on
 * this path.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GifAddLabelActivity activity;

    CloseClickListener(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
