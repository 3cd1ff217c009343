/*
 * Posted by Player.playNext to run after a clip's length. It reports the finished clip's url and
 * zero-based index to any listener, then advances the index and starts the next clip.
 */
package com.lorvelix.chat.support;

import com.lorvelix.message.content.AudioContent;

class PlayTask implements Runnable {
    final Player player;
    final AudioContent content;

    PlayTask(Player player, AudioContent content) {
        this.player = player;
        this.content = content;
    }

    @Override
    public void run() {
        if (player.listener != null)
            player.listener.onPlayed(content.url, player.index);
        player.index++;
        player.playNext();
    }
}
