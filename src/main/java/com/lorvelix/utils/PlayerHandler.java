/*
 * Dispatches SoundPlayer messages on the handler's looper. Code 1 plays the given string and 2
 * ends playback. Codes 8112 to 8114 forward a result, a failure or a stop to the player's
 * playbackListener.
 */
package com.lorvelix.utils;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerHandler extends Handler {
    final SoundPlayer audioPlayer;

    PlayerHandler(SoundPlayer artistAudioPlayer, Looper looper) {
        super(looper);
        this.audioPlayer = artistAudioPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.log("Audio", "msg what >>> " + msg.what);
        switch(msg.what) {
            // msg.obj carries the string handed to play.
            case 1:
                String thread = (String)msg.obj;
                this.audioPlayer.play(thread);
                break;
            case 2:
                // The audio mode is reset and the player stopped before the callback in msg.obj
                // runs, so the callback sees playback already ended.
                this.audioPlayer.setAudioMode(AudioManager.MODE_NORMAL);
                this.audioPlayer.stop();
                if(msg.obj != null) {
                    ((SoundPlayer.PlaybackCallback)msg.obj).onFinished();
                }

                // completionCallback is cleared after each completion, so it is not carried into
                // later playback.
                if(this.audioPlayer.completionCallback != null) {
                    this.audioPlayer.completionCallback = null;
                }
                break;
            // msg.obj must be an Integer here. The listener stays registered for further results.
            case 8112:
                if(this.audioPlayer.playbackListener != null) {
                    this.audioPlayer.playbackListener.onResult(((Integer)msg.obj).intValue());
                }
                break;
            case 8113:
                if(this.audioPlayer.playbackListener != null) {
                    // Failure and stop are terminal: the listener is dropped once told, so later
                    // 8112 to 8114 messages are ignored while it stays null.
                    this.audioPlayer.playbackListener.onFailure(msg.arg1, (String)msg.obj);
                    this.audioPlayer.playbackListener = null;
                }
                break;
            case 8114:
                if(this.audioPlayer.playbackListener != null) {
                    this.audioPlayer.playbackListener.onStop(msg.arg1);
                    this.audioPlayer.playbackListener = null;
                }
        }

    }
}
