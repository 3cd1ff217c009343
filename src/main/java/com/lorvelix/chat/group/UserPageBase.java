/*
 * Reads the user's "jid" string extra from the intent; it stays null when the extra or the intent
 * is missing, and userInfo stays null until a subclass sets it.
 */
package com.lorvelix.chat.group;

import android.content.Intent;

import com.lorvelix.entity.UserInfo;

public abstract class UserPageBase {
    protected Intent intent;
    protected String jid;
    protected UserInfo userInfo;

    public UserPageBase(Intent intent) {
        this.intent = intent;
        if (this.intent != null)
            jid = this.intent.getStringExtra("jid");
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getJid() {
        return jid;
    }
}
