/*
 * Plays a conversation's burn-after-reading messages one at a time (video, animated image or still
 * picture), each for a limited time kept in a SnapRecord, and shows read status for messages whose
 * direct is 0. onResumePlayback picks the source. With snapState 5, LoadMessagesTask loads the
 * conversation off the main thread and currentIndex steps through it. With snapState 6, the single
 * message passed in the intent is played and the screen finishes afterwards. preparePlay decides
 * whether a message may still be shown, and on first view it creates its timer record and sends a
 * receipt. startPlay then checks the local file and starts video, GIF or picture display, each of
 * which starts the countdown animation and posts playEndRunnable. Taps, missing files and expired
 * timers go through playNext, which advances or leaves the screen.
 */
package com.lorvelix.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.chat.ui.GroupMessageActivity;
import com.lorvelix.chat.ui.SingleMessageActivity;
import com.lorvelix.common.prefs.PreferenceStore;
import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.ReceiptMsg;
import com.lorvelix.db.bean.SnapRecord;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.SnapReadInfo;
import com.lorvelix.group.OneMsgManager;
import com.lorvelix.group.MessageManager;
import com.lorvelix.group.SnapSender;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.mail.StatusMsgBuilder;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.message.extra.TimedMessageExtra;
import com.lorvelix.cleanup.CleanupManager;
import com.lorvelix.cleanup.SnapManager;
import com.lorvelix.ui.view.CircleProgressBar;
import com.lorvelix.ui.view.PullBackLayout;
import com.lorvelix.utils.JsonUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.wysaid.view.SimplePlayerGLSurfaceView;

/**
 * 阅后即焚的播放界面
 */
public class SnapFinalActivity extends SnapBaseActivity implements View.OnClickListener,
        PullBackLayout.Callback, SimplePlayerGLSurfaceView.OnCreateCallback {

    /**
     * Set to Playing when media or the read-status view is shown, NoPlay on pause or skip, and
     * PlayEnd by markPlayEnd.
     */
    public static enum PlayState {
        Playing,
        PlayEnd,
        NoPlay
    };

    static final String LOG_TAG = SnapFinalActivity.class.getSimpleName();
    // 播放状态
    private PlayState playState = PlayState.NoPlay;
    // 阅后即焚状态类型
    private byte snapState = 6;
    // 阅后即焚类型
    int snapType = 0;
    // 会话对象id（单聊jid或群id）
    String snapId;

    // 播放地址
    String videoPath;

    /**
     * Filled by LoadMessagesTask in reverse DAO order; currentIndex points at the entry being
     * shown, and progress is computed against its size.
     */
    private List<QdBaseMsg> messages = new ArrayList<>();
    boolean pending = false;
    private int currentIndex = 0;
    /**
     * Ensures the chat screen is opened at most once, even if playNext keeps being called after
     * the list is exhausted.
     */
    private boolean reachedEnd = false;

    /**
     * Passed to MediaContentObserver when storage permission is held.
     */
    private Handler handler = new SnapFinalHandler(this);

    private long msgRowId;
    QdBaseMsg currentMsg;
    /**
     * The single message from the intent, played when snapState is 6. markPlayEnd clears it, so a
     * later resume reaches playNext(0), and playNext finishes the screen for state 6.
     */
    private QdBaseMsg snapMsg;

    // 播放总时间
    private int keepTime = 0;
    // 倒计时时间
    private int remainingTime = 0;

    boolean paused;
    /**
     * Posted with a delay of remainingTime seconds on picView, or on player for video; pause and
     * playNext remove it from picView.
     */
    private Runnable playEndRunnable = new SnapFinalTimeoutRunnable(this);

    private View progressBarLayout;
    CircleProgressBar outerProgress;
    private CircleProgressBar innerProgress;
    ValueAnimator progressAnimator;
    private View otherStatusLayout;
    private View readSnapLayout;
    private ListView otherStatusList;
    /**
     * The animator counts ticks rather than seconds; an 8-second countdown runs from 0 to 80.
     */
    int ticksPerSecond = 10;
    private com.lorvelix.ui.adapter.SnapReadListAdapter statusAdapter;
    private View progressBg;
    private TextView otherStatusBlankAlert;
    private TextView readCountText;
    private TextView snapCountText;

    private com.lorvelix.utils.MediaContentObserver mediaObserver;
    /**
     * Overwritten with keepTime by every startCountdown call.
     */
    private int countdownSeconds = 60;


    /**
     * The caller must be an Activity because of the casts. Storage permission is requested only
     * once, tracked by a PreferenceStore flag, and on that call the activity is not started. If
     * permission is still missing after that one request, the activity is started anyway.
     */
    public static void startWithPermission(Context context,Intent intent){
        boolean hasRequest = PreferenceStore.getInstance().getBoolean("has_request_snapfinal_read_storage_permission", false);
        if (!PermissionUtil.hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) && !hasRequest ) {
            PreferenceStore.getInstance().setBoolean("has_request_snapfinal_read_storage_permission", true);
            PermissionUtil.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras leave snapState at 6 and snapMsg null, so the first resume finishes the
        // screen through playNext.
        super.onCreate(savedInstanceState);
        layerView = LayoutInflater.from(this).inflate(R.layout.activity_snap_final, null);
        setContentView(layerView);
        if (getIntent().getExtras() != null) {
            snapId = getIntent().getExtras().getString("extra.snap.id");
            talkerNickname = getIntent().getExtras().getString("extra.snap.talker.nickname");
            snapType = getIntent().getExtras().getInt("extra.snap.type", 0);
            snapState = getIntent().getExtras().getByte("extra.snap.state", (byte) 6);
            msgRowId = getIntent().getExtras().getLong("extra.snap.msgrid");
            snapMsg = (QdBaseMsg)getIntent().getExtras().getSerializable("extra.snap.msg");
        }
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "mId:" + snapId + ", type:" + snapType);
        initSnapViews();
        registerMediaObserver();

        com.lorvelix.utils.TcLog.log("SnapFinalActivity onCreate ");
    }

    /**
     * Watches external image media (not descendants), and only if read permission is already
     * granted; otherwise mediaObserver stays null and onDestroy skips unregistering.
     */
    private void registerMediaObserver() {
        Uri audioUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] permissionsRead = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
        if (PermissionUtil.hasPermissions(this, permissionsRead)) {
            mediaObserver = new com.lorvelix.utils.MediaContentObserver(this, handler);
            getContentResolver().registerContentObserver(audioUri, false, mediaObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ending the animator here stops its update listener from touching views after destroy.
        if(progressAnimator!=null){
            progressAnimator.end();
            progressAnimator=null;
        }
        System.gc();
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
        }

        com.lorvelix.utils.TcLog.log("SnapFinalActivity onDestroy ");
    }

    private void initSnapViews() {
        // initViews must run first because it inflates the player, and the player must exist
        // before the GL create callback can be attached.
        initViews();
        if (player != null) {
            player.setOnCreateCallback(this);
        }

        outerProgress = (CircleProgressBar) findViewById(R.id.progress_outer);
        innerProgress = (CircleProgressBar) findViewById(R.id.progress_inner);
        innerProgress.isDrawArc(true);

        progressBarLayout = findViewById(R.id.progress_bar_layout);

        otherStatusLayout = findViewById(R.id.other_status_layout);
        readSnapLayout = findViewById(R.id.read_snap_layout);
        readCountText = (TextView) findViewById(R.id.tv_read);
        snapCountText = (TextView) findViewById(R.id.tv_snap);
        otherStatusList = (ListView) findViewById(R.id.other_status_lv);
        otherStatusBlankAlert = (TextView) findViewById(R.id.other_status_blank_alert);
        progressBg = findViewById(R.id.iv_progress_bg);
        PullBackLayout layout = (PullBackLayout) findViewById(R.id.layout_puller);
        layout.setCallback(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The player stub is inflated only once; later calls reuse the existing view.
        if (player == null) {
            player = (SimplePlayerGLSurfaceView) playerStub.inflate();
            player.setZOrderOnTop(false);
            player.setFitFullView(true);
            player.setOnClickListener(this);
        }
    }

    // 暂停播放
    @Override
    protected void onPausePlayback() {
        // The timeout and animator are dropped rather than frozen, so resume restarts through
        // preparePlay. preparePlay recomputes the remaining time from the record's wall-clock
        // start_time, which means time spent paused still counts against the viewing time.
        paused = true;
        if(videoPlayer!=null){
            videoPlayer.onPause();
        }
        picView.removeCallbacks(playEndRunnable);
        if(progressAnimator!=null){   //关闭动画
            progressAnimator.cancel();
        }
        playState = PlayState.NoPlay;
    }

    // 恢复播放
    @Override
    public void onResumePlayback() {
        paused = false;
        if(videoPlayer!=null){
            videoPlayer.onResume();
        }

        // State 5 reloads the whole conversation and restarts from index 0 on every resume.
        if (snapState == 5) {
            new LoadMessagesTask().execute();
        } else if (snapState == 6 && snapMsg != null) {
            preparePlay(snapMsg, 1);
        } else {
            playNext(0);
        }
    }

    /**
     * from is only logged; it identifies which caller gave up on the current item.
     */
    void playNext(int from) {
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "next");
        picView.removeCallbacks(playEndRunnable);
        playState = PlayState.NoPlay;
        if(videoPlayer!=null){
            videoPlayer.stop();
        }

        // A single message never advances: once it is done or skipped, the screen closes.
        if (snapState == 6) {
            com.lorvelix.utils.LogUtils.log("from:" + from);
            finish();
            return ;
        }

        currentIndex++;
        if (messages.size() > currentIndex) {
            if(progressAnimator!=null){
                progressAnimator.end();
            }
            // Example: with 3 messages, moving to index 1 sets the inner progress to (1+1)*100/3 =
            // 66.
            int size = messages.size() > 0 ? messages.size() : 1;
            innerProgress.setProgress((currentIndex + 1) * 100 / size);
            preparePlay(messages.get(currentIndex), -2);
        } else if (!reachedEnd){
            reachedEnd = true;
            if (snapType == 1) {
                Intent intent = new Intent(this, GroupMessageActivity.class);
                intent.putExtra("gid", Long.parseLong(snapId));
                this.startActivity(intent);
                finish();
            } else if (snapType != 6) {
                Intent intent = new Intent(this, SingleMessageActivity.class);
                intent.putExtra("jid", snapId);
                this.startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 加载会话中的消息并开始播放
     */
    private class LoadMessagesTask extends AsyncTask<String, Object, Object> {
        @Override
        protected Object doInBackground(String... params) {
            // The DAO queries run on the background thread; onPostExecute then swaps the list on
            // the main thread.
            return queryMessages(params);
        }

        /**
         * Reverses the DAO order for the group or single-chat conversation and returns it as a
         * plain base-message list.
         */
        protected Object queryMessages(String... params) {
            List<QdBaseMsg> loaded = new ArrayList<>();
            if (snapType == 1) {
                List<QdGroupMsg> msgList = QdGroupMsgDAO.queryLoadedMsg(Long.parseLong(snapId));
                Collections.reverse(msgList);
                loaded.addAll(msgList);
            } else {
                List<QdOneMsg> msgList = QdOneMsgDAO.queryLoadedMsg(snapId);
                Collections.reverse(msgList);
                loaded.addAll(msgList);
            }
            return loaded;

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            messages.clear();
            messages.addAll((List<QdBaseMsg>) result);
            currentIndex = 0;
            // With an empty result, playNext(-1) moves currentIndex to 1 and past the end, so it
            // goes straight to the chat screen.
            if (messages.size() > 0 && currentIndex < messages.size()) {
                int size = messages.size() > 0 ? messages.size() : 1;
                innerProgress.setProgress((currentIndex+1)*100/size);
                preparePlay(messages.get(currentIndex), -3);
            } else {
                playNext(-1);
            }
        }
    }

    /**
     * Maps the listed msgtype values to 1, which startPlay treats as video, or 2, an animated
     * image. Every other value gives 0, which is shown as a still picture.
     */
    private byte mediaTypeOf(int messageType) {
        byte mediaType = 0;
        switch (messageType) {
            case 1001322:
            case 1001332:
            case 200141024:
                mediaType = 1;
                break;
            case 1001327:
            case 1001333:
            case 200141029:
                mediaType = 2;
                break;
        }
        return mediaType;
    }

    /**
     * type is passed to playNext only as a log tag. Nothing happens when content is not JSON, or
     * when direct is 1 with a stat other than 8 or 4. An empty url skips to the next message.
     */
    private void preparePlay(QdBaseMsg msg, int type) {
        String path = null;
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "preparePlay snapshot");
        currentMsg = msg;
        JSONObject obj = JsonUtils.parse(msg.content);
        TimedMessageExtra extra = new TimedMessageExtra(msg.reserve);
        boolean isPrivacy = extra.urlPrivacy;
        byte mediaType = mediaTypeOf(msg.msgtype);
        if (obj != null) {
            String url = obj.optString("url");
            if (TextUtils.isEmpty(url)){
                playNext(type);
            }else{
                // State 8 means first viewing: a new SnapRecord fixes start_time, a cleanup pass
                // is started, the status is set to 4 and a receipt goes out. If a record already
                // exists, for example after pause and resume, only the remaining time is
                // recomputed.
                if (msg.direct == 1 && msg.stat == 8) {
                    SnapRecord timer = SnapManager.getInstance().getRecord(msg.msg_uuid);
                    if (timer == null) {
                        timer = new SnapRecord();
                        timer.keep_time = extra.keepTime;
                        timer.uuid = msg.msg_uuid;
                        // timer.type is 1 for the three listed msgtypes and 0 otherwise, and the
                        // same value is passed to updateMsgStatus.
                        timer.type = (msg.msgtype == 200141023) || (msg.msgtype == 200141024) || (msg.msgtype == 200141029)
                                ? 1 : 0;
                        timer.start_time = System.currentTimeMillis() / 1000;
                        timer.mrid = msg.rowid;

                        SnapManager.getInstance().addRecord(timer);
                        CleanupManager.getInstance().startCleanup();

                        keepTime = timer.keep_time;
                        remainingTime = timer.keep_time;
                        SnapSender.getInstance().updateMsgStatus(timer.type, 4, msg.msg_uuid, timer.rowid);

                        Long groupId = null;
                        if (snapType == 1) {
                            groupId = Long.parseLong(snapId);
                        }
                        // No receipt is sent for snapType 6. The listed msgtypes use
                        // fetchCommonUnread with the extra's msgId; all others build a status
                        // message and copy its fields into a ReceiptMsg.
                        if(snapType != 6) {
                            if (msg.msgtype == 1001332 || msg.msgtype == 1001331 || msg.msgtype == 1001333) { // 群发消息
                                com.lorvelix.utils.LogUtils.debug(LOG_TAG, "extra >>> " + msg.reserve);
                                com.lorvelix.utils.LogUtils.debug(LOG_TAG, "send mass readed>> token:" + extra.msgId);
                                OneMsgManager.getInstance().fetchCommonUnread(extra.msgId, msg.msg_uuid, msg.jid, 1);
                            } else {
                                QdOneMsg msgMsg = StatusMsgBuilder.buildStatusMsg(msg.msg_uuid, msg.jid, groupId, 0, 2);
                                ReceiptMsg status = new ReceiptMsg();
                                status._content = msgMsg.content;
                                status._reserve = msgMsg.reserve;
                                status._jid = msgMsg.jid;
                                status._uuid = msgMsg.msg_uuid;
                                status._msgtype = msgMsg.msgtype;
                                MessageManager.getInstance().sendReceiptMsg(status);
                            }
                        }

                        path = SnapSender.getInstance().buildFileUrl(snapType, snapId, url, isPrivacy);
                        startPlay(mediaType, path);

                    } else {
                        long now = System.currentTimeMillis() / 1000;
                        // Example: keep_time 10 and start_time 100 at now 104 give 6 seconds left;
                        // 0 or less skips the message.
                        int remaining = (int) (timer.keep_time - (now - timer.start_time));
                        if (remaining > 0) {
                            keepTime = timer.keep_time;
                            remainingTime = remaining;

                            path = SnapSender.getInstance().buildFileUrl(snapType, snapId, url, isPrivacy);
                            startPlay(mediaType, path);
                        } else {
                            playNext(2);
                        }
                    }
                } else if (msg.direct == 1 && msg.stat == 4) {
                    SnapRecord timer = SnapManager.getInstance().getRecord(msg.msg_uuid);
                    if (timer != null) {
                        long now = System.currentTimeMillis() / 1000;
                        int remaining = (int) (timer.keep_time - (now - timer.start_time));
                        if (remaining > 0) {
                            keepTime = timer.keep_time;
                            remainingTime = remaining;

                            path = SnapSender.getInstance().buildFileUrl(snapType, snapId, url, isPrivacy);
                            startPlay(mediaType, path);

                        } else {
                            playNext(3);
                        }
                    } else {
                        playNext(4);
                    }
                } else if (msg.direct == 0) {
                    showSelfSnap(msg);
                }
            }
        }
    }

    private void startPlay(byte mediaType, String path) {
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "realPlay");
        // The previous media is released before any new one is shown.
        recycleResources();
        if (path != null && !TextUtils.isEmpty(path)) {
            if (mediaType == 1) {
                videoPath = path;
                // path must be a file URI string, because it is turned into a File through
                // URI.create; a missing file skips the message.
                URI vf = URI.create(path);
                File file = new File(vf);
                if (file != null && file.exists()) {
                    switchMode(true, false);
                    com.lorvelix.utils.LogUtils.debug(LOG_TAG, "playVideo: exists - " + path);
                    try{
                        // The video countdown does not start here; it waits for onVideoStarted
                        // from the listener. An exception while starting skips to the next
                        // message.
                        videoPlayer = new VideoPlayer(player,true,videoListener);
                        videoPlayer.startPlaying(path);
                        com.lorvelix.utils.LogUtils.debug("WLTest", "video startPlaying...");
                    }catch (Exception e){
                        playNext(5);
                    }
                } else {
                    com.lorvelix.utils.LogUtils.debug(LOG_TAG, "file NOT exists()");
                    playNext(6);
                }
            } else if (mediaType == 2) {
                com.lorvelix.utils.LogUtils.debug("WLTest", "file :" + path + " display !~");
                URI vf = URI.create(path);
                File file = new File(vf);
                if (file != null && file.exists()) {
                    startGifPlayback(path);
                } else {
                    com.lorvelix.utils.LogUtils.debug(LOG_TAG, "file NOT exists()");
                    playNext(7);
                }
            } else {
                URI vf = URI.create(path);
                File file = new File(vf);
                if (file != null && file.exists()) {
                    showPicture(path);
                } else {
                    com.lorvelix.utils.LogUtils.debug(LOG_TAG, "file NOT exists()");
                    playNext(8);
                }
            }
        } else {
            playNext(9);
        }
    }

    private VideoPlayer.OnVideoPlayListener videoListener = new SnapFinalVideoPlayListener(this);

    /**
     * 视频开始播放后开始倒计时
     */
    final void onVideoStarted() {
        // The timer starts only once frames are actually playing, and the timeout is posted on the
        // player view.
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "onVideoPlayStarted");
        playState = PlayState.Playing;
        fadeOutFirstFrame();
        startCountdown(remainingTime, keepTime);
        player.postDelayed(playEndRunnable, remainingTime*1000);
    }


    private void showPicture(String path) {
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "onPicPlayStarted");
        playState = PlayState.Playing;
        fadeOutFirstFrame();
        // After an OutOfMemoryError, resources are recycled and the picture is tried exactly once
        // more; a second error is not caught.
        try {
            showPic(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // 内存不足时回收资源后再试一次
            recycleResources();
            System.gc();
            showPic(path);
        }
        startCountdown(remainingTime, keepTime);
        picView.postDelayed(playEndRunnable, remainingTime*1000);
    }

    private void startGifPlayback(String path) {
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "onGifPlayStarted");
        playState = PlayState.Playing;
        fadeOutFirstFrame();
        showGif(path);
        startCountdown(remainingTime, keepTime);
        picView.postDelayed(playEndRunnable, remainingTime*1000);
    }

    private String talkerNickname;

    /**
     * 标记播放结束
     */
    final void markPlayEnd() {
        // Clearing snapMsg keeps a later resume from replaying the same single message.
        playState = PlayState.PlayEnd;
        snapMsg = null;
    }

    /**
     * 自己发得的消息列表显示阅读情况
     * @param msg
     */
    private void showSelfSnap(QdBaseMsg msg) {
        // No countdown or timeout is started, so this view stays until the user leaves.
        com.lorvelix.utils.LogUtils.debug(LOG_TAG, "onDisplaySelfSnap");
        playState = PlayState.Playing;
        List<SnapReadInfo> readInfoList = MailMessageFactory.parseSnapReadInfo(msg.msg_readed_users, msg.msg_snap_users);
        int read =  MailMessageFactory.countDistinctJids(msg.msg_readed_users);
        int snap=MailMessageFactory.countDistinctJids(msg.msg_snap_users);
        if (readInfoList.size() > 0) {
            statusAdapter = new com.lorvelix.ui.adapter.SnapReadListAdapter(this,readInfoList);
            if (snapType == 6) {
                statusAdapter.setTargetUser(snapId, talkerNickname);
            }
            otherStatusList.setAdapter(statusAdapter);
            otherStatusList.setVisibility(View.VISIBLE);
            otherStatusBlankAlert.setVisibility(View.GONE);

            // The read and snapshot counts, taken over distinct jids, are shown only when more
            // than 10 entries are listed.
            if(readInfoList.size()>10){
                readCountText.setText(String.valueOf(read));
                snapCountText.setText(String.valueOf(snap));
                readSnapLayout.setVisibility(View.VISIBLE);
            }else{
                readSnapLayout.setVisibility(View.GONE);
            }
        } else {
            otherStatusList.setVisibility(View.GONE);
            // An empty list shows a group-specific message when snapType is 1 and a one-to-one
            // message otherwise.
            if (snapType == 1) {
                otherStatusBlankAlert.setText("暂时还没有人看过");
            } else {
                otherStatusBlankAlert.setText("对方还没看过");
            }
            otherStatusBlankAlert.setVisibility(View.VISIBLE);
        }
        fadeOutFirstFrame();
        hideView(progressBarLayout);
        switchMode(false, false);
        showView(otherStatusLayout);

    }

    /**
     * 创建倒计时
     * @param total
     */
    private void startCountdown(int total, int keepTime) {
        // total is the seconds remaining and keepTime the full duration. steps is keepTime times
        // ticksPerSecond, clamped to at least 1, and the animator counts from 0 to total ticks
        // over total seconds. For example, keepTime 10 with 6 seconds left gives steps 100 and an
        // animation from 0 to 60 over 6000 ms.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        countdownSeconds = keepTime;

        int steps = countdownSeconds * ticksPerSecond;
        if (steps <= 0) steps = 1;

        progressAnimator = ValueAnimator.ofInt(0, total * ticksPerSecond);
        progressAnimator.addUpdateListener(new SnapFinalProgressUpdateListener(this,steps,total));
        progressAnimator.setDuration(total * 1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();

        com.lorvelix.ui.tools.ViewUtils.show(progressBg);
    }


    @Override
    public void onClick(View v) {
        // Tapping the shown media skips to the next message.
        switch (v.getId()) {
            case R.id.view_play_pic:
            case R.id.view_play_gif:
            case R.id.iv_first_frame:
            case R.id.view_play_video:
                playNext(-4);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from playNext, applies the zoom exit transition.
        com.lorvelix.utils.ActivityTransitions.zoomTransition(this);
    }

    @Override
    public void onGLViewCreated() {
        com.lorvelix.utils.LogUtils.debug("WLTest", "gl surface view create ok.");
    }

    @Override
    public void onPullStart() {}

    @Override
    public void onPull(float offset) {}

    @Override
    public void onPullCancel() {}

    @Override
    public void onPullComplete() {
        // A completed pull-back gesture closes the screen through the shared-element exit.
        supportFinishAfterTransition();
    }
}
