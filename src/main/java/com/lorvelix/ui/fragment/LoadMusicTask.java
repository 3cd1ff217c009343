/*
 * Runnable that reads the music_url extra from the launch intent, shows a loading dialog that
 * cannot be cancelled, and asks a new LegacyStoryApi to cache that URL, with MusicUrlCallback
 * handling the result.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.story.net.LegacyStoryApi;

class LoadMusicTask implements Runnable {
    final UGCCameraFragment fragment;

    LoadMusicTask(final UGCCameraFragment owner) {
        this.fragment = owner;
    }


    @Override
    public void run() {
        final String downloadUrl = fragment.getLaunchIntent().getStringExtra(
                "music_url");
        fragment.showLoading("加载音乐中...");
        fragment.loadingDialog.setCancelable(false);
        // storyNet is kept on the fragment so that MusicUrlCallback can clear it once the result
        // arrives.
        fragment.storyNet = new LegacyStoryApi();
        fragment.storyNet.cacheMedia(downloadUrl, new MusicUrlCallback(this), null);
    }
}
