/*
 * Rebuilds allSenders from recentSenders by name substring and sets the activity's visible flag.
 * It then posts message 2 so the handler refreshes the list with the result.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;


class TransitMsgFilterRunnable implements Runnable {
    final TransitMsgActivity activity;
    final String text;

    TransitMsgFilterRunnable(TransitMsgActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.allSenders.clear();
        // With filter text, visible starts true and becomes false once any match is a recent
        // contact. Without text, all senders are kept and visible follows noRecentContacts.
        if (!TextUtils.isEmpty(text)) {
            activity.visible = true;
            for (int i = 0; i < activity.recentSenders.size(); i++) {
                if (activity.recentSenders.get(i).uname.contains(text)) {
                    activity.allSenders.add(activity.recentSenders.get(i));
                    if (activity.recentSenders.get(i).uisrecent) {
                        activity.visible = false;
                    }
                }
            }
        } else {
            activity.allSenders.addAll(activity.recentSenders);
            activity.visible = activity.noRecentContacts;
        }
        activity.eventHandler.sendEmptyMessage(2);
    }
}
