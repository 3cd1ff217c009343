/*
 * Forwards a tap on a search-result row to BaiduMusicAdapter.onMusicClick with the Music bound to
 * that row.
 */
package com.lorvelix.campus.ui.bgm;

import android.view.View;

import com.baidu.music.model.Music;

class MusicClickListener implements View.OnClickListener {
    final BaiduMusicAdapter owner;
    final Music music;

    MusicClickListener(BaiduMusicAdapter owner, Music music) {
        this.owner = owner;
        this.music = music;
    }

    public void onClick(View view) {
        this.owner.onMusicClick(this.music);
    }
}
