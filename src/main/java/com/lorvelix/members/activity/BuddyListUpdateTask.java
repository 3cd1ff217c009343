/*
 * Main-thread step that gives the roster to the buddy adapter and notifies the adapter that its
 * data changed, so the list redraws.
 */
package com.lorvelix.members.activity;

import java.util.List;

class BuddyListUpdateTask implements Runnable {

    final BuddyListCallback owner;
    final List list;


    BuddyListUpdateTask(BuddyListCallback callback, List list) {
        this.owner = callback;
        this.list = list;
    }


    @Override
    public void run() {
        owner.activity.adapter.setUsers(list);
        owner.activity.adapter.notifyDataSetChanged();
    }
}
