/*
 * Shows a user's profile: a header card, a top bar, a sticky-header pager of story, info, buddy
 * and visitor fragments inside a pull-to-refresh layout, and a floating handle button. onCreate
 * reads the jid and avatar extras, decides isSelf, then builds the top bar, card, pager,
 * pull-refresh and fragments before requesting user info through BuddyManager. Many fields are
 * package-private and shared with the Profile* helper classes, each built with this activity. The
 * handler is added to three registries and the activity to the event bus in onCreate, and all of
 * these are removed in onDestroy. onActivityResult chains photo picking, cropping and avatar
 * upload through request codes.
 */
package com.lorvelix.members.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.callback.ScrollListener;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.FileManager;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.activity.NewUGCCameraActivity;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.activity.UGCSelectActivity;
import com.lorvelix.ui.controller.ProfileCardController;
import com.lorvelix.ui.controller.ProfileMenuController;
import com.lorvelix.ui.fragment.profile.ProfileBuddyFragment;
import com.lorvelix.ui.fragment.profile.ProfileInfoFragment;
import com.lorvelix.ui.fragment.profile.ProfileStoryFragment;
import com.lorvelix.ui.fragment.profile.ProfileVisitorFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.ui.view.MatrixImageView;
import com.lorvelix.ui.view.NativBarLayout;
import com.lorvelix.ui.view.parallaxheader.SlidingTabLayout;
import com.lorvelix.ui.view.parallaxheader.StickHeaderViewPager;
import com.lorvelix.utils.EventBusHelper;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfileActivity extends QDActivity implements View.OnClickListener, View.OnTouchListener {

    StickHeaderViewPager stickViewPager;
    SlidingTabLayout tabLayout;
    QDPullToRefreshLayout pullRefreshLayout;
    /**
     * The pull-to-refresh layout under ProfileHandler's names: it shows the refresh header
     * (headerShown while the header is pulled into view) and scrolls the pages down with it.
     */
    QDPullToRefreshLayout headerView;
    boolean headerShown;
    QDPullToRefreshLayout scrollView;
    MatrixImageView profileBg;
    ImageView handleView;
    boolean pullEnabled;

    ProfileStoryFragment storyFragment;
    ProfileInfoFragment infoFragment;
    ProfileBuddyFragment buddyFragment;
    private ProfileVisitorFragment visitorFragment;
    ProfileCardController profileCard;
    private ProfileMenuController menuController;

    private boolean cameraIcon;
    private boolean addFriendIcon;
    boolean isSelf;
    private boolean chatWith;
    private String jid;
    private String avatarUrl;
    UserInfo userInfo;
    /**
     * Starts true.
     */
    boolean initialized = true;
    /**
     * Set to 40dp in onCreate.
     */
    int pullThreshold;
    int pendingCount;
    boolean canRefresh;
    boolean scrollLocked;
    boolean firstTabState;
    boolean lastTabState;
    int screenWidth;
    int screenHeight;
    View fadeView;
    RelativeLayout.LayoutParams contentParams;
    int initialTopMargin;
    RelativeLayout.LayoutParams topBarParams;
    /**
     * 滑动到了第几个fragment
     */
    int pagerIndex;
    /**
     * Built at construction, so it exists when onCreate adds it to the sign, media and chat
     * registries.
     */
    private Handler handler = new ProfileHandler(this);
    /**
     * Passed to all four fragments, so each page's scrolling is reported to the same listener.
     */
    ScrollListener scrollListener = new ProfileScrollListener(this);
    Runnable refreshTask = new ProfileRefreshTask(this);
    NativBarLayout.onNatiBarChangeListener navBarListener = new ProfileNavBarListener(this);

    /**
     * Does nothing for an empty jid. The isChatWith extra is not set here, so chatWith is false
     * for profiles opened this way.
     */
    public static void start(Context context, String jid, String avatarUrl) {
        if (!TextUtils.isEmpty(jid)) {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("jid", jid);
            intent.putExtra("extra_avatar", avatarUrl);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mTintManager.setStatusBarTintColor(Color.parseColor("#1a000000"));
        if (getIntent() != null) {
            jid = getIntent().getStringExtra("jid");
            avatarUrl = getIntent().getStringExtra("extra_avatar");
            chatWith = getIntent().getBooleanExtra("isChatWith",false);
        }
        // isSelf must be decided before initTopBar and initProfileCard, which both read it.
        if (jid.equals(UserSession.getCurrentUser().jid)) {
            isSelf = true;
        }

        screenWidth = SystemUtils.getScreenWidth(this);
        screenHeight = SystemUtils.getScreenHeight(this);

        pullThreshold = SystemUtils.dpToPx(this, 40);

        initTopBar();
        initProfileCard();
        stickViewPager = (StickHeaderViewPager) findViewById(R.id.shvp_content);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_stick);
        pullRefreshLayout = (QDPullToRefreshLayout) findViewById(R.id.refresh_view);
        // Both aliases point to the same layout, so ProfileHandler and the refresh code act on one
        // view under either name.
        headerView = scrollView = pullRefreshLayout;
        profileBg = (MatrixImageView) findViewById(R.id.pro_bg);

        handleView = (ImageView) findViewById(R.id.iv_handle);
        handleView.setOnClickListener(this);
        handleView.setOnTouchListener(this);
        fadeView = findViewById(R.id.view_fade);

        // Runs after stickViewPager and pullRefreshLayout are found, because it links the two.
        initPullRefresh();
        initFragments();

        // The result is delivered to ProfileLoadListener.
        loadProfile();

        NativBarLayout nativBarLayout = (NativBarLayout) findViewById(R.id.rootview);
        nativBarLayout.setonNatiBarListener(navBarListener);

        HandlerRegistry.getInstance().signHandler.addHandler(handler);
        HandlerRegistry.getInstance().mediaHandler.addHandler(handler);
        HandlerRegistry.getInstance().chatHandler.addHandler(handler);

        EventBusHelper.getInstance().register(this);
        // If the bus still reports that the activity can register right after registering, reset
        // is called on it.
        if (!EventBusHelper.getInstance().canRegister(this)) {
            EventBusHelper.getInstance().reset(this);
        }
    }

    private void initPullRefresh() {
        View header = findViewById(R.id.header_view);
        pullRefreshLayout.setHeaderView(header);
        // The pager keeps a reference to the pull layout, so its scrolling and the pull gesture
        // can be coordinated.
        stickViewPager.setPullView(pullRefreshLayout);
        pullRefreshLayout.setViewEnableHandler(new ProfileScrollableListener(this));
        pullRefreshLayout.setOnRefreshListener(new ProfileRefreshListener(this));
        pullRefreshLayout.setOnPullGapListener(new ProfileStretchListener(this));
    }

    private void loadProfile() {
        BuddyManager.getInstance().loadUserInfo(jid, new ProfileLoadListener(this));
    }

    private void initTopBar() {
        View topBar = findViewById(R.id.profile_top_bar);
        topBar.setBackgroundColor(getResources().getColor(R.color.color_alpha_10_000000));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // A top margin equal to the status bar height keeps the bar below the tinted status bar.
        params.topMargin = mTintManager.getConfig().getStatusBarHeight();
        topBar.setLayoutParams(params);

        findViewById(R.id.actionbar_title).setVisibility(View.GONE);

        ImageView right_btn = (ImageView) findViewById(R.id.right_btn);
        ImageView back_btn = (ImageView) findViewById(R.id.actionbar_back);
        back_btn.setOnClickListener(this);
        back_btn.setImageResource(R.drawable.tab_button_whiteback_selector);
        // The more button is hidden on one's own profile, and menuController is created only for
        // other users' profiles.
        right_btn.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        right_btn.setImageResource(R.drawable.tab_button_whitemore_selector);
        right_btn.setOnClickListener(this);

        if (!isSelf) {
            menuController = new ProfileMenuController(this, right_btn);
        }
    }

    public void showMenu() {
        // Shows the menu for whatever userInfo holds at the moment of the call.
        menuController.showMenu(userInfo);
    }

    /**
     * A tap on the add button once the request is sent opens the same menu.
     */
    public void onBuddyRequestPending() {
        showMenu();
    }

    private void initProfileCard() {
        View profileCardView = findViewById(R.id.head_pro_view);
        View bottomBar = findViewById(R.id.view_handle_bottom);
        profileCardView.setOnClickListener(this);
        profileCard = new ProfileCardController(this, profileCardView, bottomBar, isSelf);
        profileCard.setFinishOnExit(chatWith);
        if (!TextUtils.isEmpty(avatarUrl)) {
            profileCard.loadAvatar(avatarUrl, false);
        }
    }

    private void initFragments() {
        // Each fragment gets a tab title, the profile jid and the shared scroll listener.
        storyFragment = ProfileStoryFragment.newInstance("故事", jid, scrollListener);
        infoFragment = ProfileInfoFragment.newInstance("资料", jid, scrollListener);
        buddyFragment = ProfileBuddyFragment.newInstance("好友", jid, scrollListener);
        visitorFragment = ProfileVisitorFragment.newInstance("来访", jid, scrollListener);

        // A limit of 5 is above the four pages, so no page is destroyed when the user swipes
        // between tabs.
        stickViewPager.getViewPager().setOffscreenPageLimit(5);
        StickHeaderViewPager.StickHeaderViewPagerBuilder.stickTo(stickViewPager)
                .setFragmentManager(getSupportFragmentManager())
                .addScrollFragments(storyFragment, infoFragment, buddyFragment, visitorFragment).notifyData();

        tabLayout.setViewPager(stickViewPager.getViewPager());

        stickViewPager.getViewPager().addOnPageChangeListener(new ProfilePageListener(this));
    }

    /**
     * to change the icon idempotently
     */
    final void updateHandleIcon(int pageIndex) {
        if (pageIndex == 0) {
            if (!cameraIcon) {
                handleView.setImageResource(R.drawable.home_button_photograph_selector);
                cameraIcon = true;
                addFriendIcon = false;
            }
        }else {
            if (!addFriendIcon) {
                handleView.setImageResource(R.drawable.home_button_addfriend_selector);
                cameraIcon = false;
                addFriendIcon = true;
            }
        }

    }

    /**
     * Hiding uses alpha rather than visibility, so the view still receives touches. onClick and
     * onTouch check for alpha 0 to treat it as hidden.
     */
    final void setHandleVisible(boolean visible, int pageIndex) {
        if (visible) {
            updateHandleIcon(pageIndex);
            handleView.setAlpha(1.0f);
        }else {
            handleView.setAlpha(0.0f);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_btn:
                showMenu();
                break;
            case R.id.iv_handle:
                // A hidden handle ignores taps.
                if (handleView.getAlpha() == 0f) {
                    return;
                }
                // On the first page the handle opens the camera. On any other page it opens buddy
                // search.
                if (stickViewPager.getViewPager().getCurrentItem() == 0) {
                    Intent intent = new Intent(this, NewUGCCameraActivity.class);
                    NewUGCCameraActivity.startCameraWithTransition(this, intent);
                } else {
                    SearchAndAddBuddyActivity.start(this);
                }
                break;

        }
    }

    public void showLoading(int resId) {
        showProgressDialog(resId);
    }

    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    /**
     * Builds the download URL from the avatar value, and the loaded image goes to
     * ProfileImageListener.
     */
    void loadAvatar(String avatar) {
        String logoUrl = FileManager.buildDownloadUrl(avatar, false, "avatar");
        ImageLoader.getInstance().loadImage(logoUrl, new ProfileImageListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerRegistry.getInstance().signHandler.removeHandler(handler);
        HandlerRegistry.getInstance().mediaHandler.removeHandler(handler);
        HandlerRegistry.getInstance().chatHandler.removeHandler(handler);
        // Frees the background bitmap held by the image view after the handlers are detached.
        profileBg.recycleBitmap();
        EventBusHelper.getInstance().unregister(this);
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These reloads run whatever the result code: 10001 reloads the profile, 1001 reloads the
        // profile and the info detail, and 1002 reloads the detail only.
        if (requestCode == 10001) {
            loadProfile();
        } else if (requestCode == 1001) {
            loadProfile();
            if (infoFragment != null) {
                infoFragment.loadDetail();
            }
        } else if (requestCode == 1002) {
            if (infoFragment != null) {
                infoFragment.loadDetail();
            }
        }

        // Photo path: 10002 returns a picked image that is sent to UGCSelectActivity in mode 13.
        // Its result comes back as 10003 and is uploaded as the new avatar.
        if (10002 == requestCode) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(this, UGCSelectActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("mode", 13);
                startActivityForResult(intent, 10003);
            }
        } else if (10003 == requestCode) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                // Without loaded user info the upload is skipped.
                if (userInfo == null) {
                    return;
                }
                showProgressDialog(R.string.handle_loading);
                // The callback receives the local path along with the upload result.
                BuddyManager.getInstance().uploadAvatar(path, new ProfileUpdateCallback(this, path));
            }
        }

        // Only a successful 2001 result is forwarded, with the whole result intent, into a chat
        // with this profile's user.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            Intent intent = new Intent(this, SingleMessageActivity.class);
            intent.putExtra("pic_intent", data);
            intent.putExtra("jid", jid);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (handleView.getAlpha() == 0f) {
            // While the handle is hidden, touches on it go to the current page's content, so the
            // area under the invisible handle still scrolls the list.
            return stickViewPager.getPagerItem(pagerIndex).getContent().onTouchEvent(motionEvent);
        }else {
            return false;
        }

    }
}
