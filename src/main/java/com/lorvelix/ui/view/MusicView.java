/*
 * Callbacks reporting a loaded sound file and player, a finished cut, or an error message.
 */
package com.lorvelix.ui.view;

import com.lorvelix.ui.tools.AudioFilePlayer;
import com.lorvelix.utils.audio.SoundFile;

public interface MusicView {
    void loadMusicInfo();

    void finishOpeningSoundFile(SoundFile soundFile, AudioFilePlayer soundPlayer);

    void finishCutMusic();

    void requestError(String message);
}
