package com.lorvelix.campus.ui.bgm;

import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.utils.download.DownloadListener;

/**
 * Download listener for one row. Only error and completion matter here, and both hand their work
 * to the UI thread.
 */
class BgmMyDownloadCallback implements DownloadListener {

    final int position;
    final BgmMyAdapter adapter;
    final BGMModal model;
    BgmMyDownloadCallback(BgmMyAdapter adapter, BGMModal modal, int pos) {
        this.adapter = adapter;
        this.model = modal;
        this.position = pos;
    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onProgress(String url, long current, long total) {

    }

    @Override
    public void onSuccess(String url, String path) {

    }

    @Override
    public void onError(String url, final String error) {
        // With no activity attached there is no UI thread to post to and no toast host, so the
        // result is dropped.
        if (adapter.activity == null) {
            return;
        }
        // Callbacks may arrive off the main thread. Row state and adapter updates must run on the
        // UI thread.
        adapter.activity.runOnUiThread(new DownloadFailRunnable(this, error));
    }

    @Override
    public void onComplete(String url) {
        if (adapter.activity == null) {
            return;
        }
        // The file exists by now. Whether it plays is decided on the UI thread against the current
        // selection.
        adapter.activity.runOnUiThread(new PlayAfterDownloadRunnable(this));
    }

    @Override
    public void onPause(String url) {

    }
}
