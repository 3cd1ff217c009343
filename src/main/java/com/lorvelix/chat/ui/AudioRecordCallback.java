/*
 * Forwards recorder events to the owning chat activity: the start of a recording, and the finished
 * file path, which goes on to onAudioReady.
 */
package com.lorvelix.chat.ui;

import com.lorvelix.ui.view.AudioMsgRecordView;
import com.lorvelix.utils.LogUtils;

class AudioRecordCallback implements AudioMsgRecordView.AudioCallBack {

    final ChatMessageActivity activity;

    AudioRecordCallback(ChatMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
        LogUtils.log("WLTest", "audio begin....");
        // getChatHelper is declared on SingleMessageActivity, so the cast needs this check, and
        // other activities skip the deletion.
        if (activity instanceof SingleMessageActivity) {
            ((SingleMessageActivity)activity).getChatHelper().deleteByType(8);
        }
    }

    @Override
    public void OnGotAudio(String audioPath) {
        LogUtils.log("WLTest", "record finished path:" + audioPath);
        activity.onAudioReady(audioPath);
    }
}
