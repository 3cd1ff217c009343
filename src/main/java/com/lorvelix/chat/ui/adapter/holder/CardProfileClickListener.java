/*
 * Opens ProfileActivity for the card's user, passing its jid under the extra key jid and starting
 * it from the holder's context. The user is fixed when the card is bound.
 */
package com.lorvelix.chat.ui.adapter.holder;

import android.content.Intent;
import android.view.View;

import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;

class CardProfileClickListener implements View.OnClickListener {

    final CardMessageHolder holder;
    final UserInfo userInfo;

    CardProfileClickListener(CardMessageHolder holder, UserInfo userInfo) {
        this.holder = holder;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.context, ProfileActivity.class);
        intent.putExtra("jid", userInfo.jid);
        holder.context.startActivity(intent);
    }
}
