/*
 * Receives the audio download that dispatchChannel started for a music channel. Only success and
 * error act: each closes the progress dialog, then opens the camera, with the downloaded music on
 * success and without it on error. The start, progress, complete and pause events are ignored.
 */
package com.lorvelix.common.prefs;

import android.content.Context;

import com.lorvelix.ui.activity.BaseWebViewActivity;
import com.lorvelix.ui.activity.NewUGCCameraActivity;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.download.DownloadListener;

class MediaDownloadCallback implements DownloadListener {
    final ComponentUriHandler owner;
    final Context context;
    final String musicId;

    MediaDownloadCallback(ComponentUriHandler owner, Context context, String musicId) {
        this.owner = owner;
        this.context = context;
        this.musicId = musicId;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgress(String url, long current, long total) {
    }

    @Override
    public void onComplete(String url) {
    }

    @Override
    public void onSuccess(String url, String filePath) {
        LogUtils.log("WTEST", "url:" + url + "\t filePath:" + filePath);
        if (context instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) context).dismissProgressDialog();
        }
        // Passes the local file path and the music id kept from the channel, so the camera starts
        // with that track.
        NewUGCCameraActivity.launchWithMusic(context, 0, true, filePath, musicId, null);
    }

    @Override
    public void onPause(String url) {
    }

    @Override
    public void onError(String url, String error) {
        if (context instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) context).dismissProgressDialog();
        }
        NewUGCCameraActivity.launch(context, 0, true);
    }
}
