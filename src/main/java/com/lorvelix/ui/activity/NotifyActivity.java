/*
 * Turns a notification tap into the right screen and then always finishes itself. A data URI goes
 * to UrlRouter; otherwise type 0 opens a single chat from jid and nick, and anything else opens a
 * group chat by gid.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.utils.router.UrlRouter;

public class NotifyActivity extends QDActivity {
    private static final String TAG = NotifyActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            UrlRouter.getInstance().route(getIntent().getDataString(), this);
            finish();
            return;
        }
        // A missing type reads as -1, so it falls through to the group branch; both branches flush
        // the room handler before starting the chat.
        if(getIntent().getIntExtra("type", -1) == 0){
            String jid = getIntent().getStringExtra("jid");
            String nick = getIntent().getStringExtra("nick");
            HandlerRegistry.getInstance().roomHandler.flush();
            Intent intent = new Intent(this, SingleMessageActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("jid", jid);
            intent.putExtra("nick", nick);
            startActivity(intent);
            finish();
        }else{
            Long gid = getIntent().getLongExtra("gid", -1L);
            HandlerRegistry.getInstance().roomHandler.flush();
            Intent intent = new Intent(this, GroupMessageActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("gid", gid);

            startActivity(intent);
            finish();

        }

    }
}
