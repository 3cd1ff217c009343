/*
 * Plays a conversation's unread voice messages on a full-screen view. The "type" extra is
 * required: 0 targets a single chat, 1 a group chat, and a missing type closes the screen at once.
 * UnreadAudioTask starts the playback work, and tapping the root view goes to
 * AudioFullClickListener. Any pause stops the Player and closes the screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorvelix.campus.R;
import com.lorvelix.chat.support.Player;
import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.ui.view.AudioDisplayView;

import java.util.ArrayList;
import java.util.List;

public class AudioFullActivity extends QDActivity{


    AudioDisplayView audioDisplayView;
    boolean destroyed = false;
    String targetId;
    int chatType;
    List<QdBaseMsg> messages=new ArrayList<>();
    int position=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_full);
        if(getIntent()!=null){
            targetId = getIntent().getStringExtra("id");
            // Defaults to -1 when the extra is missing; chatType also stays at 0 when there is no
            // intent at all.
            chatType = getIntent().getIntExtra("type",-1);
        }
        if(chatType==-1){
            finish();
            // Returning here skips the view setup for a screen that is already finishing.
            return;
        }
        audioDisplayView = (AudioDisplayView) findViewById(R.id.audio_display_view);
        audioDisplayView.setWHType(AudioDisplayView.WH_TYPE_BIG);
        findViewById(R.id.root_view).setOnClickListener(new AudioFullClickListener(this));
        new UnreadAudioTask(this).start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Player.getInstance().stop();
        // Every pause both stops playback and finishes, so this screen never resumes.
        finish();
    }

    final void openChatPage(){

        // Type 0 passes targetId as a jid string; type 1 parses it as a long gid, which throws if
        // it is not numeric. Any other type just finishes.
        if(chatType==0){
            Intent intent = new Intent(this, SingleMessageActivity.class);
            intent.putExtra("jid",targetId);
            startActivity(intent);
        }else if(chatType==1){
            Intent intent = new Intent(this, GroupMessageActivity.class);
            intent.putExtra("gid", Long.parseLong(targetId));
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, marking the screen as gone.
        destroyed = true;
        super.onDestroy();
    }
}
