package com.lorvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.group.AppUpdateChecker;
import com.lorvelix.group.BuddyListManager;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.im.MessageCounter;
import com.lorvelix.members.activity.AddMeBuddyActivity;
import com.lorvelix.members.activity.NewGuideActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.network.http.data.FansApi;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.ui.frament.StoryFragment;
import com.lorvelix.ui.adapter.MainPagerAdapter;
import com.lorvelix.ui.fragment.BuddyFragment;
import com.lorvelix.ui.fragment.MeFragment;
import com.lorvelix.ui.fragment.MessageFragment;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.NoScrollViewPager;
import com.lorvelix.utils.EventBusHelper;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.router.UrlRouter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Main screen with four tab pages in a pager the user cannot swipe: story 0, message 1, buddy 2,
 * me 3. The camera button uses -1 and only opens the camera. The tab indices must stay in step
 * with the order of the list built in initFragments.
 */
public class MainActivity extends QDActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private View bottomBar;
    private View buddyTab;
    private View messageTab;
    private View storyTab;
    private View meTab;

    private ImageView buddyIcon;
    private ImageView messageIcon;
    private ImageView storyIcon;
    private ImageView meIcon;
    private ImageView cameraButton;

    private NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private MainPagerAdapter pagerAdapter;

    private TextView storyBadge;
    private TextView messageBadge;
    TextView buddyBadge;
    private TextView meBadge;
    private ImageView storyTip;
    private ImageView meTip;

    private MessageFragment messageFragment;
    BuddyFragment buddyFragment;
    private StoryFragment storyFragment;
    private MeFragment meFragment;

    /**
     * Read once from the "extra.main.to.story.school" extra when the fragments are built. A later
     * onNewIntent does not read it again.
     */
    private boolean openStoryOnStart = false;

    /**
     * Only TabClickListener reads this. While it is false, tab and camera taps do nothing.
     */
    private boolean tabClickEnabled = true;

    //当前滑到的tab
    private int currentTab = 0;

    //已选择的tab
    int selectedTab = 0;

    long timestamp = 0;

    private MainActivity.SessionCheckTask sessionTask;

    /**
     * Story ids gathered while another tab is shown. They are handed to the story page and
     * replaced with an empty set when the story tab is selected.
     */
    public HashSet<String> pendingStoryIds = new HashSet<>();


    private Handler storyHandler = new MainMessageHandler(this);

    private Handler chatHandler = new MainActivityMessageHandler(this);

    /**
     * The extra only takes effect if this launch creates the activity, because only initFragments
     * reads it.
     */
    public static void startToStory(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra.main.to.story.school", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.log(TAG, "onCreate savedInstanceState is null >>> " + (savedInstanceState == null));
        // Drops the saved fragment state before super.onCreate restores it, so no old fragment
        // instances come back. initFragments always builds fresh ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        // Uses the cached location when there is one; locating starts only when loading the cache
        // fails.
        if (!LocationEngine.getInstance().loadCachedLocation()){
            LocationEngine.getInstance().startLocating();
            LocationEngine.getInstance().requestLocation();
        }

        long onCreateStart = System.currentTimeMillis();
        // Set before super.onCreate, so it is already in place during the base class's own
        // onCreate.
        isMain = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
        setStatusBarWhiteMode(this);

        bottomBar = findViewById(R.id.bottom_bg);
        bottomBar.setBackgroundResource(R.drawable.bottomtab_bg_normal);
        storyTip = (ImageView) findViewById(R.id.tab_story_tip);
        meTip = (ImageView) findViewById(R.id.tab_me_tip);

        messageTab = findViewById(R.id.tab_message);
        buddyTab = findViewById(R.id.tab_buddy);
        storyTab = findViewById(R.id.tab_story);
        meTab = findViewById(R.id.tab_me);

        storyIcon = (ImageView) findViewById(R.id.tab_story_icon);
        messageIcon = (ImageView) findViewById(R.id.tab_message_icon);
        cameraButton = (ImageView) findViewById(R.id.tab_camera);
        buddyIcon = (ImageView) findViewById(R.id.tab_buddy_icon);
        meIcon = (ImageView) findViewById(R.id.tab_me_icon);

        storyBadge = (TextView) findViewById(R.id.tab_story_num);
        messageBadge = (TextView) findViewById(R.id.tab_message_num);
        buddyBadge = (TextView) findViewById(R.id.tab_buddy_num);
        meBadge = (TextView) findViewById(R.id.tab_me_num);

        // Each tab index here must match the fragment's position in initFragments; -1 is the
        // camera.
        buddyTab.setOnClickListener(new TabClickListener(2));
        storyTab.setOnClickListener(new TabClickListener(0));
        cameraButton.setOnClickListener(new TabClickListener(-1));
        messageTab.setOnClickListener(new TabClickListener(1));
        meTab.setOnClickListener(new TabClickListener(3));


        viewPager = (NoScrollViewPager) findViewById(R.id.tabpager);
        // Must run before the adapter is created, because the adapter receives this list.
        initFragments();
        viewPager.setNoScroll(true);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages alive: the current page plus the three others.
        viewPager.setOffscreenPageLimit(3);
        bottomBar.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
        // The initial icons and page match selectedTab = 0, the story tab.
        storyIcon.setImageResource(R.drawable.bottomtab_button_story_selected);
        messageIcon.setImageResource(R.drawable.bottomtab_button_chat_normal);
        buddyIcon.setImageResource(R.drawable.bottomtab_button_friends_normal);
        meIcon.setImageResource(R.drawable.bottomtab_button_me_normal);
        viewPager.setCurrentItem(0);

        refreshMessageCount();

        MainActivityUnreadTask task = new MainActivityUnreadTask(this);
        task.start();

        // Each register here has an unregister in onDestroy. Keep the two lists in step when
        // adding a handler.
        HandlerRegistry.getInstance().contactHandler.register(chatHandler);
        HandlerRegistry.getInstance().voiceHandler.register(chatHandler);
        HandlerRegistry.getInstance().quitHandler.register(chatHandler);
        HandlerRegistry.getInstance().authRetryHandler.register(chatHandler);
        HandlerRegistry.getInstance().versionHandler.register(chatHandler);
        HandlerRegistry.getInstance().noticeHandler.register(chatHandler);
        HandlerRegistry.getInstance().taskHandler.register(chatHandler);
        HandlerRegistry.getInstance().mailerRetryHandler.register(chatHandler);
        HandlerRegistry.getInstance().profileHandler.register(chatHandler);
        HandlerRegistry.getInstance().rewardHandler.register(chatHandler);
        // Paired with stopSync(535) in onDestroy. The 534 sync is paired across onResume and
        // onPause instead.
        StoryNotifyManager.getInstance().startSync(535, storyHandler);

        LogUtils.log("WLTest", "MainActivity: create:" + (System.currentTimeMillis() - onCreateStart));
        LogUtils.log("WLTest", "start:" + System.currentTimeMillis());

        AppUpdateChecker.getInstance().checkAppVersionAndPrompt(this);

        BuddyListManager.getInstance().fetchFriendList(null);
    }

    /**
     * Only asks for the new fans count when a user is logged in. addCall hands the request to the
     * base class.
     */
    final void fetchUserInfo(){
        if (UserSession.getCurrentUser() != null){
            addCall(new FansApi().getNewFansCount(new NewFansCountCallback(this)));
        }
    }

    /**
     * The add order sets the tab indices used by toTab, the click listeners and the pager.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        if (getIntent() != null) {
            openStoryOnStart = getIntent().getBooleanExtra("extra.main.to.story.school", false);
        }
        storyFragment = StoryFragment.newInstance(false, openStoryOnStart);
        fragments.add(storyFragment);
        messageFragment = MessageFragment.newInstance(true);
        fragments.add(messageFragment);
        buddyFragment = BuddyFragment.newInstance(true);
        fragments.add(buddyFragment);
        meFragment = MeFragment.newInstance(false);
        fragments.add(meFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log(TAG, "onNewIntent");
        // Stored so that handleIntent, which reads getIntent(), sees the new intent.
        setIntent(intent);
        handleIntent();
    }

    /**
     * The "type" extra picks the action: 0 opens a single chat, 1 a group chat, 3 routes the data
     * string, 5 selects the story tab. Without the extra, the data URI is routed instead.
     */
    final void handleIntent() {
        int handler_push_type = getIntent().getIntExtra("type", -1);
        int msg_type = getIntent().getIntExtra("msg_type", -1);
        if (handler_push_type != -1) {
            if (handler_push_type == 0) {
                //点对点
                if (msg_type == 1001336) {
                    // For this msg_type the buddy tab opens instead of a chat.
                    toTab(2);
                } else {
                    String jid = getIntent().getStringExtra("jid");
                    String nick = getIntent().getStringExtra("nick");

                    HandlerRegistry.getInstance().roomHandler.reset();
                    Intent intent = new Intent(this, SingleMessageActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("jid", jid);
                    intent.putExtra("nick", nick);
                    startActivity(intent);
                    // A muted box (noremind == 1) leaves the global count alone, but its unread is
                    // still reset to 0. If no box row exists, neither count changes.
                    MailBox box = MailBoxDAO.queryByMailIdType(jid, 0);
                    if (box != null && box.noremind != 1) {
                        MessageCounter.getInstance().reduceMsgNum(box.unread);
                    }
                    if (box != null) {
                        MailBoxDAO.updateUnread(box.mail_id, box.mail_type, 0);
                    }
                }
            } else if (handler_push_type == 1) {
                //群消息
                Long gid = getIntent().getLongExtra("gid", -1L);
                // The group id is looked up as a string with mail type 1; a missing extra gives
                // -1.
                HandlerRegistry.getInstance().roomHandler.reset();
                Intent intent = new Intent(this, GroupMessageActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("gid", gid);
                startActivity(intent);
                MailBox groupBox = MailBoxDAO.queryByMailIdType(String.valueOf(gid), 1);
                if (groupBox != null && groupBox.noremind != 1) {
                    MessageCounter.getInstance().reduceMsgNum(groupBox.unread);
                }
                if (groupBox != null) {
                    MailBoxDAO.updateUnread(groupBox.mail_id, groupBox.mail_type, 0);
                }
            } else if (handler_push_type == 3) {
                if (getIntent().getData() != null) {
                    // Type 3 routes the data as a string, while the fallback branch routes the Uri
                    // itself.
                    UrlRouter.getInstance().route(getIntent().getDataString(), this);
                }
            } else if (handler_push_type == 5) {
                toTab(0);
            }
        } else if (getIntent().getData() != null) {
            UrlRouter.getInstance().handle(getIntent().getData(), this);
        }
    }

    @Override
    protected void onPause() {
        LogUtils.log(TAG, "onPause");
        // Mirrors startSync(534) in onResume.
        StoryNotifyManager.getInstance().stopSync(534, storyHandler);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no logged-in user, the guide screen opens and this activity finishes. The return
        // skips every sync below.
        if (UserSession.getCurrentUser() == null) {
            NewGuideActivity.start(this);
            finish();
            return;
        }
        // Any failure is only logged, and the steps after the failing one are skipped for this
        // resume.
        try {
            LogUtils.log(TAG, "onResume");
            // Cancels the previous check so only the newest session check delivers a result.
            if (sessionTask != null) {
                sessionTask.cancel(true);
            }
            sessionTask = new SessionCheckTask();
            sessionTask.execute();
            startBackgroundSync();
            StoryNotifyManager.getInstance().startSync(534, storyHandler);
            resumeStory();

            EventBusHelper.getInstance().refresh();
        } catch (Exception e) {
            LogUtils.log(TAG, "onResume exception");
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    final void startBackgroundSync() {
        if (UserSession.getCurrentUser() != null) {
            MainActivityStoryTask task = new MainActivityStoryTask(this);
            task.start();
        }
    }

    /**
     * False always hides the badge. True shows storyBadgeCount, except while the story tab is
     * selected.
     */
    void updateStoryBadge(boolean refresh) {
        if (refresh) {
            if (selectedTab == 0) {
                storyBadge.setVisibility(View.GONE);
            } else {
                setBadgeCount(this, storyBadge, storyBadgeCount);
                storyBadge.setVisibility(View.VISIBLE);
            }
        } else {
            storyBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The dot shows only off the story tab and only when the count badge is not visible. The badge
     * wins over the dot.
     */
    final void updateStoryTip(boolean show) {
        if (show) {
            if (selectedTab == 0) {
                storyTip.setVisibility(View.GONE);
            } else {
                if (storyBadge.getVisibility() == View.VISIBLE || storyBadge.isShown())
                    storyTip.setVisibility(View.GONE);
                else
                    storyTip.setVisibility(View.VISIBLE);
            }
        } else {
            storyTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // If the user logged out while away, the activity ends instead of staying in the
        // background.
        if (UserSession.getCurrentUser() == null) {
            finish();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HandlerRegistry.getInstance().contactHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().voiceHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().quitHandler.unregister(chatHandler);
        // Runs between the unregisters, before stopSync(535) ends the sync started in onCreate.
        StoryNotifyManager.getInstance().syncAll(storyHandler);
        HandlerRegistry.getInstance().versionHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().authRetryHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().noticeHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().taskHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().mailerRetryHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().profileHandler.unregister(chatHandler);
        HandlerRegistry.getInstance().rewardHandler.unregister(chatHandler);

        StoryNotifyManager.getInstance().stopSync(535, storyHandler);
    }

    /**
     * Tapping the current tab only matters for story, where it refreshes the page. The camera (-1)
     * does not change selectedTab or the pager page. Otherwise the old tab is cleared before
     * selectedTab changes, so the badge helpers see the new tab.
     */
    public void toTab(int newTab) {
        LogUtils.log(TAG, "toTab >>>> " + newTab);
        if (selectedTab == newTab) {
            if (newTab == 0) {
                scrollStoryToTop();
            }
        } else {
            if (newTab != -1) {
                setTabSelected(selectedTab, false);
                selectedTab = newTab;
                setTabSelected(selectedTab, true);
            } else {
                setTabSelected(-1, true);
            }
            if (newTab != -1) {
                viewPager.setCurrentItem(newTab, false);
            }
        }
    }

    private void setTabSelected(int tabNum, boolean selected) {
        switch (tabNum) {
            case 0:
                if (selected) {
                    // currentTab follows the tab that was last selected.
                    if (currentTab != 0) {
                        currentTab = 0;
                    }
                    storyIcon.setImageResource(R.drawable.bottomtab_button_story_selected);
                    mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
                    setStatusBarWhiteMode(this);
                    cameraButton.setVisibility(View.VISIBLE);
                    updateMessageBadge(true);
                    // The story dot and the chat badge are rechecked on every switch because both
                    // depend on selectedTab.
                    updateStoryTip(false);
                    startBackgroundSync();
                    updateBuddyBadge();

                    if (storyFragment != null) {
                        // Pending ids are delivered first and then the page refreshes. The set is
                        // then replaced, so the same ids are never delivered twice.
                        if (pendingStoryIds != null && !pendingStoryIds.isEmpty()) {
                            storyFragment.onIdsUpdated(pendingStoryIds);
                        }
                        if (pendingStoryIds != null && !pendingStoryIds.isEmpty()) {
                            scrollStoryToTop();
                        }
                        pendingStoryIds = new HashSet<>();
                        if (storyTip.getVisibility() == View.VISIBLE || storyTip.isShown()) {
                            storyFragment.showFirstPage();//切换到故事tab时，默认滑动到第一张图
                        }
                    }
                } else {
                    storyIcon.setImageResource(R.drawable.bottomtab_button_story_normal);
                    if (storyFragment != null) {
                        storyFragment.onPageShown();
                    }
                }
                break;
            case 1:
                if (selected) {
                    if (currentTab != 1)
                        currentTab = 1;
                    messageIcon.setImageResource(R.drawable.bottomtab_button_chat_selected);
                    mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
                    setStatusBarWhiteMode(this);
                    cameraButton.setVisibility(View.VISIBLE);
                    // False hides the chat badge while the chat tab is open.
                    updateMessageBadge(false);
                    startBackgroundSync();
                    updateBuddyBadge();
                } else {
                    messageIcon.setImageResource(R.drawable.bottomtab_button_chat_normal);
                }
                break;
            case 2:
                if (selected) {
                    if (currentTab != 2)
                        currentTab = 2;
                    buddyIcon.setImageResource(R.drawable.bottomtab_button_friends_selected);
                    mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
                    setStatusBarWhiteMode(this);
                    cameraButton.setVisibility(View.VISIBLE);
                    updateMessageBadge(true);
                    startBackgroundSync();
                    updateBuddyBadge();
                } else {
                    buddyIcon.setImageResource(R.drawable.bottomtab_button_friends_normal);
                }
                break;
            case 3:
                if (selected) {
                    if (currentTab != 3)
                        currentTab = 3;
                    meIcon.setImageResource(R.drawable.bottomtab_button_me_selected);
                    mTintManager.setStatusBarTintColor(Color.parseColor("#ffffff"));
                    setStatusBarWhiteMode(this);
                    cameraButton.setVisibility(View.VISIBLE);
                    // Opening the me tab clears both its dot and its count badge.
                    meTip.setVisibility(View.GONE);
                    meBadge.setVisibility(View.GONE);
                    updateMessageBadge(true);
                    startBackgroundSync();
                    updateBuddyBadge();
                } else {
                    meIcon.setImageResource(R.drawable.bottomtab_button_me_normal);
                }
                break;

            case -1:
                if (selected) {
                    // The camera opens as a separate activity; no tab changes.
                    Intent intent = new Intent(MainActivity.this, NewUGCCameraActivity.class);
                    NewUGCCameraActivity.startCameraWithTransition(this, intent);
                }
                break;
            default:
        }
    }

    /**
     * Changes visibility only, not the number shown, and never shows the badge on the chat tab.
     */
    final void showMessageBadge() {
        if (selectedTab != 1) {
            if (null != messageBadge)
                messageBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden on the buddy tab; elsewhere shown only when unreadBuddyCount is above zero.
     */
    final void updateBuddyBadge(){
        if(selectedTab == 2){
            ViewUtils.hide(buddyBadge);
        }else{
            buddyBadge.setVisibility(unreadBuddyCount>0?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Does nothing when no user is logged in. False hides the badge; true shows it only when there
     * are pending messages.
     */
    private void updateMessageBadge(boolean refresh) {
        if (UserSession.getCurrentUser() != null) {
            if (refresh) {
                if (MessageCounter.getInstance().getPendingNum() > 0)
                    messageBadge.setVisibility(View.VISIBLE);
                else
                    messageBadge.setVisibility(View.GONE);
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the pending count and shows it, except on the chat tab. A count of zero or less hides
     * the badge.
     */
    final void refreshMessageCount() {
        if (UserSession.getCurrentUser() != null) {
            int num = MessageCounter.getInstance().getPendingNum();
            if (num > 0) {
                setBadgeCount(this, messageBadge, num);
                if (selectedTab != 1)
                    messageBadge.setVisibility(View.VISIBLE);
                else
                    messageBadge.setVisibility(View.GONE);
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text is capped at 99: a count of 150 shows "99". Counts under 10, including zero or
     * negative, get a 20dp width; 10 or more get 23dp.
     */
    public static void setBadgeCount(Context context, TextView btn, int count) {
        ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
        if (count < 100)
            btn.setText(String.valueOf(count));
        else
            btn.setText(String.valueOf(99));
        if (count < 10)
            layoutParams.width = SystemUtils.dpToPx(context, 20.0F);
        else
            layoutParams.width = SystemUtils.dpToPx(context, 23.0F);
        btn.setLayoutParams(layoutParams);
    }

    /**
     * doInBackground runs checkLogin off the UI thread. It returns -1 when no user is set,
     * otherwise 0.
     */
    class SessionCheckTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPostExecute(Integer ret) {
            onLoginChecked(ret);
        }

        protected void onLoginChecked(Integer ret) {
            super.onPostExecute(ret);
            if (ret == -1) {
            }
        }

        protected Integer checkLogin(String... args) {
            if (UserSession.getCurrentUser() == null) {
                return -1; //未登录
            }
            // Starts auto login only when no login is done or running, so a second attempt is not
            // begun.
            if (!LoginEngine.getInstance().loggedIn && !LoginEngine.getInstance().loggingIn) {
                LoginEngine.getInstance().autoLogin(false);
            }
            return 0;
        }

        @Override
        protected Integer doInBackground(String... params) {
            return checkLogin(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(TAG, "onActivityResultrequestCode:" + requestCode + ", resultCode:" + resultCode);
        // Branches are checked in order, so if AddMeBuddyActivity.requestCode equals one of the
        // codes above, that earlier branch wins.
        if (requestCode == 1000) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1001) {
            buddyFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 0) {
            if (storyFragment != null) {
                storyFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2001) {
            if (buddyFragment != null) {
                buddyFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == AddMeBuddyActivity.requestCode) {
            // Returning from AddMeBuddyActivity clears the buddy count and the badge in both
            // places.
            unreadBuddyCount = 0;
            updateBuddyBadge();
            if (buddyFragment != null) {
                buddyFragment.setFriendBadge(0, false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //滑动至顶部
    private void scrollStoryToTop() {
        if (storyFragment != null) {
            storyFragment.refreshCurrentPage();
        } else {
            LogUtils.log(TAG, "scrollToStoryTop mStoryFragment is null");
        }
    }

    int storyBadgeCount;

    private boolean leavingToHome;

    /**
     * Runs once after back was pressed to go home. It tells the story page it is not visible, then
     * clears the flag.
     */
    private void resumeStory() {
        if (leavingToHome) {
            leavingToHome = false;
            if (storyFragment != null) {
                storyFragment.onVisibilityChanged(false);
            }
        }
    }

    final void refreshStory() {
        if (storyFragment != null) {
            storyFragment.refreshBadge();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        super.showProgressDialog(msg);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * The tab index is fixed when the listener is created; -1 means the camera.
     */
    private class TabClickListener implements View.OnClickListener {
        int tabIndex = -1;

        public TabClickListener(int tab) {
            tabIndex = tab;
        }

        @Override
        public void onClick(View view) {
            if (tabClickEnabled) {
                toTab(tabIndex);
            }
        }
    }

    /**
     * Back sends the user to the home screen and keeps this activity. Only if that launch throws
     * does the normal back behaviour run.
     */
    @Override
    public void onBackPressed() {
        try {
            leavingToHome = true;
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }


    /**
     * Drives the buddy badge; it is set to 0 when AddMeBuddyActivity returns.
     */
    int unreadBuddyCount;

    final void refreshStoryView() {
        if (storyFragment != null) {
            storyFragment.showFirstPage();
        }
    }

}
