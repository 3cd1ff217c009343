/*
 * Plays a queue of stories (photos, GIFs and videos) full screen, with like, comment, share, save
 * and end-of-queue screens. onCreate turns the arguments into mMode, storyType and jid.
 * realLoadData fills loadedStories, handleDataList copies them into pendingStories, and
 * popNextStory hands the head to preparePlay, which either plays a local file through realPlay or
 * goes through handleDownload and downloadStory until downloadFinish calls realPlay. When playback
 * starts, refreshProgress runs the progress animator; onPlayEnd leads to moveToNext, which pops
 * again or falls to prepareLoadData and onNoData. stopPlayback saves progress, and setPlayback
 * resumes only while no dialog or overlay flag is set.
 */
package com.lorvelix.story.ui.frament;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.common.prefs.AppPrefs;
import com.lorvelix.common.prefs.BasePrefs;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryDateResult;
import com.lorvelix.components.story.model.net.data.StoryDetail;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.image.UrlImageLoader;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.message.extra.AutoDestroyExtra;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.story.controller.StoryInfoView;
import com.lorvelix.story.controller.StoryNotifyManager;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.story.controller.StoryTipView;
import com.lorvelix.story.controller.StoryVideoController;
import com.lorvelix.story.net.CampusStoryApi;
import com.lorvelix.story.net.LegacyStoryApi;
import com.lorvelix.story.net.StoryMediaCache;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.story.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.activity.SnapBaseFragment;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.CircleProgressBar;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.RotationLoadingView;
import com.lorvelix.utils.ContextManager;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.TcLog;
import com.lorvelix.utils.VideoUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.wysaid.view.SimplePlayerGLSurfaceView;

import pl.droidsonroids.gif.GifDrawable;

public class StoryFinalFragment extends SnapBaseFragment implements View.OnClickListener, SimplePlayerGLSurfaceView.OnCreateCallback {

    static final String TAG3 = StoryFinalFragment.class.getSimpleName();
    /**
     * Injected by AndroidAutowire in onCreateView, so it is null until then; showPullDownTip fades
     * it in and hidePullDownTip fades it out again.
     */
    protected
    @AndroidView(R.id.image_down_exit_tip)
    ImageView downExitTip;
    Dialog reportDialog;
    Dialog deleteDialog;
    Dialog shareDialog;
    /**
     * While true, setPlayback returns before resuming; the delete, report and transit dialogs and
     * the pull-down tip set it after pausing playback.
     */
    boolean dialogShowing;
    /**
     * Set when the share dialog is shown; it blocks setPlayback like dialogShowing and keeps
     * showShareDialog from opening a second share dialog.
     */
    boolean shareShowing;
    ImageView likeButton;
    /**
     * The story on screen, set by popNextStory and cleared by onPlayEnd and onNoData; the like,
     * comment, share and save paths return early while it is null.
     */
    StoryInfo currentStory;
    /**
     * Detail of currentStory, taken from story.mDetail in preparePlay or fetched by
     * getStoryDetail; comment, visitor, like and share actions do nothing while it is null.
     */
    StoryDetail storyDetail;
    StoryNotifyMsg notifyMsg;
    /**
     * True only when the resolved jid is the current user's; doPrise then skips the add-friend
     * animation and markStoryDeleted reports deletions to signHandler.
     */
    boolean isSelf;
    /**
     * The story handed to backLoad for preloading; downloadStory returns at once for this same
     * object, so a preload is not started twice.
     */
    StoryInfo backLoadStory;
    Dialog transitDialog;
    ImageView likeHeartView;
    ImageView loadingVideoView;
    CircleProgressBar outerProgress;
    StoryInfoView userPanel;
    /**
     * commentShowing, visitorShowing and hasOverlay each make setPlayback return without resuming,
     * so playback stays paused under an overlay.
     */
    public boolean commentShowing;
    public boolean visitorShowing;
    public boolean hasOverlay;
    /**
     * Pending run posted on fullscreenLayout; stopPlayback marks it cancelled and removes it so a
     * queued tap action is dropped.
     */
    ResumeTask resumeTask;
    long downloadStartTime;
    /**
     * Animates an int from start to max in progress units; stopPlayback reads its current value
     * into resumeTime before cancelling it.
     */
    ValueAnimator progressAnimator;
    /**
     * Tip view dismissed and dropped by moveToNext, so a tip never outlives the story it was shown
     * on.
     */
    StoryTipView optionalTask;
    String pendingPath;
    ObjectAnimator alphaAnimator;
    ObjectAnimator fadeAnimator;
    RotationLoadingView loadingView;
    View maskEnd;
    View fullscreenLayout;
    /**
     * Set by onNoData and cleared by replay; while true, realPlay and both video starters return,
     * setPlayback does not restart, and stopPlayback keeps the old resumeTime.
     */
    boolean hasNoData = false;
    ArrayList<StoryNotifyMsg> notifyMsgList = null;
    LegacyStoryApi storyNetLoader = new LegacyStoryApi();
    private View emptyLayout;
    private TextView endButtonView;
    private TextView loadFailedText;
    private View loadFailedLayout;
    private ImageView quitImage;
    private View userLayout;
    private View chatLayout;
    private View cameraLayout;
    private TextView cameraCountView;
    private View bgmCountView;
    private View likeCommentForwardLayout;
    private View chatCameraLayout;
    private View likeLayout;
    private View commentLayout;
    private TextView likeCountView;
    private TextView commentCountView;
    private ImageView commentButton;
    private View chatView;
    private ImageView forwardButton;
    private View emptyMeLayout;
    private View emptyOtherLayout;
    private TextView loadingTipsView;
    private View endCampusLayout;
    private View endRepeatLayout;
    private View endProfileLayout;
    private TextView endProfileText;
    private View loadFailedTextView;
    private Button watchEarlyButton;
    private Button watchReplayButton;
    private CircleProgressBar innerProgress;
    private View maskNext;
    /**
     * Seek offset in milliseconds, computed in onVideoPlayStarted from resumeTime.
     */
    private int seekProgress;
    private String jid;
    /**
     * Set together with currentStory in popNextStory but not cleared by onPlayEnd, so
     * tryToShowThumb can still show the previous video's thumbnail.
     */
    private StoryInfo lastStory;
    private StoryUserInfo userStoryInfo;
    private List<StoryInfo> mineStoryList;
    private BaseNotifyMsg baseNotifyMsg;
    /**
     * Playing once a story starts, PlayEnd in onPlayEnd and NoPlay after interruptPlaying or
     * stopPlayback.
     */
    private PlayState playState = PlayState.NoPlay;
    /**
     * Stories still waiting to play; popNextStory takes from the head, and its size is compared
     * with loadedStories to draw the list progress.
     */
    private LinkedList<StoryInfo> pendingStories = new LinkedList<>();
    /**
     * Every story loaded for this fragment, kept so replay can queue them all again and
     * updateProgress can count how many have played.
     */
    LinkedList<StoryInfo> loadedStories = new LinkedList<>();
    /**
     * Read from "extra.story.type"; the helpers below treat 3, 4 and 5 as user stories, 6 as self,
     * 7 as plaza, 8 as online, 9 as ad and 10 as date, and onCreate forces 9 for ad stories.
     */
    byte storyType = 0;
    // 是否已经读取过数据到deque中，不管是否加载过
    boolean hasLoaded = false;

    /**
     * Owner of the stories, taken from the story or the user info in onCreate; it drives the
     * she/he texts and the profile buttons.
     */
    ComponentUserInfo userInfo = null;
    /**
     * Each listener is a separate object built with this fragment; the fullscreen pair receives
     * taps and long presses on layout_fullscreen.
     */
    private View.OnClickListener clickListener = new StoryFinalClickListener(this);
    private View.OnClickListener fullscreenClick = new StoryFinalFullScreenClickListener(this);
    private View.OnLongClickListener fullscreenLongClick = new StoryLongPressListener(this);

    /**
     * 是否正在显示加载视图
     */
    private boolean showingLoading = false;
    /**
     * 是否刷新中
     */
    private boolean furtherLoading = false;
    /**
     * Set by removeSelf and by the single-loop exit in moveToNext, reset in onCreate; here it is
     * only logged.
     */
    private boolean finished = false;
    /**
     * 暂停播放或最小化促发
     */
    boolean paused = false;

    boolean pendingFlag = false;
    /**
     * Posted on picView with curDuration as delay in onPicPlayStarted; interruptPlaying and
     * stopPlayback remove it so a picture does not advance after being left.
     */
    Runnable progressRunnable = new StoryNextRunnable(this);
    /**
     * Progress in animator units saved by stopPlayback. With progressUnit 10 a unit is 0.1 s, so
     * pausing a photo after 3.2 s stores 32; refreshProgress uses it as the start value for
     * pictures, and onVideoPlayStarted turns it into a seek offset.
     */
    int resumeTime = 0;
    /**
     * Milliseconds the progress animator runs for the current story; onPicPlayStarted also uses it
     * as the delay before progressRunnable.
     */
    int curDuration = 0;
    /**
     * Progress units per second. A 5 s photo gets max 10 * 5 = 50, and a 12000 ms video gets 12000
     * * 10 / 1000 = 120.
     */
    private int progressUnit = 10;
    /**
     * Length of one GIF pass in milliseconds; refreshProgress shows a GIF for three passes, 1440 *
     * 3 = 4320 ms.
     */
    private int gifDuration = 1440;
    /**
     * Story id whose progress animation was last started; refreshProgress builds but does not
     * start the animator for the same id again, so replay, retry and setPlayback reset it to null
     * to force a restart.
     */
    private String lastStoryId = null;
    /**
     * Runnable built with this fragment and kept in a field for posting from other code.
     */
    Runnable refreshRunnable = new StoryFinalFailedRunnable(this);

    /**
     * onlinePlayReady and localPlayReady are both reset in interruptPlaying when a player exists,
     * so a stopped player is not treated as ready.
     */
    boolean onlinePlayReady = false;

    private StoryVideoController.PlaybackCallback onlinePlayerCallback = new StoryFinalPlayerListener(this);

    boolean localPlayReady = false;
    private StoryVideoController.PlaybackCallback localPlayerCallback = new StoryPlayCallback(this);
    /**
     * Keeps showPullDownTip to one display per fragment on top of the app-wide limits.
     */
    private boolean tipsShown = false;
    /**
     * Set by onDelOrFailed; the empty and failed click handlers clear it and hide the failure
     * views before continuing.
     */
    boolean deletedFlag = false;
    private View.OnClickListener actionClickListener = new StoryClickListener(this);
    /**
     * doPrise refuses a second like while this is true; it sets the flag and disables likeButton
     * before sending the request.
     */
    boolean likeInProgress = false;

    /**
     * Sets neither mode nor type, so onCreate falls back to mode 8 (single loop) and type 0;
     * onNoData then replays the story instead of showing an end screen.
     */
    public static StoryFinalFragment newInstance(StoryInfo entity) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra.story.info", entity);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Type 8 is the online type: onCreate uses the current user's jid and preparePlay hides the
     * like, comment and chat views.
     */
    public static StoryFinalFragment newSingleInstance(StoryInfo entity) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putByte("extra.story.type", (byte) 8);
        args.putSerializable("extra.story.info", entity);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Type 7 is the plaza type; with the default mode 8 the single story loops, and the end screen
     * offers the owner's profile.
     */
    public static StoryFinalFragment newPlayerInstance(StoryInfo entity) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putByte("extra.story.type", (byte) 7);
        args.putSerializable("extra.story.info", entity);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Type 1 keeps doPrise from animating the add-friend button when liking.
     */
    public static StoryFinalFragment newStoryInstance(StoryInfo entity) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra.story.info", entity);
        args.putByte("extra.story.type", (byte) 1);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Mode 10 and type 10 load a day of stories: realLoadData asks CampusStoryApi for
     * storyDate.jid and storyDate.cdate, and no StoryInfo is passed in.
     */
    public static StoryFinalFragment newDateInstance(StoryDateResult.StoryDate storyPageResult) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putByte("extra.story.mode", (byte) 10);
        args.putSerializable("extra.story.date.info", storyPageResult);
        args.putByte("extra.story.type", (byte) 10);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Type 2 carries the notify message and its base message as separate arguments; onCreate links
     * them again, and markStoryDeleted and showCommentFragment read them.
     */
    public static StoryFinalFragment newNotifyInstance(StoryInfo entity, StoryNotifyMsg message, BaseNotifyMsg baseMsg) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra.story.info", entity);
        args.putSerializable("extra.story.notify.msg", message);
        args.putSerializable("extra.story.notify.base.msg", baseMsg);
        args.putByte("extra.story.type", (byte) 2);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Mode 10 with type 3 plays userStoryInfo.unreadStoryList directly, while type 4 starts
     * startFurtherLoading to fetch the stories.
     */
    public static StoryFinalFragment newUserInstance(StoryUserInfo entity, boolean isQueueMode) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putByte("extra.story.mode", (byte) 10);
        args.putByte("extra.story.type", isQueueMode ? (byte) 3 : (byte) 4);
        args.putSerializable("extra.story.userinfo", entity);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Type 5 counts as a user story type under the default mode 8, so preparePlay marks each story
     * read.
     */
    public static StoryFinalFragment newFeedInstance(StoryInfo entity) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putByte("extra.story.type", (byte) 5);
        args.putSerializable("extra.story.info", entity);
        frag.setArguments(args);
        return frag;
    }
    /**
     * The list is cast to Serializable for the Bundle, so the caller must pass a serializable list
     * such as ArrayList or the cast throws ClassCastException.
     */
    public static StoryFinalFragment newListInstance(List<StoryInfo> entity) {
        StoryFinalFragment frag = new StoryFinalFragment();
        Bundle args = new Bundle();
        args.putByte("extra.story.mode", (byte) 10);
        args.putByte("extra.story.type", (byte) 6);
        args.putSerializable("extra.story.info.mine", (Serializable) entity);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the end flag for a fresh fragment before the arguments are read.
        finished = false;
        if (getArguments() != null) {//获得参数
            // A missing mode argument yields 8, the single-loop mode; only the date, user and list
            // factories write 10.
            mMode = getArguments().getByte("extra.story.mode", (byte) 8);
            storyType = getArguments().getByte("extra.story.type", (byte) 0);
            jid = getArguments().getString("extra.story.jid");
            notifyMsg = (StoryNotifyMsg) getArguments().getSerializable("extra.story.notify.msg");
            baseNotifyMsg = (BaseNotifyMsg) getArguments().getSerializable("extra.story.notify.base.msg");
            userStoryInfo = (StoryUserInfo) getArguments().getSerializable("extra.story.userinfo");
            mineStoryList = (List<StoryInfo>) getArguments().getSerializable("extra.story.info.mine");
            mStory = (StoryInfo) getArguments().getSerializable("extra.story.info");
            storyDate = (StoryDateResult.StoryDate) getArguments().getSerializable("extra.story.date.info");
        }
        // An ad story overrides whatever type the factory wrote, so every later isAdType check
        // sees 9.
        if (mStory != null && mStory.isAd()) {
            storyType = 9;
        }
        // Drops any detail and progress cached on the argument object so preparePlay fetches fresh
        // detail and playback starts from zero.
        if (mStory != null) {
            mStory.mDetail = null;
            mStory.curVideoProgress = 0;
        }

        // Only modes 8 and 10 resolve jid and userInfo; any other mode keeps the "extra.story.jid"
        // argument, which none of the factories above writes.
        switch (mMode) {
            case 8:

                if (isOnlineType()) {
                    jid = UserSession.getCurrentUser().jid;
                } else {
                    if (mStory != null) {
                        userInfo = mStory.userInfo;
                        jid = mStory.jid;
                    }
                    // The notify message and its base message arrive as separate serialized
                    // objects, so the link is rebuilt here; markStoryDeleted writes through
                    // notifyMsg.mMsg.
                    if (notifyMsg != null) {
                        notifyMsg.mMsg = baseNotifyMsg;
                    }
                }
                break;
            case 10:
                // For user types, the user info wins over the story; a StoryUserInfo without
                // userInfo leaves jid as read from the arguments.
                if (isUserStoryType()) {
                    if (userStoryInfo != null) {
                        userInfo = userStoryInfo.userInfo;
                        if (userInfo != null) {
                            jid = userInfo.jid;
                        }
                    } else if (mStory != null) {
                        userInfo = mStory.userInfo;
                        jid = mStory.jid;
                    }
                }

                // The self list always belongs to the current user, so jid is taken from the
                // session rather than from the stories.
                if (isSelfType() && mineStoryList != null) {
                    if (UserSession.getCurrentUser() != null) {
                        jid = UserSession.getCurrentUser().jid;
                    }
                }
                if (isDateType() && storyDate != null) {
                    jid = storyDate.jid;
                }
                if (isPlazaType() || isAdType()) {
                    if (mStory != null) {
                        userInfo = mStory.userInfo;
                        jid = mStory.jid;
                    }
                }
                break;
        }
        // Decides isSelf from the resolved jid; an empty jid leaves it false.
        if (!TextUtils.isEmpty(jid) && jid.equals(UserSession.getCurrentUser().jid)) {
            isSelf = true;
        }
        hintEnabled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Autowiring must run before initStoryViews and initListeners because downExitTip is only
        // injected here.
        rootView = inflater.inflate(R.layout.activity_story_final, container, false);
        AndroidAutowire.autowireFragment(this, this.getClass(), rootView, this.getActivity());
        initStoryViews();
        initListeners();
        return rootView;
    }


    private void initListeners() {
        // The tap handler for the pull-down tip is attached once, after autowiring has filled
        // downExitTip.
        downExitTip.setOnClickListener(clickListener);
    }


    private void initStoryViews() {
        // initViews comes first because the views it sets up are used here and by the playback
        // methods.
        initViews();
        userLayout = rootView.findViewById(R.id.ll_user);
        userPanel = new StoryInfoView(userLayout);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        emptyMeLayout = rootView.findViewById(R.id.layout_empty_me);
        watchEarlyButton = (Button) rootView.findViewById(R.id.btn_watch_early);
        watchEarlyButton.setOnClickListener(this);
        watchReplayButton = (Button) rootView.findViewById(R.id.btn_watch_replay);
        watchReplayButton.setOnClickListener(this);
        loadFailedText = (TextView) rootView.findViewById(R.id.del_or_load_failed);
        loadFailedText.setOnClickListener(this);
        loadFailedLayout = rootView.findViewById(R.id.load_failed);
        loadFailedTextView = rootView.findViewById(R.id.load_failed_tv);
        loadFailedTextView.setOnClickListener(this);
        emptyOtherLayout = rootView.findViewById(R.id.layout_empty_other);
        loadingTipsView = (TextView) rootView.findViewById(R.id.tv_loading_tips);
        endButtonView = (TextView) rootView.findViewById(R.id.btn_end);
        ((View) endButtonView.getParent()).setOnClickListener(this);
        endCampusLayout = rootView.findViewById(R.id.layout_end_campus);
        endRepeatLayout = rootView.findViewById(R.id.layout_end_repeat);
        endProfileLayout = rootView.findViewById(R.id.layout_end_profile);
        endProfileText = (TextView) rootView.findViewById(R.id.tv_end_profile);
        endCampusLayout.setOnClickListener(this);
        endRepeatLayout.setOnClickListener(this);
        endProfileLayout.setOnClickListener(this);
        likeHeartView = (ImageView) rootView.findViewById(R.id.iv_like_heart);
        loadingVideoView = (ImageView) rootView.findViewById(R.id.iv_loading_video);
        // Starts fully transparent so showLoadingView can fade it to 0.4 and hideLoadingView can
        // return it to 0.
        loadingVideoView.setAlpha(0.0f);
        outerProgress = (CircleProgressBar) rootView.findViewById(R.id.progress_outer);
        innerProgress = (CircleProgressBar) rootView.findViewById(R.id.progress_inner);
        // Only the inner bar draws an arc; updateProgress fills it with the share of played
        // stories in list mode.
        innerProgress.isDrawArc(true);

        loadingView = (RotationLoadingView) rootView.findViewById(R.id.view_loading_white);
        quitImage = (ImageView) rootView.findViewById(R.id.btn_tv_quit);
        maskEnd = rootView.findViewById(R.id.mask_end);
        maskNext = rootView.findViewById(R.id.mask_next);
        // Kept invisible until preparePlay shows the owner panel for the first story.
        userLayout.setVisibility(View.INVISIBLE);
        chatLayout = rootView.findViewById(R.id.layout_chat);
        chatView = rootView.findViewById(R.id.tv_story_chat);
        cameraLayout = rootView.findViewById(R.id.layout_camera);
        cameraCountView = (TextView) rootView.findViewById(R.id.tv_count_camera);
        bgmCountView = rootView.findViewById(R.id.tv_count_bgm);
        likeCommentForwardLayout = rootView.findViewById(R.id.layout_like_comment_forward);
        chatCameraLayout = rootView.findViewById(R.id.layout_chat_camera);
        likeLayout = rootView.findViewById(R.id.layout_like);
        commentLayout = rootView.findViewById(R.id.layout_comment);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_count_comment);
        likeCountView = (TextView) rootView.findViewById(R.id.tv_count_like);
        likeButton = (ImageView) rootView.findViewById(R.id.btn_like);
        commentButton = (ImageView) rootView.findViewById(R.id.iv_comment);
        forwardButton = (ImageView) rootView.findViewById(R.id.btn_forward);
        releaseView(likeCommentForwardLayout);
        releaseView(chatCameraLayout);
        releaseView(forwardButton);
        // Starts with comments disabled; passing through setCommentEnabled also hides the chat and
        // camera views until a story is ready.
        setCommentEnabled(false);

        quitImage.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        // The like, comment, chat, camera and forward controls share one listener, so their
        // behaviour is decided by view id there.
        commentButton.setOnClickListener(actionClickListener);
        likeButton.setOnClickListener(actionClickListener);
        chatView.setOnClickListener(actionClickListener);
        cameraCountView.setOnClickListener(actionClickListener);
        forwardButton.setOnClickListener(actionClickListener);
        fullscreenLayout = rootView.findViewById(R.id.layout_fullscreen);
        // Taps and long presses anywhere on the fullscreen layer go to their own listeners.
        fullscreenLayout.setOnClickListener(fullscreenClick);
        fullscreenLayout.setOnLongClickListener(fullscreenLongClick);
    }

    private void setCommentEnabled(boolean enable) {
        changeCommentAndVisitorAbility(enable, true);
    }

    /**
     * 赞 评论 日志 观察者 chat enable
     */
    private void changeCommentAndVisitorAbility(boolean enable, boolean fromOuter) {
        // setCommentEnabled passes fromOuter true; preparePlay passes false so disabling while a
        // new detail loads does not hide the camera view.
        LogUtils.log(TAG3, "changeAbleOfCommentAndVisitor:enable:" + enable);
        commentButton.setEnabled(enable);
        // In preview mode the action rows stay hidden even when enabled.
        if (enable && !isPreviewMode()) {
            ViewUtils.show(likeCommentForwardLayout);
            ViewUtils.show(chatCameraLayout);
        }
        // Chat shows only for a photo or GIF by another user whose detail grants talkPriv 1, and
        // then the camera view is hidden in its place.
        if (enable && currentStory != null && !currentStory.isVideo() && !UserSession.getCurrentUser().jid.equals(currentStory.jid)
                && currentStory.mDetail != null && currentStory.mDetail.talkPriv == 1) {
            show(chatLayout);
            hideCamera(1);
        } else {
            hide(chatLayout);
        }
        // Disabling from outside also hides the camera and music views, so a failed or ended story
        // leaves no duet button.
        if (!enable && fromOuter) {
            hideCamera(2);
        }
    }

    /**
     * Used for the online type and from other code that must clear the owner panel and both action
     * rows together.
     */
    final void hideActionViews() {
        hide(userLayout);
        hide(likeCommentForwardLayout);
        hide(chatCameraLayout);
    }

    private void showActionViews() {
        show(userLayout);
        show(likeCommentForwardLayout);
        show(chatCameraLayout);
    }

    /**
     * An empty jid or a missing user record counts as not a buddy; the record comes from
     * UserInfoCache with its database lookup.
     */
    private boolean isBuddy(String jid) {
        if (!TextUtils.isEmpty(jid)) {
            UserInfo info = UserInfoCache.getInstance().getUserInfoWithDb(jid, true);
            return info != null ? info.isBuddy() : false;
        }
        return false;
    }

    private void showUnableWatch() {
        // Only onNoData in mode -1 comes here; the tip names the owner as 她 or 他 from
        // userInfo.gender and the button turns into an add-friend button.
        show(emptyOtherLayout);
        hide(emptyMeLayout);
        String gender = userInfo != null ? userInfo.gender : null;
        loadingTipsView.setText(String.format(getString(R.string.story_unable_watch), UserInfo.isGirl(gender) ? "她" : "他"));
        endButtonView.setText(getString(R.string.story_add_friend));
        endButtonView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_icon_final_add_friend, 0, 0, 0);
        show(emptyLayout);
    }

    /**
     * 无故事时处理
     */
    final void onNoData() {
        LogUtils.log(TAG3, "onNoData");
        // Set before the isAdded check so a detached fragment also stops starting new playback.
        hasNoData = true;
        if (isAdded()) {
            currentStory = null;
            storyDetail = null;
            LogUtils.log("WTEST", "onNoData mStory = null");
            // Ending the animator jumps the outer bar to its final value before the end screen
            // appears.
            if (progressAnimator != null) {
                progressAnimator.end();
            }
            // Refreshes the inner bar; with pendingStories empty it reaches 100 in list mode.
            updateProgress();
            hide(loadFailedText);
            hide(loadFailedLayout);
            switch (mMode) {
                case -1:
                    showUnableWatch();
                    break;
                case 8:
                    onNoEnd();
                    // Mode 8 loops: onNoEnd calls replay, which queues loadedStories again. For
                    // type 0 the method stops here so the restarted story is not covered by the
                    // fade and control hiding below; other mode-8 types continue to them.
                    if (storyType == 0) {
                        return;
                    }
                    break;
                case 10:
                    showProfileEndLayout();
                    break;
                default:
                    showEndLayout();
                    break;
            }
            // Fades maskEnd from 0.1 to 1.0 over the end screen, then resets the action views.
            startFadeInAnimation();
            hideControlView(false);
        }
    }

    private void startFadeInAnimation() {
        // 220 ms with an accelerating curve; AnimationStartListener receives the animation events.
        Animation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(220);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new AnimationStartListener(this));
        maskEnd.startAnimation(animation);
    }

    private void hideControlView(boolean isForReady) {
        LogUtils.log(TAG3, "hideControlView");
        // Only the ready path fades out the first frame before the controls are cleared.
        if (isForReady) {
            fadeOutFirstFrame();
        }
        hideLoadingView(0);
        hide(likeCommentForwardLayout);
        hide(chatCameraLayout);
        // Empty counts and an unliked button keep the next story from showing this one's numbers.
        commentCountView.setText("");
        likeCountView.setText("");
        setCommentEnabled(false);
        setPrisedState(false);
    }

    /**
     * End screen for list mode; the profile button depends on the type and the progress ring is
     * hidden.
     */
    private void showProfileEndLayout() {
        hide(emptyMeLayout);
        show(endCampusLayout);
        userPanel.hideInfo();
        userPanel.setNickVisible(true);
        hide(userPanel.channelLayout);
        hide(((View) outerProgress.getParent()));
        // User and plaza types offer the owner's profile, labelled 看她主页 or 看他主页 from
        // userInfo.gender; with no userInfo the label keeps its layout text.
        if (isUserStoryType() || isPlazaType()) {
            show(endProfileLayout);
            if (userInfo != null) {
                if (UserInfo.isGirl(userInfo.gender)) {
                    endProfileText.setText("看她主页");
                } else {
                    endProfileText.setText("看他主页");
                }
            }
        } else if (isDateType()) {
            // The date type offers earlier stories unless the pager activity reports the last
            // page; any other activity counts as not last.
            boolean isLastPage = false;
            if (getActivity() instanceof StoryFinalPagerActivity) {
                isLastPage = ((StoryFinalPagerActivity) getActivity()).isLastPage();
            }
            if (!isLastPage) {
                show(endProfileLayout);
                endProfileText.setText("更早的故事");
            }
        } else if (isAdType()) {
            show(endProfileLayout);
            // The ad type uses ad_tips as the button text when present and keeps the layout text
            // otherwise.
            if (mStory != null && mStory.yaml_data != null && !TextUtils.isEmpty(mStory.yaml_data.ad_tips)) {
                endProfileText.setText(mStory.yaml_data.ad_tips);
            }
        }
    }

    /**
     * Generic end screen with a replay button, used by modes other than -1, 8 and 10.
     */
    private void showEndLayout() {
        show(emptyOtherLayout);
        userPanel.setNickVisible(true);
        hide(emptyMeLayout);
        userPanel.hideInfo();
        hide(userPanel.channelLayout);
        hide(((View) outerProgress.getParent()));
        loadingTipsView.setText(getString(R.string.story_end));
        endButtonView.setText(getString(R.string.story_watch_replay));
        show(emptyLayout);
    }

    // 单条故事循环播放
    private void onNoEnd() {
        // Mode 8 runs out of stories after each pass, so reaching the end restarts the same list.
        LogUtils.log(TAG3, "onNoEnd");
        replay();
    }

    private void prepareLoadData() {
        LogUtils.log(TAG3, "prepareLoadData");
        // Once hasLoaded is set the queue is final, so running dry means the end screen.
        if (hasLoaded) {
            onNoData();
        } else if (furtherLoading) {
            LogUtils.log("WTEST", "showView(mLoadingView)：isLoadingFurtherStory");
            show(loadingView);
            showingLoading = true;
        } else {
            // First load: both count views are made visible and actions disabled until detail
            // arrives.
            commentCountView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            setCommentEnabled(false);
            realLoadData();
        }
    }

    private void realLoadData() {
        LogUtils.log(TAG3, "realLoadData mMode :" + mMode);
        // A destroyed fragment must not queue stories or start requests.
        if (destroyed) {
            return;
        }
        switch (mMode) {
            // Mode 8 plays the single argument story; hasLoaded is set first so the next empty
            // queue goes to onNoData and replays.
            case 8:
                hasLoaded = true;
                if (mStory != null) {
                    loadedStories.add(mStory);//本地列表
                    handleDataList(loadedStories);
                } else {
                    onNoData();//判空处理
                }
                break;
            case 10:
                // The list passed by newListInstance is the whole queue, so hasLoaded is set
                // before it is queued.
                if (isSelfType()) {
                    hasLoaded = true;
                    if (mineStoryList != null) {
                        loadedStories.addAll(mineStoryList);
                        handleDataList(loadedStories);
                    } else {
                        onNoData();
                    }
                } else if (isUserStoryType()) {
                    // Type 3 has its stories already; a null userStoryInfo leaves hasLoaded false
                    // and queues nothing. Type 4 fetches through startFurtherLoading.
                    if (storyType == 3) {
                        if (userStoryInfo != null) {
                            hasLoaded = true;
                            if (userStoryInfo.unreadStoryList != null) {
                                loadedStories.addAll(userStoryInfo.unreadStoryList);
                                handleDataList(loadedStories);
                            } else {
                                onNoData();
                            }
                        }
                    } else if (storyType == 4) {
                        startFurtherLoading();
                    }
                } else if (isDateType()) {
                    // A missing cdate cannot be queried, so it goes straight to the end screen; a
                    // null storyDate does nothing.
                    if (storyDate != null) {
                        hasLoaded = true;
                        if (!TextUtils.isEmpty(storyDate.cdate)) {
                            loadStoryByDate();
                        } else {
                            onNoData();
                        }
                    }
                } else if (isPlayAfterStory()) {
                    // With a story, hasLoaded stays false here, so the next prepareLoadData comes
                    // back to this branch and appends mStory again.
                    if (mStory != null) {
                        loadedStories.add(mStory);
                        handleDataList(loadedStories);
                    } else {
                        hasLoaded = true;
                        onNoData();
                    }
                } else if (isPlazaType() || isAdType()) {
                    hasLoaded = true;
                    if (mStory != null) {
                        loadedStories.add(mStory);//本地列表
                        handleDataList(loadedStories);
                    } else {
                        onNoData();//判空处理
                    }
                }
                break;
        }
    }

    /**
     * Shows the spinner, then StoryNotifyLoadTask does the loading off the calling thread.
     */
    final void startFurtherLoading() {
        show(loadingView);
        new StoryNotifyLoadTask(this).start();
    }

    private void loadStoryByDate() {
        show(loadingView);
        // FinalStoryListCallback receives the stories for storyDate.jid on storyDate.cdate.
        new CampusStoryApi().getUserStoryList(storyDate.jid, storyDate.cdate, new FinalStoryListCallback(this));
    }

    private void replay() {
        LogUtils.log(TAG3, "replay");
        // Nothing to replay when no stories were ever loaded.
        if (loadedStories == null || loadedStories.isEmpty()) {
            return;
        }
        hide(maskEnd);
        hide(endCampusLayout);
        hasNoData = false;
        show(likeCommentForwardLayout);
        show(chatCameraLayout);
        if (mVideoPlayer != null) {
            // The old player is stopped before the queue is rebuilt so its callbacks do not run
            // against the first story again.
            mVideoPlayer.stop();
        }
        // Clearing lastStoryId lets refreshProgress start again for the first story. Example: 3
        // loaded stories give a pending queue of 3, the first pop leaves 2, and the inner bar
        // shows (3 - 2) * 100 / 3 = 33.
        lastStoryId = null;
        pendingStories.clear();
        handleDataList(loadedStories);
    }

    /**
     * 数据添加至队列
     */
    void handleDataList(List<StoryInfo> list) {
        // Callers pass loadedStories itself, so the deleted stories removed below also leave
        // loadedStories and stop counting in updateProgress.
        LogUtils.log("WTEST", "handleDataList");
        // Deleted stories are dropped only for self and user types with more than one story;
        // walking from the end keeps the remaining indices valid. A lone deleted story stays
        // queued and preparePlay sends it to onDelOrFailed.
        if ((isSelfType() || isUserStoryType()) && list.size() > 1) {
            LogUtils.log(TAG3, "排查已被删除的故事流程");
            for (int i = list.size() - 1; i >= 0; i--) {
                StoryInfo story = list.get(i);
                if (story.hasDeleted()) {
                    list.remove(i);
                }
            }
        }
        LogUtils.log(TAG3, "排查完毕list:" + list.size());
        // Appends rather than replaces, so callers that start over clear pendingStories first, as
        // replay does.
        pendingStories.addAll(list);
        if (!pendingStories.isEmpty()) {
            popNextStory();
        }
    }

    /**
     * 取下一个，队列pop，并更新进度条
     */
    private void popNextStory() {
        // pop throws on an empty deque, so every caller checks pendingStories first.
        LogUtils.log(TAG3, "pop");
        lastStory = currentStory = pendingStories.pop();
        currentStory.curVideoProgress = 0;
        // List modes may start without a story (date and type 4), so the first popped story
        // becomes mStory for the checks that read it.
        if (mMode == 10 && mStory == null) {
            mStory = currentStory;
        }
        // The progress is updated before preparePlay so the bar already counts the story that is
        // about to play.
        updateProgress();
        preparePlay(currentStory);
    }

    /**
     * 切换到下个故事时调用，将当前完成的加载进度条
     */
    private void updateProgress() {
        // Only list mode has the inner bar; maxCount is kept at least 1 to avoid dividing by zero.
        // Example: 4 loaded and 3 pending after the first pop gives (4 - 3) * 100 / 4 = 25.
        if (mMode == 10) {
            int maxCount = loadedStories.size();
            maxCount = maxCount > 0 ? maxCount : 1;
            innerProgress.setProgress((loadedStories.size() - pendingStories.size()) * 100 / maxCount);//内层加载
        }
    }

    private void downloadStory(StoryInfo story) {
        LogUtils.log(TAG3, "downloadStory");
        // A story already handed to backLoad is not downloaded a second time.
        if (story == null || story == backLoadStory) {
            return;
        }
        // Clearing isPlaying makes downloadFinish take its play branch for this story.
        story.isPlaying = false;
        // Videos go through the pager activity's cache object; outside StoryFinalPagerActivity, or
        // once the activity finishes, no video path starts here.
        if (story.isVideo() && isAdded() && getActivity() != null) {
            if (!getActivity().isFinishing() && !destroyed) {
                if (getActivity() instanceof StoryFinalPagerActivity) {
                    com.c.a.f cacheProxy = ((StoryFinalPagerActivity) getActivity()).getProxyCache();
                    if (cacheProxy != null && story.res != null) {
                        String remoteUrl = story.res;
                        // A relative resource name is turned into a full download URL before it
                        // goes to the cache object.
                        if (!remoteUrl.startsWith("http")) {
                            remoteUrl = FileManager.getDownloadUrl(remoteUrl, "moment");
                        }
                        String finalFilePath = cacheProxy.b(remoteUrl);
                        LogUtils.error("Play", "finalFilePath >>> " + finalFilePath);
                        if (!TextUtils.isEmpty(finalFilePath)) {
                            downloadFinish(story, "file://" + finalFilePath, false);
                        }
                        cacheProxy.a(new FinalCacheCallback(this, story), remoteUrl);
                        String proxyRes = cacheProxy.a(remoteUrl);
                        if (!cacheProxy.b()) {
                            LogUtils.warn(TAG3, "isPingNotOK");
                            TcLog.log("httpProxyCacheServer is NOT PingOK");
                        }
                        // Posting through forwardButton runs OnlineVideoReadyRunnable on the main
                        // thread with the URL from a(remoteUrl).
                        forwardButton.post(new OnlineVideoReadyRunnable(this, story, proxyRes));
                    }
                }
            }
        }
        if (story.res == null) {
            try {
                TcLog.log("downloadStory-fail:" + story.toString());
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        // Photos and GIFs are cached through LegacyStoryApi; isDownloading stays true until
        // downloadFinish clears it.
        if (!story.isVideo()) {
            story.isDownloading = true;
            WeakReference<UICallBack> url = new WeakReference<UICallBack>(new OnlineVideoUrlCallback(this, story));
            WeakReference<StoryMediaCache.PathReadyListener> cache = null;
            storyNetLoader.cacheMedia(story.res, url != null ? url.get() : null,
                    cache != null ? cache.get() : null);
        }
    }

    /**
     * 1、标记该故事已缓存完毕
     * 2、该故事已被删除进入删除流程
     * 3、播放
     *
     * @param story
     * @param localResPath
     * @param shouldPlay
     */
    void downloadFinish(StoryInfo story, String localResPath, boolean shouldPlay) {
        // Called when a download finishes; localResPath may be null on failure.
        LogUtils.log(TAG3, "downloadFinish - " + localResPath);
        // Cleared first so the story is no longer counted as downloading even when the fragment
        // has gone away.
        story.isDownloading = false;
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || destroyed) {
            if (getActivity() != null) {
                LogUtils.warn(TAG3, "downloadFinish return:" + getActivity().isFinishing());
            }
            LogUtils.warn(TAG3, "downloadFinish return:" + (!isAdded()) + (getActivity() == null) + destroyed);
            return;
        }
        // A failed download for a story already on screen shows the deleted-or-failed state.
        if (localResPath == null && story.isPlaying) {
            LogUtils.log(TAG3, "result == null && story.isPlaying");
            onDelOrFailed(true);
            return;
        }
        // The path is stored even while paused, so preparePlay finds the local file on resume.
        story.localResPath = localResPath;
        if (paused) {
            LogUtils.log(TAG3, "isPause:" + paused);
            return;
        }
        // 播放分支
        if (!story.isPlaying) {
            // For a story not yet playing, a deleted flag wins over playback, and the camera view
            // follows a non-empty path.
            if (!story.hasDeleted()) {
                if (shouldPlay) {
                    realPlay(story);
                    LogUtils.warn(TAG3, "realPlay " + story.res);
                }
                if (!TextUtils.isEmpty(localResPath)) {//检查能否加载
                    showCamera(1);//显示合拍
                }
            } else {
                onDelOrFailed(true);
            }
        } else if (!TextUtils.isEmpty(localResPath)) {//检查能否加载
            showCamera(0);//显示合拍
        }
    }

    /**
     * Cache the backup story
     */
    private void backLoad(StoryInfo story) {
        LogUtils.log(TAG3, "backLoad");
        // Only when preloading is allowed and no story is held in backLoadStory;
        // StoryLocalResCallback receives the cached path for that story.
        if (ContextManager.getInstance().canPreload() && backLoadStory == null) {
            backLoadStory = story;
            story.isPlaying = false;
            storyNetLoader.cacheMedia(story.res, new StoryLocalResCallback(this, story), null);
        }
    }

    private void showCamera(int state) {
        LogUtils.log("WTEST", "===showCamera===" + state);
        // The state argument only appears in the log; the camera view shows only for video
        // stories.
        if (currentStory != null && currentStory.isVideo()) {
            LogUtils.log("WTEST", "showCamera DONE");
            show(cameraLayout);
        }
    }

    private void hideCamera(int state) {
        LogUtils.log("WTEST", "===hideCamera===" + state);
        // The music count view is hidden with the camera view and returns only through
        // updateChannels.
        hide(cameraLayout);
        hide(bgmCountView);
    }

    /**
     * 播放准备，任何地方进入播放流程，都应调用preparePlay()
     *
     * @param story
     */
    private void preparePlay(StoryInfo story) {
        // Every way into playback goes through here: it binds the owner panel, marks the story
        // read, picks local play or download, and loads the detail.
        LogUtils.log(TAG3, "preparePlay");
        userPanel.setInfoVisible(true);
        show(userPanel.channelLayout);
        userPanel.setNickVisible(false);
        // Preview mode (11) keeps the owner panel hidden.
        if (mMode != 11) {
            show(userLayout);
        }
        if (story != null && isUserStoryType()) {
            // payHandler.onStoryRead runs only when markReadByMsgId reports a change, so a story
            // already read is not reported again.
            boolean result = StoryNotifyManager.getInstance().markReadByMsgId(story.msg_id);
            LogUtils.log(TAG3, "readOneRecentStory result:" + result + "\tstory.msg_id:" + story.msg_id);
            if (result) {
                HandlerRegistry.getInstance().payHandler.onStoryRead(story);
            }
        }
        // Stories without owner info get an empty one so bindUser can read its fields.
        if (story.userInfo == null) {
            story.userInfo = new ComponentUserInfo();
        }
        userPanel.bindUser(true, isUserStoryType(), story.jid, story.userInfo.name, story.userInfo.gender, story.userInfo.avatar, story.ctime, new StoryAvatarClickListener(this, story));
        userPanel.setTitle(story);
        updateChannels(story.channels);
        // A deleted story shows the progress ring and the deleted state instead of loading.
        if (story.hasDeleted()) {
            LogUtils.log("WTEST", "故事被删除");
            showProgressLayout();
            onDelOrFailed(true);
        } else {
            storyDetail = story.mDetail;
            hide(emptyLayout);
            hide(loadFailedLayout);
            showThumb(story.thumbnail, true);
            if (!TextUtils.isEmpty(story.localResPath)) {
                if (StoryShareUtil.fileExists(story.localResPath)) {
                    LogUtils.log("WTEST", "故事localResPath本地存在");
                    if (!story.localResPath.startsWith("file://")) {
                        story.localResPath = "file://" + story.localResPath;
                    }
                    realPlay(story);
                } else {
                    LogUtils.warn("WTEST", "localResPath所指的文件不存在");
                    handleDownload(story);
                }
            } else if (StoryShareUtil.isCached(story.res)) {
                LogUtils.log("WTEST", "故事res本地存在");
                handleDownload(story);
            } else {
                LogUtils.log("WTEST", "本地没找到缓存文件，需要下载");
                handleDownload(story);
            }
            if (isOnlineType()) {
                hideActionViews();
            } else {
                // When the detail is missing or belongs to another story, counts come from the
                // story itself, actions are disabled without hiding the camera, and a fresh detail
                // is requested; a matching detail goes straight to updateCount.
                if (currentStory != null) {
                    if (storyDetail == null || !storyDetail.info.equals(currentStory)) {
                        LogUtils.log("WTEST", "getStoryDetail :情形1");
                        updateCommentCount(currentStory.commentnum);
                        setLikeText(currentStory.goodnum);
                        changeCommentAndVisitorAbility(false, false);
                        storyDetail = null;
                        getStoryDetail(story);
                    } else if (storyDetail.info.equals(currentStory)) {
                        LogUtils.log("WTEST", "getStoryDetail :情形2");
                        updateCount();
                    } else {
                        LogUtils.log("WTEST", "getStoryDetail :情形3:NOTHING");
                    }
                } else {
                    LogUtils.log("WTEST", "getStoryDetail :情形4:NOTHING");
                }
                if (!hasLoaded && isPlayAfterStory()) {
                    onPlayAfterStory();
                }
            }
        }
    }

    /**
     * onActivityResult forwards the result for this code to SingleMessageActivity together with
     * jid.
     */
    private final static int REQUEST_CODE_IMAGE_SINGLE_MESSAGE = 2001;

    private void handleDownload(StoryInfo story) {
        // Clears both cached paths so realPlay cannot use a stale file while the new download
        // runs.
        LogUtils.log(TAG3, "handleDownload - 进入下载流程");
        story.localResPath = null;
        story.proxyPath = null;
        showLoadingView(story);
        // Time taken as the download starts, kept in downloadStartTime.
        downloadStartTime = System.currentTimeMillis();
        downloadStory(story);
    }

    private void onPlayAfterStory() {
    }

    private void getStoryDetail(StoryInfo story) {
        LogUtils.log(TAG3, "getStoryDetail");
        // Both owner jid and story id are needed for the detail request; without them the counts
        // stay those of the story.
        if (story.jid == null || story.storyId == null) {
            return;
        }
        // addCall registers the request with the base fragment; StoryDetailCallback receives the
        // detail.
        addCall(new CampusStoryApi().getStoryDetail(story.jid, story.storyId, new StoryDetailCallback(this)));
    }

    final void updateChannels(List<StoryChannel> channels) {
        if (userPanel != null) {
            userPanel.setChannels(channels);
        }
        StoryChannel bgmChannel = null;
        boolean hasBgm = false;
        // 背景音乐
        if (channels != null) {
            for (StoryChannel channel : channels) {
                // The first channel of type "5" decides the music view; later channels of that
                // type are ignored.
                if ("5".equals(channel.channelType)) {
                    hasBgm = true;
                    bgmChannel = channel;
                    break;
                }
            }
        }
        if (hasBgm) {
            show(bgmCountView);
            // The chosen channel rides on the view's tag so the shared click listener can read it;
            // without one the tag and listener are cleared.
            bgmCountView.setTag(bgmChannel);
            bgmCountView.setOnClickListener(actionClickListener);
        } else {
            hide(bgmCountView);
            bgmCountView.setTag(null);
            bgmCountView.setOnClickListener(null);
        }
    }

    /**
     * Requires storyDetail and its info; copies counts, actor info and the liked state
     * (myGoodValue 1) from the detail and enables actions.
     */
    final void updateCount() {
        LogUtils.log(TAG3, "updateCount");
        updateCommentCount(storyDetail.info.commentnum);
        setLikeText(storyDetail.info.goodnum);
        updateCameraCount(storyDetail.info.getSpliceNum());
        setCommentEnabled(true);
        userPanel.bindActor(storyDetail.spliceStoryViewPriv, storyDetail.spliceStoryInfo);
        setPrisedState(storyDetail.info.myGoodValue == 1);
    }

    private void updateCameraCount(int spliceNum) {
        String format = getString(R.string.story_camera_together_count);
        // Above 1000 the count is shown in thousands with integer division, so 2500 shows as "2k";
        // exactly 1000 still shows "1000", and 0 or less shows the plain label.
        if (spliceNum > 1000) {
            cameraCountView.setText(String.format(format, spliceNum / 1000 + "k"));
        } else if (spliceNum > 0) {
            cameraCountView.setText(String.format(format, spliceNum));
        } else {
            cameraCountView.setText(R.string.story_camera_together);
        }
    }

    /**
     * Keeps currentStory and a matching detail on the same count string, then shows the parsed
     * number.
     */
    public void updateCommentCount(String commentCount) {
        LogUtils.log(TAG3, "updateCommentCount:" + commentCount);
        if (currentStory != null) {
            currentStory.commentnum = commentCount;
            if (storyDetail != null && storyDetail.info != null && storyDetail.info.equals(currentStory)) {
                storyDetail.info.commentnum = commentCount;
            }
        }
        int count = 0;
        // null, empty or non-numeric counts stay 0 and show the 评论 label.
        try {
            count = Integer.parseInt(commentCount);
        } catch (Exception e) {
        }
        setCommentText(count);
    }

    private void setCommentText(int count) {
        // A positive count shows the formatted number at size 17; zero shows the 评论 label at size
        // 14.
        if (count > 0) {
            commentCountView.setText(StoryShareUtil.formatCount(count));
            commentCountView.setTextSize(17);
        } else {
            commentCountView.setText("评论");
            commentCountView.setTextSize(14);
        }
    }

    private void setLikeText(int count) {
        // Same rule as the comment count: a positive count at size 17, otherwise the 赞 label at
        // size 14.
        if (count > 0) {
            likeCountView.setText(StoryShareUtil.formatCount(count));
            likeCountView.setTextSize(17);
        } else {
            likeCountView.setText("赞");
            likeCountView.setTextSize(14);
        }
    }

    final void playNext() {
        moveToNext(false);
    }

    private void moveToNext(boolean isResume) {
        LogUtils.log(TAG3, "--------------------next");
        // onPlayEnd clears currentStory before calling here, so a natural end in mode 8 skips this
        // branch and reaches onNoData, which replays. The branch fires when playNext comes while a
        // story is still current, such as a tap on the empty layout after onDelOrFailed, and it
        // closes the fragment.
        if (isSingleLoop() && currentStory != null) {
            // 单屏循环
            LogUtils.log(TAG3, "next : isSingleLoop : FINISH");
            finished = true;
            removeSelf();
            return;
        }
        // The old story's dialog, mask, like state and camera are cleared before its player stops.
        dismissDialog();
        hide(maskEnd);
        setPrisedState(false);
        hideCamera(0);
        interruptPlaying(isResume);//释放当前播放控件
        if (optionalTask != null) {
            optionalTask.dismissTip();
            optionalTask = null;
        }
        // Either the next queued story plays or the end-of-queue handling runs.
        if (!pendingStories.isEmpty()) {
            onNextHook();
            popNextStory();
        } else {
            prepareLoadData();
        }
    }

    private void onNextHook() {
    }

    private void dismissDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private boolean isSingleLoop() {
        // Mode 8 is what decides looping here and in the video players.
        return mMode == 8;
    }

    private boolean isPreviewMode() {
        return mMode == 11;
    }

    private boolean isListMode() {
        return mMode == 10;
    }

    private boolean isUserStoryType() {
        // Types 3, 4 and 5 all count as user stories.
        return storyType == 3 || storyType == 4 || storyType == 5;
    }

    private boolean isSelfType() {
        return storyType == 6;
    }

    private boolean isPlazaType() {
        return storyType == 7;
    }

    private boolean isOnlineType() {
        return storyType == 8;
    }

    private boolean isDateType() {
        return storyType == 10;
    }

    /**
     * Needs a plaza or ad type and an argument story that itself asks for play-after-story.
     */
    private boolean isPlayAfterStory() {
        return (isPlazaType() || isAdType()) && mStory != null && mStory.isPlayAfterStory();
    }

    private boolean isAdType() {
        return storyType == 9;
    }

    private void stopPlaying() {
        interruptPlaying(false);
    }

    /**
     * 结束播放的终点
     *
     * @param isResume
     */
    private void interruptPlaying(boolean isResume) {
        // Ends the current playback; every switch away from a story passes through here.
        LogUtils.log(TAG3, "InterruptPlaying:isFromRealOnResume:" + isResume);
        playState = PlayState.NoPlay;
        // Removing the picture timer stops a photo or GIF from advancing after it was left.
        picView.removeCallbacks(progressRunnable);
        LogUtils.log(TAG3, "isPlayReady||isOnlinePlayReady:" + (localPlayReady || onlinePlayReady));
        if (mVideoPlayer != null) {
            LogUtils.log(TAG3, "mVideoPlayer.stop()");
            localPlayReady = false;
            onlinePlayReady = false;
            // The player is paused rather than released; isResume also clears the last frame so it
            // does not flash on the next story.
            mVideoPlayer.pause();
            LogUtils.log(TAG3, "mVideoPlayer.stop() done");
            if (isResume) {
                LogUtils.log(TAG3, "clearScreen");
                mVideoPlayer.clearFrame();
            }
        }
        // The outer ring is reset to 0 only when an animator exists.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            if (outerProgress != null) {
                outerProgress.setProgress(0.0f);
            }
        }
        LogUtils.log(TAG3, "InterruptPlaying done");
    }

    @Override
    protected void stopPlayback() {
        LogUtils.log(TAG3, "doOnPause");
        // Repeated calls after the first are ignored until setPlayback clears paused.
        if (paused) {
            return;
        }
        LogUtils.log(TAG3, "doOnPause go on");
        paused = true;
        LogUtils.log("WLTest", "isFinish:" + finished);
        // && binds tighter than ||, so the player is paused in list or preview mode, or when
        // mStory is a video.
        if (isListMode() || isPreviewMode() || mStory != null && mStory.isVideo()) {
            LogUtils.log("WTEST", "mVideoPlayer.onPause()");
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }
        }
        picView.removeCallbacks(progressRunnable);
        // Saves the animated progress, e.g. 32 for 3.2 s, so refreshProgress or onVideoPlayStarted
        // can continue from there.
        if (!hasNoData && progressAnimator != null) {
            resumeTime = (Integer) progressAnimator.getAnimatedValue();//记录进度
            LogUtils.log("WTEST", "curTime:" + resumeTime);
            progressAnimator.cancel();
        }
        // Marking the task cancelled covers a run already underway, and removeCallbacks drops one
        // still queued.
        if (resumeTask != null) {
            resumeTask.cancelled = true;
            fullscreenLayout.removeCallbacks(resumeTask);
        }
        playState = PlayState.NoPlay;
        LogUtils.log(TAG3, "doOnPause DONE");
    }

    /**
     * Resumes as a normal resume, not a ready event, so hideControlView does not fade the first
     * frame.
     */
    public void resumePlay() {
        setPlayback(false);
    }

    private void tryToShowThumb() {
        // Covers the screen with the current, or else the previous, video's thumbnail while
        // playback restarts.
        if (currentStory != null && currentStory.isVideo()) {
            LogUtils.log(TAG3, "tryToShowThumb:mStory");
            showThumb(currentStory.thumbnail, true);
        } else if (lastStory != null && lastStory.isVideo()) {
            LogUtils.log(TAG3, "tryToShowThumb:mLastStory");
            showThumb(lastStory.thumbnail, true);
        }
    }

    @Override
    public void setPlayback(boolean isForReady) {
        LogUtils.log(TAG3, "doOnResume:" + this);
        tryToShowThumb();
        // Any open dialog, share sheet, comment list, visitor list or overlay keeps playback
        // paused; paused is cleared only after these checks.
        if (dialogShowing || shareShowing) {
            return;
        }
        LogUtils.log(TAG3, "doOnResume go on :0");
        if (commentShowing || visitorShowing || hasOverlay) {
            return;
        }
        paused = false;
        LogUtils.log(TAG3, "doOnResume go on :1");
        if (!isListMode() && !isPreviewMode() && (mStory == null || !mStory.isVideo()) || (videoView != null)) {
        }
        LogUtils.log(TAG3, "doOnResume go on :2");
        // With data left, lastStoryId is reset so the progress animation starts again and the
        // story is prepared anew.
        if (!hasNoData) {
            LogUtils.log(TAG3, "doOnResume go on :3");
            lastStoryId = null;
            setPrepared(isForReady);
        }
    }

    @Override
    protected void setPrepared(boolean isForReady) {
        // A current story is prepared again from scratch; without one the queue moves on, passing
        // the ready flag as isResume.
        if (currentStory != null) {
            LogUtils.log(TAG3, "tryPlay - preparePlay");
            preparePlay(currentStory);
        } else {
            LogUtils.log(TAG3, "tryPlay - next");
            moveToNext(isForReady);
        }
    }

    /**
     * Called when a video is ready; it reveals the controls, marks the story playing and starts
     * the progress.
     */
    private void onVideoPlayStarted(boolean isPrepared) {
        LogUtils.log(TAG3, "onVideoPlayStarted");
        show(forwardButton);
        recycleResources();
        hide(maskEnd);
        likeButton.setEnabled(true);
        setCommentEnabled(true);
        if (currentStory != null) {
            currentStory.isPlaying = true;
        }
        hide(emptyLayout);
        hide(loadFailedLayout);
        hide(maskEnd);
        hideLoadingView(1);
        showProgressLayout();
        playState = PlayState.Playing;
        // The still picture is cleared so the video surface shows through.
        picView.setImageDrawable(null);
        if (!isPlayDisabled()) {
            animateFirstFrame(isPrepared);
            // The next queued story is preloaded while this one plays.
            if (pendingStories.size() > 0) {
                backLoad(pendingStories.getFirst());
            }
            LogUtils.log("WTEST", "curTime:AFTER:SeekTo" + resumeTime);
            // A saved position is turned into milliseconds: resumeTime 45 with progressUnit 10
            // gives 45 * 1000 / 10 = 4500.
            if (resumeTime > 0) {
                seekProgress = resumeTime * 1000 / progressUnit;
            }
            LogUtils.log("WTEST", "curVideoProgress:AFTER:SeekTo" + seekProgress);
            // Only list and preview modes show progress, so single-loop videos run without the
            // ring.
            if (mMode == 10 || isPreviewMode()) {
                refreshProgress();
            }
        }
    }

    /**
     * 显示图片或GIF
     *
     * @param isGif
     * @param localFilePath
     */
    private void onPicPlayStarted(boolean isGif, String localFilePath) {
        LogUtils.log(TAG3, "onPicPlayStarted");
        likeButton.setEnabled(true);
        setCommentEnabled(true);
        // 隐藏空视图
        hide(emptyLayout);
        hide(loadFailedLayout);
        playState = PlayState.Playing;
        hideLoadingView(2);
        showProgressLayout();
        // GIFs and still photos are drawn by different base-fragment methods.
        if (isGif) {
            showGif(localFilePath);
        } else {
            showPic(localFilePath);
        }
        if (!isPlayDisabled()) {
            fadeOutFirstFrame();
            if (pendingStories.size() > 0) {
                backLoad(pendingStories.getFirst());
            }
            // refreshProgress must run before the post because it sets curDuration. Example: a 5 s
            // photo gives curDuration 5000, so progressRunnable fires after 5 s.
            if (mMode == 10 || isPreviewMode()) {
                refreshProgress();
                LogUtils.log(TAG3, "curDuration:" + curDuration);
                picView.postDelayed(progressRunnable, curDuration);
            }
        }
    }

    private boolean isPlayDisabled() {
        return false;
    }

    /**
     * 播放进度，步长由progressUnit控制
     */
    private void refreshProgress() {
        // Builds the outer progress animator for currentStory and sets curDuration, the time the
        // story stays on screen.
        LogUtils.log(TAG3, "refreshProgress");
        if (currentStory == null) {
            LogUtils.warn(TAG3, "ERROR! mStory == null");
            return;
        }
        String storyId = currentStory.storyId;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // max is the end value in progress units, progressUnit per second of playback.
        int start = 0, max = progressUnit * 10;
        int duration = currentStory.duration;
        LogUtils.log("WTEST", "mStory.duration:" + currentStory.duration);
        // Videos take their length from the player, so mVideoPlayer must exist; a GIF gets three
        // passes of gifDuration, 1440 * 3 * 10 / 1000 = 43.
        if (currentStory.isVideo()) {
            LogUtils.log("WTEST", "mVideoPlayer.getDuration():" + mVideoPlayer.getDuration());
            max = mVideoPlayer.getDuration() * progressUnit / 1000;
        } else if (currentStory.isGif() && gifDuration > 0) {
            max = gifDuration * 3 * progressUnit / 1000;
        } else {
            // Photo durations outside 1 to 10 seconds become 5, giving max 10 * 5 = 50.
            if (duration <= 0 || duration > 10) {
                duration = 5;
            }
            max = progressUnit * duration;
        }
        LogUtils.log("WTEST", "max:" + max);
        // Pictures restart from the saved unit count, videos from their own curVideoProgress;
        // resumeTime is used once and cleared.
        if (resumeTime > 0) {
            if (!currentStory.isVideo()) {
                start = resumeTime;
                resumeTime = 0;
            } else {
                start = currentStory.curVideoProgress * progressUnit / 1000;
                resumeTime = 0;
            }
        }
        LogUtils.log("WTEST", "start:" + start);
        LogUtils.log("WTEST", "curTime:" + resumeTime);
        progressAnimator = ValueAnimator.ofInt(start, max);
        // The clamped value of at least 1 is what StoryProgressAnimatorListener receives as max.
        max = max <= 0 ? 1 : max;
        progressAnimator.setRepeatCount(0);
        progressAnimator.addUpdateListener(new StoryProgressAnimatorListener(this, max));
        // One unit is 100 ms with progressUnit 10. A 12000 ms video resumed at unit 30 runs 12000
        // - 3000 = 9000 ms; a 5 s photo resumed at unit 20 runs (50 - 20) * 1000 / 10 = 3000 ms.
        if (currentStory.isVideo()) {
            curDuration = mVideoPlayer.getDuration() - start * 100;
        } else if (currentStory.isGif() && gifDuration > 0) {
            curDuration = gifDuration * 3 - start * 100;
        } else {
            curDuration = (duration * 10 - start) * 1000 / 10;
        }
        // A negative result falls back to the story's own duration in milliseconds.
        if (curDuration < 0) {
            curDuration = duration * 1000;
        }
        LogUtils.log("WTEST", "refreshProgress curDuration:" + curDuration);
        progressAnimator.setDuration(curDuration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // The same story id as last time leaves the animator configured but not started.
        if (!TextUtils.isEmpty(storyId) && storyId.equals(lastStoryId)) {
            return;
        }
        lastStoryId = storyId;
        progressAnimator.start();
    }

    final void startReloadThread() {
        // StoryFinalIdleTask runs on its own thread, started with this fragment.
        new StoryFinalIdleTask(this).start();
    }

    /**
     * 视频加载失败
     */
    private void startRetryThread() {
        // Started from the load-failed retry text after the failure views are cleared.
        new StoryFinalCleanupTask(this).start();
    }

    /**
     * 数据刷新后重新播放
     */
    final void retry() {
        // Stops the old player and clears lastStoryId so the current story plays and animates
        // again from preparePlay.
        if (currentStory != null) {
            LogUtils.log(TAG3, "retry - preparePlay");
            if (mVideoPlayer != null) {
                mVideoPlayer.stop();
            }
            lastStoryId = null;
            preparePlay(currentStory);
        }
    }

    final void onPlayEnd() {
        LogUtils.log(TAG3, "onPlayEnd");

        // Actions are disabled and currentStory cleared before moving on, so moveToNext treats
        // this as a natural end.
        likeButton.setEnabled(false);
        commentButton.setEnabled(false);
        playState = PlayState.PlayEnd;
        if (currentStory != null) {
            currentStory.isPlaying = false;
        }
        currentStory = null;
        storyDetail = null;
        playNext();
    }

    /**
     * 边下边播
     *
     * @param url
     * @param milliSeconds
     */
    void realPlayOnlineVideo(String url, int milliSeconds) {
        // Plays a video while it downloads, starting at milliSeconds; returns when the fragment is
        // gone or the queue has ended.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || destroyed || hasNoData) {
            return;
        }
        switchMode(true, false);
        LogUtils.log(TAG3, "边下边播 realPlayOnlineVideo: url - " + url);
        try {
            // A new controller is built for each play; only single-loop mode loops the online
            // stream.
            mVideoPlayer = new StoryVideoController(videoView, isSingleLoop(), this.onlinePlayerCallback);
            mVideoPlayer.setBufferingListener(new StoryFinalPlayerPauseListener(this));
            mVideoPlayer.setSource(url, milliSeconds);
            mVideoPlayer.start();
        } catch (Exception e) {
            // Any failure to start the player skips to the next story.
            playNext();
        }
    }

    /**
     * 本地播放
     *
     * @param localResPath
     * @param milliSeconds
     */
    private void realPlayLocalVideo(String localResPath, int milliSeconds) {
        // Local play checks the same lifecycle and end-of-queue conditions as the online path.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || destroyed || hasNoData) {
            return;
        }
        switchMode(true, false);
        showCamera(3);
        LogUtils.log(TAG3, "播放本地文件 realPlayLocalVideo: exists - " + localResPath);
        try {
            // Preview mode also loops; ResumeTask turns looping off when preview switches to list
            // mode.
            mVideoPlayer = new StoryVideoController(videoView, isSingleLoop() || isPreviewMode(), localPlayerCallback);
            mVideoPlayer.setSource(localResPath, milliSeconds);
            mVideoPlayer.start();
        } catch (Exception e) {
            playNext();
        }
    }

    final void doOnPrepared() {
        LogUtils.log(TAG3, "doOnPrepared");
        // API 16 and below start on the prepared event with isPrepared false; newer versions wait
        // for the ready event and pass true, so one of the two fires per device.
        if (Build.VERSION.SDK_INT <= 16) {
            onVideoStartPrepare(false);
        }
    }

    final void doOnReady() {
        LogUtils.log(TAG3, "doOnReady");
        if (Build.VERSION.SDK_INT > 16) {
            onVideoStartPrepare(true);
        }
    }

    private void onVideoStartPrepare(boolean isPrepared) {
        LogUtils.log(TAG3, "onVideoStartPrepare");
        // A missing or deleted current story stops the player instead of revealing it.
        if (currentStory != null && (currentStory == null || !currentStory.hasDeleted())) {
            onVideoPlayStarted(isPrepared);
        } else {
            stopPlaying();
        }
    }

    final void onVideoOnceEnd() {
        LogUtils.log(TAG3, "onVideoOnceEnd");
        // Only single-loop playback offers the pull-down tip, after the first full pass.
        if (isSingleLoop()) {
            showPullDownTip();
        }
    }

    /**
     * 显示下翻退出逐帧动画
     */
    private void showPullDownTip() {
        LogUtils.log(TAG3, "showPullDownTip");
        // Shown at most once per fragment, once per app process, and at most three times in total
        // through the count kept in AppPrefs: a stored 2 becomes 3 and shows, a stored 3 is
        // skipped.
        if (tipsShown || QDApplication.getInstance().pullDownTipShown) {
            return;
        }
        int count = AppPrefs.getInstance().getInt("count_story_tips_pulldown");
        if (count < 3) {
            BasePrefs prefs = AppPrefs.getInstance();
            count++;
            prefs.setInt("count_story_tips_pulldown", count);
            QDApplication.getInstance().pullDownTipShown = true;
            tipsShown = true;
            // dialogShowing is set after pausing so setPlayback stays blocked until
            // hidePullDownTip clears it.
            dialogShowing = true;
            stopPlayback();
            downExitTip.setImageResource(R.drawable.animation0001);
            downExitTip.setAlpha(0.0f);
            ViewUtils.show(downExitTip);
            ObjectAnimator animator = ObjectAnimator.ofFloat(downExitTip, "alpha", 0.0f, 1.0f);
            animator.setDuration(660L);
            animator.start();
            // ExitAnimRunnable runs after the 660 ms fade-in has finished.
            downExitTip.postDelayed(new ExitAnimRunnable(this), 660L);
        }
    }

    final void hidePullDownTip() {
        AnimationDrawable animationDrawable = (AnimationDrawable) downExitTip.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        ViewAnimations.fadeOut(downExitTip, 660L, 0);
        // The flag is cleared before resumePlay because setPlayback returns early while it is set.
        dialogShowing = false;
        resumePlay();
    }

    final void realPlay(StoryInfo story) {
        LogUtils.log(TAG3, "realPlay");
        // Nothing plays after the queue has ended.
        if (hasNoData) {
            return;
        }
        // A download finishing for a story that is no longer current is ignored.
        if (currentStory == null || story == null || !story.equals(currentStory)) {
            LogUtils.log("WTEST", "realPlay else mStory:" + currentStory);
            return;
        }
        if (TextUtils.isEmpty(story.localResPath)) {
            onDelOrFailed(false);
            return;
        }
        URI uri = URI.create(story.localResPath);
        File file = new File(uri);
        if (file != null && file.exists()) {
            LogUtils.log(TAG3, "story:" + story);
            // Photos and GIFs are shown at once; videos go to the local player starting from
            // curVideoProgress.
            if (story.isPhoto() || story.isGif()) {
                show(forwardButton);
                recycleResources();
                hide(maskEnd);
                onPicPlayStarted(story.isGif(), story.localResPath);
            } else if (story.isVideo()) {
                LogUtils.log(TAG3, "getUserVisibleHint:" + getUserVisibleHint());
                realPlayLocalVideo(story.localResPath, story.curVideoProgress);
            }
        } else {
            LogUtils.log(TAG3, "file NOT exists()");
            onDelOrFailed(false);
        }
    }

    void markStoryDeleted(StoryInfo story) {
        // For a notify entry on this story, the deleted flag is written back into the stored
        // message body as JSON.
        if (storyType == 2 && notifyMsg != null && notifyMsg.storyInfo != null && notifyMsg.storyInfo.equals(story)) {
            notifyMsg.storyInfo.isDeleted = true;
            notifyMsg.mMsg.msg_body = new Gson().toJson(notifyMsg);
            StoryNotifyManager.getInstance().updateMsg(notifyMsg.mMsg.msg_type, notifyMsg.mMsg.msg_id, notifyMsg.mMsg);
        }
        // For user stories, the story's own message is flagged deleted and read and saved through
        // StoryNotifyManager.
        if (isUserStoryType()) {
            story.isDeleted = true;
            StoryNotifyMsg storyMsg = story.mMsg;
            storyMsg.storyInfo.mMsg = null;
            storyMsg.storyInfo.isDeleted = true;
            LogUtils.log(TAG3, "mStoryNotifyMsg.storyInfo:\n" + storyMsg.storyInfo);
            storyMsg.mMsg.msg_body = new Gson().toJson(storyMsg);
            storyMsg.mMsg.is_read = true;
            StoryNotifyManager.getInstance().updateStoryMsg(
                    storyMsg.mMsg.msg_id, storyMsg.mMsg);
        }
        // The owner's own deletion is also reported to signHandler by story id.
        if (isSelf && story != null && !TextUtils.isEmpty(story.storyId)) {
            HandlerRegistry.getInstance().signHandler.onStoryDeleted(story.storyId);
        }
    }

    /**
     * Tells the viewer that the story can't be played any more because it was deleted.
     */
    final void showErrorTip(StoryInfo story) {
        // The toast appears only for a story flagged deleted while the fragment is attached.
        if (isAdded() && story != null && story.hasDeleted()) {
            showToast(getString(R.string.story_deleted));
        }
    }

    /**
     * hasServerResponse true shows the deleted text; false shows the generic failed layout whose
     * retry text starts startRetryThread.
     */
    final void onDelOrFailed(boolean hasServerResponse) {
        if (isAdded()) {
            LogUtils.log(TAG3, "onDelOrFailed:" + hasServerResponse);
            deletedFlag = true;
            if (hasServerResponse) {
                loadFailedText.setText(getString(R.string.story_deleted));
                show(loadFailedText);
            } else {
                show(loadFailedLayout);
            }
            hide(emptyOtherLayout);
            hide(emptyMeLayout);
            show(emptyLayout);
            // Views are hidden and playback stopped, but currentStory stays set, so a tap on the
            // empty layout moves on through playNext.
            hideAll();
            hideControlView(hasServerResponse);
            dismissDialog();
            if (currentStory != null) {
                currentStory.isPlaying = false;
            }
            stopPlaying();
        }
    }

    @Override
    public void removeSelf() {
        // Flagged before the base class removes the fragment.
        finished = true;
        super.removeSelf();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tv_quit:
                removeSelf();
                break;
            case R.id.layout_empty:
            case R.id.del_or_load_failed:
            case R.id.layout_end_campus:
                // Failure views are cleared before deciding; with the queue ended the tap closes
                // the fragment, otherwise it moves to the next story.
                if (deletedFlag) {
                    deletedFlag = false;
                    hide(loadFailedText);
                    hide(loadFailedLayout);
                    hide(emptyLayout);
                }
                if (hasNoData) {
                    removeSelf();
                } else {
                    playNext();
                }
                break;
            case R.id.btn_watch_early:
                removeSelf();
                break;
            case R.id.btn_watch_replay:
            case R.id.layout_end_repeat:
                replay();
                break;
            case R.id.layout_end:
                // Mode -1 opens the owner's profile and closes the player; other modes replay.
                if (mMode == -1) {
                    if (userInfo != null) {
                        ProfileActivity.start(getActivity(), userInfo.jid, userInfo.avatar);
                        removeSelf();
                    }
                } else {
                    replay();
                }
                break;
            case R.id.load_failed_tv:
                if (deletedFlag) {
                    deletedFlag = false;
                    hide(loadFailedText);
                    hide(loadFailedLayout);
                    hide(emptyLayout);
                }
                startRetryThread();
                break;
            case R.id.layout_end_profile:
                // Date type pages to the next day, plaza and user types open the profile, and ad
                // stories run their configured action.
                if (isDateType()) {
                    if (getActivity() instanceof StoryFinalPagerActivity) {
                        ((StoryFinalPagerActivity) getActivity()).scrollToNext();
                    }
                } else if (isPlazaType() || isUserStoryType()) {
                    if (userInfo != null) {
                        ProfileActivity.start(getActivity(), userInfo.jid, userInfo.avatar);
                    }
                } else if (isAdType() && (mStory != null && (mStory.isAd()) && mStory.yaml_data != null)) {
                    StoryShareUtil.openStoryAction(getActivity(),
                            mStory.yaml_data.gotoType, mStory.yaml_data.gotoData, mStory.yaml_data.goto_channel_type, mStory.yaml_data.gotoBauth);
                }
                break;
        }
    }

    final void showCommentFragment() {
        LogUtils.log(TAG3, "showCommentFragment");
        // Needs the loaded detail; commentShowing keeps setPlayback from resuming behind the
        // comment list.
        if (commentShowing || storyDetail == null) {
            return;
        }
        commentShowing = true;
        stopPlayback();
        int messageId = 0;
        // Notify entries pass their comment id; otherwise 0 is sent.
        if (storyType == 2 && notifyMsg != null && notifyMsg.commentInfo != null) {
            messageId = notifyMsg.commentInfo.id;
        }
        StoryCommentFragment.newInstance(storyDetail, messageId, currentStory.userInfo, notifyMsg).show(
                getChildFragmentManager(), "StoryCommentFragment");
    }

    public void showVisitorFragment() {
        LogUtils.log(TAG3, "showVisitorFragment");
        // Also needs the detail; visitorShowing keeps playback paused behind the visitor list.
        if (visitorShowing || storyDetail == null) {
            return;
        }
        visitorShowing = true;
        stopPlayback();
        String userViewNum = "" + currentStory.getViewnum();
        // The view count comes from the detail when present, else from the story.
        String newUserViewNum = storyDetail.info != null ? "" + storyDetail.info.getViewnum() : userViewNum;
        StoryVisitorFragment.newInstance(storyDetail, newUserViewNum).show(getChildFragmentManager(), "StoryVisitorFragment");
    }

    private void doubleTap() {
        LogUtils.log(TAG3, "doubleTap");
        if (storyDetail == null || storyDetail.info == null) {
            return;
        }
        // A double tap only likes, never unlikes, but the heart animation plays either way.
        boolean prised = storyDetail.info.myGoodValue == 0;//准备操作点赞
        if (prised) {
            doPrise(true);
        }
        postLikeAnimation();
    }

    /**
     * 双击动画
     */
    private void postLikeAnimation() {
        // Posted on likeHeartView so the animation runs on the main thread after the current
        // frame.
        likeHeartView.post(new PulseAnimRunnable(this));
    }

    public void doPrise(boolean force) {
        LogUtils.log(TAG3, "doPrise");
        if (currentStory == null) {
            return;
        }
        // Ignored without detail or while a like request is pending.
        if (likeInProgress || storyDetail == null || storyDetail.info == null) {
            return;
        }
        likeInProgress = true;
        likeButton.setEnabled(false);
        boolean prised = storyDetail.info.myGoodValue == 0;//准备操作点赞
        // The add-friend hint animates only when liking a stranger's story not yet liked in this
        // session, outside types 1 and 10.
        if (prised && !isBuddy(currentStory.jid) && !isSelf && storyType != 1 && storyType != 10 && !currentStory.isPrised) {
            userPanel.animateAddButton();
        }
        setPrisedState(prised);
        updateGoodList(prised);
        // Counts change before the server replies. Example: myGoodValue 0 and goodnum 4 become 1
        // and 5, and the next call turns them back to 0 and 4.
        storyDetail.info.goodnum = prised ? storyDetail.info.goodnum + 1 : storyDetail.info.goodnum - 1;
        storyDetail.info.myGoodValue = 1 - storyDetail.info.myGoodValue;
        setLikeText(storyDetail.info.goodnum);
        if (currentStory != null) {
            new CampusStoryApi().praiseStory(currentStory.jid, currentStory.storyId, prised, new EnableButtonCallBack(this));
        }
    }

    /**
     * Adds or removes the current user's info, relying on ComponentUserInfo equality for contains
     * and remove.
     */
    private void updateGoodList(boolean prised) {
        if (storyDetail != null) {
            if (storyDetail.goodList == null) {
                storyDetail.goodList = new ArrayList<ComponentUserInfo>();
            }
            if (prised) {
                if (!storyDetail.goodList.contains(CommonUtil.getMyComponentUserInfo())) {
                    storyDetail.goodList.add(CommonUtil.getMyComponentUserInfo());
                }
            } else {
                if (storyDetail.goodList.contains(CommonUtil.getMyComponentUserInfo())) {
                    storyDetail.goodList.remove(CommonUtil.getMyComponentUserInfo());
                }
            }
        }
    }

    /**
     * 点赞状态变化处理
     *
     * @param prised
     */
    private void setPrisedState(boolean prised) {
        // Liking also sets currentStory.isPrised, which doPrise reads to skip the add-friend hint
        // later; unliking does not clear it.
        if (isAdded()) {
            if (prised) {
                currentStory.isPrised = true;
                likeButton.setSelected(true);
            } else {
                likeButton.setSelected(false);
            }
        }
    }

    public void showDeleteDialog() {
        // A new dialog is built on each call, so isShowing is false and the dialog opens after
        // playback is paused.
        ArrayList<String> items = new ArrayList<>(2);
        items.add("删除这个故事");
        items.add("取消");
        deleteDialog = DialogUtils.generateListDialog(getActivity(), items, new DeleteMenuItemClickListener(this));
        deleteDialog.setOnDismissListener(new ActionDialogDismissListener(this));
        if (!deleteDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            deleteDialog.show();
        }
    }

    public void showReportDialog() {
        // Same pattern as the delete dialog, with report items and their own dismiss listener.
        ArrayList<String> items = new ArrayList<>(2);
        items.add("举报这个故事");
        items.add("取消");
        reportDialog = DialogUtils.generateListDialog(getActivity(), items, new ReportMenuItemClickListener(this));
        reportDialog.setOnDismissListener(new MenuDialogDismissListener(this));
        if (!reportDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            reportDialog.show();
        }
    }

    public void showShareDialog() {
        StoryInfo storyInfo;
        // Sharing needs the detail and an owner jid; the collect state is copied from the detail
        // onto the story.
        if (currentStory == null || storyDetail == null || storyDetail.info == null) {
            return;
        } else if (!TextUtils.isEmpty(currentStory.jid)) {
            storyInfo = currentStory;
            storyInfo.isCollect = storyDetail.info.isCollect;
        } else {
            return;
        }
        String path = storyInfo.localResPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        path = path.replaceFirst("file://", "");
        File file = new File(path);
        if (file == null || file.exists()) {
            stopPlayback();
            LogUtils.error("WTEST", "storyInfo.jid>>>" + storyInfo.jid);
            boolean mySelf = storyInfo.jid.equals(UserSession.getCurrentUser().jid);
            LogUtils.log(TAG3, "isbuddy:" + isBuddy(storyInfo.jid));
            shareDialog = DialogUtils.generateShareStoryDialog(getActivity(), storyInfo, mySelf, !isBuddy(storyInfo.jid),
                    new ShareStoryToTransitClickListener(this, storyInfo),
                    new StoryActionClickListener(this),
                    new StoryRetryClickListener(this),
                    new StoryPauseClickListener(this),
                    new StoryResumeClickListener(this));
            shareDialog.setOnDismissListener(new ShareDialogDismissListener(this));
            // shareShowing guards against a second sheet and blocks resume until the dismiss
            // listener runs.
            if (!shareDialog.isShowing() && !shareShowing) {
                shareShowing = true;
                shareDialog.show();
            }
        }
    }

    final void collectOrCancel() {
        if (storyDetail != null) {
            StoryInfo info = storyDetail.info;
            if (info != null) {
                // Toggles the collect state on the detail's story through the matching
                // CampusStoryApi call.
                if (info.isCollected()) {
                    new CampusStoryApi().cancelCollect(info.storyId, new CancelCollectCallBack(this, info));
                } else {
                    new CampusStoryApi().collectStory(info.jid, info.storyId, new CollectStoryCallBack(this, info));
                }
            }
        }
    }

    final void keepStory() {
        LogUtils.log(TAG3, "keep");
        StoryInfo story = currentStory;
        if (story == null) {
            return;
        }
        // A missing path and a missing file both get the "still downloading" toast.
        if (TextUtils.isEmpty(story.localResPath)) {
            showToast("文件下载中，请稍后重试");
            return;
        }
        String path = story.localResPath;
        if (path.startsWith("file://")) {
            path = path.replaceFirst("file://", "");
        }
        File file = new File(path);
        if (!file.exists()) {
            showToast("文件下载中，请稍后重试");
        } else {
            showLoading("正在保存");
            // Saving runs in SaveStoryTask with no timeout while a loading dialog is shown.
            new SaveStoryTask(this, story, path).setNoTimeOut().start();
        }
    }

    /**
     * 保存后通知系统扫描媒体文件
     *
     * @param path
     */
    private void scanMediaFile(String path) {
        if (!isAdded() || TextUtils.isEmpty(path)) {
            return;
        }
        // Passes the single path with no MIME type to MediaScannerConnection;
        // MediaScanCompletedListener gets the result.
        MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null,
                new MediaScanCompletedListener(this));
    }

    public void onStoryEmpty() {
    }

    @Override
    public void onGLViewCreated() {
        LogUtils.debug("WLTest", "gl surface view create ok.");
    }

    private void hideLoadingView(int i) {
        LogUtils.log("WTEST", "hideLoadingView:" + i);
        // Both fade animators are cancelled and the video loading image reset to alpha 0.
        hide(loadingView);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        loadingVideoView.setAlpha(0.0f);
    }

    private void showProgressLayout() {
        if (mMode == 10) {
            // Only list mode shows the ring that holds the progress bars.
            show((View) outerProgress.getParent());
        }
    }

    private void showLoadingView(StoryInfo story) {
        LogUtils.log("WTEST", "showLoadingView");
        show(loadingView);
        // Videos also fade the loading image to 0.4 over 300 ms; BlinkAnimatorListener takes over
        // when that ends.
        if (story.isVideo()) {
            alphaAnimator = ObjectAnimator.ofFloat(loadingVideoView, "alpha", 0f, 0.4f);
            alphaAnimator.setDuration(300);
            alphaAnimator.addListener(new BlinkAnimatorListener(this));
            alphaAnimator.start();
        }
    }

    public void shareStory() {
        TransitMsgContent tmc = new TransitMsgContent();
        // The story is packed as JSON into a type-6 transit message with a plain file path for the
        // thumbnail.
        tmc.msgtype = 6;
        StoryMsg msg = new StoryMsg(currentStory);
        msg.localThumb = resolveLocalThumb(msg);
        LogUtils.log("WTEST", "msg.localThumb:" + msg.localThumb);
        if (!TextUtils.isEmpty(msg.localThumb) && msg.localThumb.startsWith("file://")) {
            msg.localThumb = msg.localThumb.replaceFirst("file://", "");
        }
        tmc.content = new Gson().toJson(msg).toString();
        transitDialog = DialogUtils.generateTansitDialog(getActivity(), tmc, new UploadCallBack(this, tmc));
        transitDialog.setOnDismissListener(new PopupDismissListener(this));
        if (!transitDialog.isShowing()) {
            stopPlayback();
            dialogShowing = true;
            transitDialog.show();
        }
    }

    void sendStoryMessage(TransitMsgContent tmc) {
        // Reads back the story packed by shareStory and delivers it as a story message to the
        // story owner.
        StoryMsg msg = new Gson().fromJson(tmc.content, StoryMsg.class);
        if (currentStory != null) {
            QdOneMsg oneMsg = MessageManager.getInstance().createStoryMsg(msg.tranferToStoryInfo(), msg.localThumb, currentStory.jid, false);
            if (oneMsg != null) {
                MessageManager.getInstance().deliverMsg(oneMsg);
            }
        }
    }

    void saveStoryToMessage(String to) {
        // Builds a p2p text message to the given recipient with an auto-destroy extra keyed to the
        // story owner, saves it and delivers it.
        String extra = new AutoDestroyExtra(currentStory.jid).toJson();
        QdOneMsg msg = MessageManager.getInstance().createOneMsg(MsgType.MSG_P2P_TEXT, to, extra, currentStory.jid);
        if (msg != null) {
            MessageManager.getInstance().saveMsgAndMailBox(msg, msg.content);
            MessageManager.getInstance().deliverMsg(
                    msg);
        }
    }

    /**
     * Fallback order: an existing local thumb, the disk-cached thumbnail, then by type: "2"
     * extracts a 360x640 video frame, "1" uses the local resource, "3" saves the GIF's current
     * frame as a JPEG.
     */
    private String resolveLocalThumb(StoryMsg msg) {
        String localThumb = null;
        if (!TextUtils.isEmpty(msg.localThumb)) {
            localThumb = msg.localThumb;
        } else {
            File file = UrlImageLoader.sharedInstance().getDiskCache().get(FileManager.getMomentThumbnailUrl(msg.thumb));
            if (file != null && file.exists()) {
                localThumb = file.getAbsolutePath();
            } else if (msg.type.equals("2")) {
                if (!TextUtils.isEmpty(msg.localRes)) {
                    localThumb = VideoUtils.getVideoThumbnail(msg.localRes.replaceFirst("file://", ""), 360, 640);
                }
            } else if (msg.type.equals("1")) {
                localThumb = msg.localRes;
            } else if (msg.type.equals("3")) {
                try {
                    GifDrawable gifDraw = new GifDrawable(msg.localRes.replaceFirst("file://", ""));
                    // Each GIF thumb gets a random name in the temp dir, so files do not collide;
                    // an IOException leaves the result null.
                    File destFile = new File(FileUtils.getTempDir() + UUID.randomUUID().toString() + ".jpg");
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    destFile.createNewFile();
                    Bitmap bitmap = gifDraw.getCurrentFrame();
                    FileOutputStream out = new FileOutputStream(destFile);
                    try {
                        // Quality 60; the stream is closed even if compression fails.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    } finally {
                        out.close();
                    }
                    localThumb = destFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return localThumb;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_SINGLE_MESSAGE:
                    Intent intentSingle = new Intent(getActivity(), SingleMessageActivity.class);
                    intentSingle.putExtra("pic_intent", data);
                    intentSingle.putExtra("jid", jid);
                    startActivity(intentSingle);
                    break;
            }
        }
    }

    /**
     * Playing, PlayEnd and NoPlay are the states assigned in this class.
     */
    public enum PlayState {
        Playing, PlayEnd, NoPlay, Pause
    }

    /**
     * Delayed tap action posted on fullscreenLayout; cancelled stops it from acting after
     * stopPlayback.
     */
    class ResumeTask implements Runnable {

        long taskTime;
        boolean cancelled;
        boolean doubleTapPending;

        @Override
        public void run() {
            if (StoryFinalFragment.this.isAdded() && !cancelled) {
                // A pending double tap likes; a preview tap turns the player into a normal list
                // player; any other tap skips to the next story.
                if (doubleTapPending) {
                    StoryFinalFragment.this.doubleTap();
                } else if (isPreviewMode() && currentStory != null) {
                    showActionViews();
                    // Switching to mode 10 makes later checks treat the fragment as a list, and
                    // looping video stops looping.
                    mMode = 10;
                    if (progressAnimator != null) {
                        progressAnimator.setRepeatCount(0);
                    }
                    if (currentStory.isVideo()) {
                        if (mVideoPlayer != null) {
                            mVideoPlayer.setLooping(false);
                        }
                    } else if ((currentStory.isPhoto() || currentStory.isGif()) && progressAnimator != null) {
                        // The remaining time is the animator duration minus the elapsed time, e.g.
                        // 5000 - 1200 = 3800 ms before progressRunnable moves on.
                        picView.postDelayed(progressRunnable, progressAnimator.getDuration() - progressAnimator.getCurrentPlayTime());
                    }
                } else {
                    StoryFinalFragment.this.playNext();
                }
            }
        }

    }

}
