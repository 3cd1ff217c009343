/*
 * DownloadListener for a track picked from search results. An error only hides the loading
 * indicator. Completion hides it and opens the editor with the Music and the search query. The
 * other callbacks are ignored.
 */
package com.lorvelix.campus.ui.bgm;

import com.baidu.music.model.Music;
import com.lorvelix.utils.download.DownloadListener;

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
        // Both outcomes go through runOnUiThread because hiding the loading indicator touches
        // views.
        this.owner.activity.runOnUiThread(new ResetSearchRunnable(this));
    }

    @Override
    public void onComplete(String url) {
        this.owner.activity.runOnUiThread(new ShowSearchResultRunnable(this));
    }

    @Override
    public void onPause(String url) {

    }
}
