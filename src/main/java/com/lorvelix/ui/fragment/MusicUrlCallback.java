/*
 * UI callback for the music caching request. It makes the loading dialog cancelable again, hides
 * it and drops the storyNet reference, then either plays the returned path or shows a failure
 * toast.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.lorvelix.components.common.network.UICallBack;

class MusicUrlCallback extends UICallBack {
    final LoadMusicTask task;

    MusicUrlCallback(final LoadMusicTask owner) {
        this.task = owner;
    }


    @Override
    public void onUICallBack(final Object res) {
        onMusicUrlLoaded((String) res);
    }

    /**
     * 加载文件
     */
    public void onMusicUrlLoaded(final String musicPath) {
        task.fragment.loadingDialog.setCancelable(true);
        task.fragment.hideLoading();
        task.fragment.storyNet = null;
        // TextUtils.isEmpty covers both null and an empty string, so either result counts as a
        // failed load and music is not played.
        if (!TextUtils.isEmpty(musicPath)) {
            task.fragment.playMusic(musicPath);
        }
        else {
            Toast.makeText(
                    task.fragment.getContext(),
                    "加载音乐失败，切换至普通随手拍", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
