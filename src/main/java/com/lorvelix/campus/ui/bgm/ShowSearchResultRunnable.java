/*
 * After a search download completes, hides the loading indicator and passes the Music and query to
 * BaiduMusicAdapter.startEditActivity. The cast requires the activity to be a
 * SearchBaiduMusicActivity.
 */
package com.lorvelix.campus.ui.bgm;

import com.lorvelix.campus.ui.activity.SearchBaiduMusicActivity;

class ShowSearchResultRunnable implements Runnable {
    final SearchMusicCallback callback;

    ShowSearchResultRunnable(SearchMusicCallback callback) {
        this.callback = callback;
    }

    public void run() {
        ((SearchBaiduMusicActivity) this.callback.owner.activity).hideLoading();
        // The loading indicator is hidden before the editor starts, so it does not remain on this
        // screen.
        this.callback.owner.startEditActivity(this.callback.music, this.callback.query);
    }
}
