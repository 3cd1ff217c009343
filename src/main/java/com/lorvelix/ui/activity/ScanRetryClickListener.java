package com.lorvelix.ui.activity;

import android.view.View;

class ScanRetryClickListener implements View.OnClickListener {
    final ScanResultListener listener;

    ScanRetryClickListener(ScanResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // isDecoding is cleared first, so isBusy() no longer reports a decode in progress when the new
        // scan starts.
        listener.activity.isDecoding = false;
        listener.activity.doScan();
    }
}
