/*
 * Opens GroupMessageActivity for the tapped group row, passing the row's uid as the long extra
 * "gid".
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelix.chat.ui.GroupMessageActivity;

class MyGroupItemClickListener implements View.OnClickListener {

    final MyGroupListActivity.GroupAdapter holder;
    final int position;

    MyGroupItemClickListener(MyGroupListActivity.GroupAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is made, so it is checked against the current
        // list size. parseLong throws if uid is not a number.
        if (position < holder.items.size()) {
            Intent i = new Intent(holder.activity, GroupMessageActivity.class);
            i.putExtra("gid", Long.parseLong(holder.items.get(position).uid));
            holder.activity.startActivity(i);
        }
    }
}
