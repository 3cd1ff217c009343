/*
 * Queries the mailbox unread count when logged in, then posts MainActivityUnreadRunnable to the
 * main thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.concurrent.ThreadPoolJob;
import com.lorvelix.ui.tools.ThreadUtils;

class MainActivityUnreadTask extends ThreadPoolJob {

    final MainActivity activity;

    MainActivityUnreadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void run() {
        try {
            if (LoginEngine.getInstance().loggedIn) {
                MailBoxDAO.getUnreadItemCount();
            }
        } catch (Exception e) {}
        // The post sits outside the try, so the follow-up runs even when the query throws or the
        // user is logged out.
        ThreadUtils.postOnMain(new MainActivityUnreadRunnable(this));
    }
}
