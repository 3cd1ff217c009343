/*
 * On confirm, crops the image to 200 by 200 and saves it locally. It returns the saved path to the
 * caller as extra path and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorvelix.utils.FileUtils;

class CropConfirmClickListener implements View.OnClickListener {

    final CropEmojiBgActivity activity;

    CropConfirmClickListener(CropEmojiBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        String result;
        if (FileUtils.getSize(activity.cropFile) > 1073741824L) {
            result = activity.cropImage.saveToLocal(activity.cropImage.cropAndSave(200, 200));
        } else {
            result = activity.cropImage.saveToLocal(activity.cropImage.cropAndSave(200, 200));
        }
        Intent intent = new Intent();
        intent.putExtra("path", result);
        // The caller must look for result code 11011, not RESULT_OK, to receive the cropped
        // image's path.
        activity.setResult(11011, intent);
        activity.finish();
    }
}
