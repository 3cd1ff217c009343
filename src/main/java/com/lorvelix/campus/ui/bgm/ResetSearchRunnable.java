/*
 * Hides the loading indicator after a failed search download. The owner's activity is cast, so it
 * has to be a SearchBaiduMusicActivity.
 */
package com.lorvelix.campus.ui.bgm;

import com.lorvelix.campus.ui.activity.SearchBaiduMusicActivity;

class ResetSearchRunnable implements Runnable {
    final SearchMusicCallback callback;

    ResetSearchRunnable(SearchMusicCallback callback) {
        this.callback = callback;
    }

    public void run() {
        ((SearchBaiduMusicActivity) this.callback.owner.activity).hideLoading();
    }
}
