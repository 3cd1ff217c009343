/*
 * Click handler that opens PickerAlbumActivity with the arguments 101 and, depending on
 * justSelectSingle, 12 or 10.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class PickAlbumClickListener implements View.OnClickListener {

    final UGCCameraActivity activity;

    PickAlbumClickListener(UGCCameraActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        PickerAlbumActivity.startPicker(activity,
                101,
                activity.justSelectSingle ? 12 : 10);
    }
}
