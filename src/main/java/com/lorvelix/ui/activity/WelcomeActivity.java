/*
 * Launch screen that decides whether the user goes to the guide or to the main page. onCreate
 * shows a full-screen layout, posts WelcomeStartRunnable 500 ms later and registers a receipt
 * handler. InitTask prepares local data in doInBackground and returns a code, which openNextPage
 * turns into the next activity. onDestroy cancels any running task and unregisters the handler.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lorvelix.campus.R;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.db.dao.SnapshotDAO;
import com.lorvelix.db.dao.UserInfoDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.NewGuideActivity;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.tools.ThreadUtils;

import java.util.List;

public class WelcomeActivity extends QDActivity {

    private final static String logTag = WelcomeActivity.class.getSimpleName();

    private Handler handler = new WelcomeHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        ThreadUtils.postOnMainDelayed(new WelcomeStartRunnable(this), 500L);
        HandlerRegistry.getInstance().receiptHandler.register(handler);
    }


    /**
     * Fills the in-memory caches from the database. Each stored buddy is added to UserInfoCache,
     * and MailBoxCache is given the mailbox list from MailBoxDAO. A null buddy list is skipped.
     */
    private void loadLocalData() {
        List<UserInfo> mBuddys = UserInfoDAO.queryBuddyInfos();
        if (mBuddys != null) {
            for (int i = 0; i < mBuddys.size(); i++) {
                UserInfoCache.getInstance().cacheBuddy(mBuddys.get(i));
            }
        }
        MailBoxCache.getInstance().setMailBoxes(MailBoxDAO.queryMailBoxList());
    }

    InitTask loadTask;

    class InitTask extends AsyncTask<String, String, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return initInBackground(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onInitResult(result);
        }

        protected Integer initInBackground(String... params) {
            // The mailbox cache is cleared first, so no earlier mailboxes remain when there is no
            // signed-in user.
            MailBoxCache.getInstance().clearMailBoxes();
            // 11 opens the guide, 10 opens the main page
            int ret = 11;

            // The database is initialized for the current jid before loadLocalData and the
            // send-state reset read from it. A missing user or an empty jid keeps the code at 11.
            if (UserSession.getCurrentUser() != null && !TextUtils.isEmpty(UserSession.getCurrentUser().jid)) {
                IMDBHelper.init(getApplicationContext(), UserSession.getCurrentUser().jid);
                WelcomeActivity.this.loadLocalData();
                SnapshotDAO.reSetSendState();
                ret = 10;
            }
            return ret;
        }

        protected void onInitResult(Integer result) {
            super.onPostExecute(result);
            openNextPage(result);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        HandlerRegistry.getInstance().receiptHandler.unregister(handler);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void openNextPage(int position) {
        // Only code 10 finishes this screen, with no transition. Code 11 opens the guide with a
        // fade-in and keeps this activity in the back stack. Any other code does nothing.
        if (position == 10) {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            WelcomeActivity.this.finish();
            overridePendingTransition(0, 0);
        } else if (position == 11) {
            startActivity(new Intent(WelcomeActivity.this, NewGuideActivity.class));
            overridePendingTransition(R.anim.ani_fade_in, 0);
        }
    }

}
