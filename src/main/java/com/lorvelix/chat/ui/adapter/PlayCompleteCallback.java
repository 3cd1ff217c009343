package com.lorvelix.chat.ui.adapter;

import com.lorvelix.chat.group.ChatAudioPlayer;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.ui.view.AudioDisplayView;

import java.util.List;

/**
 * Playback of one voice of the queue: when it ends, or fails, the next one of the queue plays;
 * when the player is taken by another voice, the animation stops.
 */
class PlayCompleteCallback implements ChatAudioPlayer.PlaybackListener {

    final AudioMessageAdapter adapter;
    final List<QdBaseMsg> msgs;
    final List<AudioContent> urls;
    final AudioDisplayView display;
    final QdBaseMsg msg;

    PlayCompleteCallback(AudioMessageAdapter adapter, List<QdBaseMsg> msgs, List<AudioContent> urls,
                         AudioDisplayView display, QdBaseMsg msg) {
        this.adapter = adapter;
        this.msgs = msgs;
        this.urls = urls;
        this.display = display;
        this.msg = msg;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        playNext();
    }

    @Override
    public void onError() {
        playNext();
    }

    @Override
    public void onRelease() {
        display.stopPlayAnim();
    }

    private void playNext() {
        display.stopPlayAnim();
        adapter.playPosition++;
        adapter.playQueue(msgs, urls, display, false);
        if (msgs.isEmpty() && adapter.messageAdapter != null) {
            adapter.messageAdapter.notifyDataSetChanged();
        }
    }
}
