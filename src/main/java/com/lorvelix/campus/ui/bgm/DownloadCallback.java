/*
 * DownloadListener for hot-list downloads. Only onError and onComplete act, each posting a
 * runnable to the UI thread that updates this row. Start, progress, success and pause reports are
 * ignored, so the row simply keeps state 1 until one of those two callbacks arrives.
 */
package com.lorvelix.campus.ui.bgm;

import com.lorvelix.network.http.data.result.BGMModal;
import com.lorvelix.utils.download.DownloadListener;

class DownloadCallback implements DownloadListener {
    final BgmHotAdapter adapter;
    final BGMModal modal;
    final int position;

    DownloadCallback(BgmHotAdapter adapter, BGMModal modal, int position) {
        this.adapter = adapter;
        this.modal = modal;
        this.position = position;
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
    public void onError(String url, String error) {
        // When activity is null nothing is posted and the row keeps state 1.
        if (this.adapter.activity != null) {
            this.adapter.activity.runOnUiThread(new DownloadFailedRunnable(this));
        }
    }

    @Override
    public void onComplete(String url) {
        if (this.adapter.activity != null) {
            this.adapter.activity.runOnUiThread(new DownloadSuccessRunnable(this));
        }
    }

    @Override
    public void onPause(String url) {

    }
}
