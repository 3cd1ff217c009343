package com.lorvelix.campus.ui.activity;

import android.app.Activity;

import com.lorvelix.utils.LogUtils;

/**
 * Shows a data error toast and finishes the BGM edit activity.
 */
class BgmDataErrorFinisher implements Runnable {

    final BGMEditActivity activity;

    BgmDataErrorFinisher(BGMEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("数据错误");
        LogUtils.debug(activity.TAG, "AUDIO_TYPE ERROR");
        // The result is set before finish() so the launching activity receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
