/*
 * Opens BGMEditActivity for a local track. It passes the MusicInfo as "audio_info" with
 * "audio_type" 1 and waits for a result under request code 201.
 */
package com.lorvelix.campus.ui.bgm;

import android.content.Intent;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.activity.BGMEditActivity;
import com.lorvelix.entity.MusicInfo;

class BgmItemClickListener implements View.OnClickListener {
    final BgmMusicAdapter adapter;
    final MusicInfo info;

    BgmItemClickListener(BgmMusicAdapter adapter, MusicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, BGMEditActivity.class);
        intent.putExtra("audio_info", this.info);
        intent.putExtra("audio_type", 1);
        this.adapter.activity.startActivityForResult(intent, 201);
        // overridePendingTransition has to follow the start call directly to apply to this
        // transition.
        this.adapter.activity.overridePendingTransition(R.anim.start_right_entry, R.anim.start_left_out);
    }
}
