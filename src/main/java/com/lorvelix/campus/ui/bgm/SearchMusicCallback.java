package com.lorvelix.campus.ui.bgm;

import com.baidu.music.model.Music;
import com.lorvelix.utils.download.DownloadListener;

/**
 * Download listener for a searched track. Only error and completion act, and both post their work
 * to the UI thread because it touches the activity.
 */
class SearchMusicCallback implements DownloadListener {
    final BaiduMusicAdapter owner;
    final Music music;
    final String query;

    SearchMusicCallback(BaiduMusicAdapter owner, Music music, String query) {
        this.owner = owner;
        this.music = music;
        this.query = query;
    }

    @Override
    public void onStart(String s) {

    }

    @Override
    public void onProgress(String s, long l, long l1) {

    }

    @Override
    public void onSuccess(String s, String s1) {

    }

    @Override
    public void onError(String s, String s1) {
        // An error only hides the loading indicator. No message is shown.
        this.owner.activity.runOnUiThread(new ResetSearchRunnable(this));
    }

    @Override
    public void onComplete(String s) {
        this.owner.activity.runOnUiThread(new ShowSearchResultRunnable(this));
    }

    @Override
    public void onPause(String s) {

    }
}
