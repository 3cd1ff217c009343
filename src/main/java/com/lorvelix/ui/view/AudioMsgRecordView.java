/*
 * Records a voice message while the user holds the chat audio button, with a slide-to-cancel
 * gesture. The host forwards the button's touch events to onTouch. A press held past MIN_TIME
 * shows the action overlay, sized to end above the keyboard or bottom panel, and starts
 * AudioRecorder. Amplitude and per-second callbacks then drive AudioDisplayView. On release the
 * clip is either handed to AudioCallBack.OnGotAudio or deleted, and dragging onto the centered
 * cancel button turns the release into a cancel. A recorder error, or no audio data after two
 * seconds, stops recording, sets mRecordDeny and shows a permission dialog; setShowingKeyboard and
 * setShowingBottomView should be called before recording so the overlay height is right.
 */
package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.chat.group.ChatAudioPlayer;
import com.lorvelix.chat.group.AudioRecorder;
import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.chat.ui.ChatMessageActivity;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.tendcloud.tenddata.TCAgent;

public class AudioMsgRecordView extends RelativeLayout{
    private static final String TAG = AudioMsgRecordView.class.getSimpleName();
    /**
     * MIN_TIME (ms) is both the hold delay before recording starts and the length a clip must
     * exceed to be kept; a 400 ms press never starts recording.
     */
    private static final int MIN_TIME = 500;

    /**
     * Set while the finger is over the cancel button during ACTION_MOVE, and by ACTION_CANCEL;
     * handleAudioDone uses it to choose discard over send, and each ACTION_DOWN clears it.
     */
    public boolean isAudioCancle = false;
    public boolean isAudioChange = false;

    /**
     * True between startRecordAudio and the first stop; each stop path checks and clears it, so a
     * recording is stopped and finished only once.
     */
    private boolean mIsRecording;
    /**
     * A new path is created for each recording; both OnGotAudio and the delete paths use it, so it
     * must not change while recording.
     */
    protected String mAudioPath;
    AudioCallBack mAudioCallBack;
    AudioDisplayView mAudioDisplayView;
    private ImageView mCancelBtn;
    private ImageView mAudioCancleIcon;

    private SoundPool mPool ;
    private int mSoundId ;
    private int mBottomViewHeight;
    private int mCurrentKeyboardHeight;
    private FrameLayout mAudioRecordLayout;
    private RelativeLayout mRelativeLayout;

    private int mScreenWidth;
    private StatusBarHeightProvider mStatusBarProvider;
    private boolean mIsShowingKeyboard;
    private boolean mIsShowingBottomView;
    Dialog cdialog;
    PopupWindow mWindow;
    // 录制的权限被拒绝了？
    private boolean mRecordDeny = false;

    private Context mContext;
    private View mRoot;
    protected View mActionLayout;


    public AudioMsgRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
        initUI();
    }

    public AudioMsgRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        initUI();
    }

    /**
     * mRoot is set before initUI so the inflated overlay can be attached to it.
     */
    public AudioMsgRecordView(Context context,View root) {
        super(context);
        this.mRoot=root;
        this.mContext=context;
        initUI();
    }

    public void setStatusBarProvider(StatusBarHeightProvider provider) {
        mStatusBarProvider = provider;
    }

    public void setAudioCallBack(AudioCallBack audioCallBack){
        this.mAudioCallBack=audioCallBack;
    }
    public void initUI(){
        mRelativeLayout=(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.audio_record_msg_layout,null);
        mScreenWidth= SystemUtils.getScreenWidth(mContext);
        // The overlay is added to mRoot only when mRoot is a FrameLayout or RelativeLayout;
        // otherwise it stays detached, though its children are still looked up below.
        if(mRoot!=null){
            if(mRoot instanceof FrameLayout){
                FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                ((FrameLayout)mRoot).addView(mRelativeLayout,layoutParams);
            }else if(mRoot instanceof  RelativeLayout){
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                ((RelativeLayout)mRoot).addView(mRelativeLayout,layoutParams);
            }
        }
        initActionView();
        initUnlockSound();
    }

    private void initActionView() {

        // The overlay and cancel button start hidden; audioActionDisplay shows them when recording
        // begins.
        mActionLayout = mRelativeLayout.findViewById(R.id.action_layout);
        mActionLayout.setVisibility(View.GONE);
        mCancelBtn = (ImageView) mRelativeLayout.findViewById(R.id.audio_cancle_btn);
        mCancelBtn.setVisibility(View.GONE);
        mAudioDisplayView=(AudioDisplayView) mRelativeLayout.findViewById(R.id.audio_display_view);
        mAudioRecordLayout=(FrameLayout)mRelativeLayout.findViewById(R.id.record_audio_layout);
        mAudioCancleIcon=(ImageView)mRelativeLayout.findViewById(R.id.audio_cancle_icon);
    }

    /**
     * Returns true only when it actually hid a visible overlay, which lets onAudioRecordDone tell
     * whether the user is still holding the button.
     */
    private boolean audioActionHide() {
        if (mActionLayout != null && mActionLayout.getVisibility() == VISIBLE) {
            mActionLayout.setVisibility(GONE);
            return true;
        }
        return false;
    }

    /**
     * Sizes the overlay to the space left above the keyboard or bottom panel, then starts
     * recording. For example, with a display height of 2000, a keyboard of 800 and a non-zero bar
     * height, the overlay is 1200; with a bar height of 0 it also subtracts SystemUtils' status
     * bar height (60 gives 1140).
     */
    final void audioActionDisplay() {
        LogUtils.log(TAG, "mIsShowingKeyboard >>> " + mIsShowingKeyboard);
        LogUtils.log(TAG, "mIsShowingBottomView >>> " + mIsShowingBottomView);

        mActionLayout.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = mActionLayout.getLayoutParams();
        if (mIsShowingKeyboard) {
            LogUtils.log(TAG, "keyboardHeight >>> " + mCurrentKeyboardHeight);
            LogUtils.log(TAG, "total height >>> " + SystemUtils.getDisplayHeight(getContext()));
            // The bar height is taken from the provider if set, else from a ChatMessageActivity
            // context, else it is 0; the keyboard case takes priority over the bottom view.
            int barHeight = mStatusBarProvider != null ? mStatusBarProvider.getStatusBarHeight() : (getContext() instanceof ChatMessageActivity ? ((ChatMessageActivity)getContext()).getStatusBarHeight() : 0);
            // 状态栏高度不为0时无需再减去状态栏的高度
            if(barHeight != 0){
                params.height = SystemUtils.getDisplayHeight(getContext()) - mCurrentKeyboardHeight;
            }else{
                params.height = SystemUtils.getDisplayHeight(getContext()) - mCurrentKeyboardHeight - SystemUtils.getStatusBarHeight(getContext());
            }
            LogUtils.log(TAG, "final height >>> " + params.height);
        } else if (mIsShowingBottomView) {

            int barHeight = mStatusBarProvider != null ? mStatusBarProvider.getStatusBarHeight() : (getContext() instanceof ChatMessageActivity ? ((ChatMessageActivity)getContext()).getStatusBarHeight() : 0);
            // 状态栏高度不为0时无需再减去状态栏的高度
            if(barHeight != 0){
                params.height = SystemUtils.getDisplayHeight(getContext()) - mBottomViewHeight;
            }else{
                params.height = SystemUtils.getDisplayHeight(getContext()) - mBottomViewHeight - SystemUtils.getStatusBarHeight(getContext());
            }
            LogUtils.log(TAG, "final height >>> " + params.height);
        } else {
            // With neither the keyboard nor the bottom panel showing, the overlay fills its
            // parent.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mActionLayout.setLayoutParams(params);
        mCancelBtn.setVisibility(VISIBLE);
        // startRecordAudio toggles, so calling this while already recording stops the recording
        // instead.
        startRecordAudio();
    }
    boolean isActionUp;
    private long mDownTime;
    /**
     * Only chat_stream_audio_button is handled here, and every action of it returns true; events
     * from other views fall through to this view's own onTouchEvent.
     */
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.chat_stream_audio_button) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isActionUp = false;
                mRecordDeny = false;
                isAudioCancle = false;
                ChatAudioPlayer.getInstance().stopAll();
                LogUtils.log(TAG, "audio start...");
                // Each press stores its own time so that a delayed start left over from an earlier
                // press finds mDownTime changed and does nothing.
                final long downTime = System.currentTimeMillis();
                mDownTime = downTime;

                // Recording starts only if the button is still held after MIN_TIME. For example, a
                // release at 300 ms sets isActionUp, so this runnable skips; handleAudioDone then
                // reaches endAudio with mIsRecording false and shows the hold hint instead.
                ThreadUtils.postOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActionUp && downTime == mDownTime) {
                            audioActionDisplay();
                            if (mAudioCallBack != null) {
                                mAudioCallBack.onBegin();
                            }
                        }
                    }
                }, MIN_TIME);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                LogUtils.log(TAG, "audio end...mRecordDeny:" + mRecordDeny);
                isActionUp = true;
                long upTime = System.currentTimeMillis();
                if (upTime - 0 <= MIN_TIME) {
                    if (v != null) {
                        v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.animtra));
                        playBeginRecordSound();
                        showPopwindow(v);
                        TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_Take");
                    }
                    LogUtils.log(TAG, "mAudioPath:" + mAudioPath);
                    FileUtils.deleteFile(mAudioPath);
                    TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_Take");
                }
                // A deny, error or automatic finish has already stopped the recorder, so
                // finishing is skipped.
                if (!mRecordDeny) {
                    handleAudioDone(v);
                }
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!mRecordDeny) {
                    // The record indicator follows the finger: its left margin is x minus 50dp,
                    // clamped to at least 23dp and at most the screen width minus 123dp (the
                    // maximum wins if both apply). At density 1 on a 1080-wide screen, x=40 gives
                    // 23 and x=1100 gives 957.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAudioRecordLayout.getLayoutParams();
                    int margin = (int) event.getX() - SystemUtils.dpToPx(mContext, 50);
                    int maxMargin = mScreenWidth - SystemUtils.dpToPx(mContext, 123);
                    if (margin < SystemUtils.dpToPx(mContext, 23)) {
                        margin = SystemUtils.dpToPx(mContext, 23);
                    }
                    margin = margin <= maxMargin ? margin : maxMargin;
                    params.setMargins(margin, 0, 0, 0);
                    mAudioRecordLayout.setLayoutParams(params);
                    // The cancel zone is a band one cancel-button width wide, centered on the
                    // screen; for a 1080 screen and a 120 button, x from 480 to 600 arms cancel,
                    // and moving outside it disarms.
                    if (event.getX() > (mScreenWidth + mCancelBtn.getWidth()) / 2 || event.getX() < (mScreenWidth - mCancelBtn.getWidth()) / 2) {
                        mAudioDisplayView.setWHType(AudioDisplayView.WH_TYPE_NORMAL);
                        mCancelBtn.setImageResource(R.drawable.chat_btn_close);
                        mAudioCancleIcon.setVisibility(View.GONE);
                        isAudioCancle = false;
                    } else {
                        mAudioDisplayView.setWHType(AudioDisplayView.WH_TYPE_SMANLL);
                        mAudioCancleIcon.setVisibility(View.VISIBLE);
                        mCancelBtn.setImageResource(R.drawable.chat_btn_close_press);
                        isAudioCancle = true;
                    }
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A system-cancelled gesture always discards the recording.
                LogUtils.log(TAG, "audio cancel");
                isAudioCancle = true;
                handleAudioDone(v);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The overlay is hidden before the recording is discarded or ended.
     */
    private void handleAudioDone(View v) {
        audioActionHide();
        if (isAudioCancle) {
            handleCancleAudio();
            TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_LongPress");
        } else {
            endAudio(v);
        }
    }

    /**
     * Stored only for audioActionDisplay; the height is in the same units as
     * SystemUtils.getDisplayHeight.
     */
    public void setShowingKeyboard(boolean isShowingKeyboard,int currentHeight){
        this.mIsShowingKeyboard=isShowingKeyboard;
        this.mCurrentKeyboardHeight=currentHeight;
    }



    public void setShowingBottomView(boolean isShowingBottomView,int bottomViewHeight){
        this.mIsShowingBottomView=isShowingBottomView;
        this.mBottomViewHeight=bottomViewHeight;
    }




    /**
     * The dialog is built once and reused; its button only dismisses it.
     */
    private void showRecordDenyDialog(){
        if(cdialog == null){
            cdialog = DialogUtils.generateDialog(mContext, getResources().getString(
                    R.string.verification_recorder_setting), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(cdialog != null){
                        cdialog.dismiss();
                    }
                }
            });
        }
        cdialog.show();
    }

    /**
     * While recording, this stops the recorder and calls OnGotAudio only when the clip lasts
     * longer than MIN_TIME. When not recording, it plays the hint shake, sound and popup instead.
     * v is null when called from onAudioRecordDone, so no hint is shown in that case. A clip of
     * MIN_TIME or less is deleted.
     */
    private void endAudio(View v){

        LogUtils.log(TAG, "endAudio >>> " + mIsRecording);
        if (mIsRecording) {
            mIsRecording = false;
            mAudioDisplayView.endRecord();
            AudioRecorder.getInstance().stop();
            final long duration = AudioHelper.getAudioDuration(mAudioPath);
            if (duration > MIN_TIME) {

                if (mAudioCallBack != null) {
                    mAudioCallBack.OnGotAudio(mAudioPath);
                }
                TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_Send");
            } else {
                FileUtils.deleteFile(mAudioPath);
            }
        } else {
            if (v != null) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.animtra));
                playBeginRecordSound();
                showPopwindow(v);
                TCAgent.onEvent(mContext, "QDEvent_Message_Chat_Audio_Take");
            }
        }
    }

    private void showPopwindow(View v) {
        // Nothing happens while the hint is showing, so repeated taps don't stack popups. It is
        // placed from the screen origin: x is half of v's width minus 25dp, and y is v's top on
        // screen minus 66dp. It closes itself after one second.
        if (mWindow == null || !mWindow.isShowing()) {
            View popiew = LayoutInflater.from(getContext()).inflate(R.layout.pop_item_album, null);
            mWindow = new PopupWindow(
                    popiew,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            mWindow.setFocusable(false);
            mWindow.setOutsideTouchable(true);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            mWindow.showAtLocation(v, Gravity.NO_GRAVITY, v.getWidth() / 2 -  SystemUtils.dpToPx(mContext,25),   (location[1] -  SystemUtils.dpToPx(mContext,57)-SystemUtils.dpToPx(mContext,9))   );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWindow != null && mWindow.isShowing())
                        mWindow.dismiss();
                }
            }, 1000);
        }
    }

    private void initUnlockSound() {
        // The pool allows up to 5 streams at once; the sound is loaded once per view and released
        // in destroy.
        mPool = new SoundPool(5, 1, 1);
        mSoundId = mPool.load(getContext(), R.raw.begin_record, 1);
    }

    private void playBeginRecordSound() {
        // Plays at full volume on both channels, at normal rate, with no looping.
        mPool.play(mSoundId, 1, 1, 1, 0, 1.0f);
    }

    /**
     * Toggles: when idle, it creates a path and starts the recorder; when already recording, it
     * stops the recorder and resets the display without sending.
     */
    private void startRecordAudio() {
        if (!mIsRecording) {
            mIsRecording = true;
            mAudioPath = FileUtils.createAudioPath(UserSession.getCurrentUser().jid);
            mAudioDisplayView.initProgressBar();
            AudioRecorder.getInstance().start(mAudioPath, new AudioRecorder.AmplitudeCallback() {
                @Override
                public void onAudioRecordDBCallback(final int db) {
                    // 限制在50dB到90dB之间
                    final int max = 90, min = 50;
                    // The level is mapped linearly to a bar height of 3 to 28. For example, 70 dB
                    // gives (20/40)*25+3 = 15, anything at or below 50 dB gives 3, and 100 dB is
                    // clamped to 90 and gives 28.
                    int range = 40;
                    int clampedDb = db >= min ? db : min;
                    clampedDb = clampedDb <= max ? clampedDb : max;
                    clampedDb = clampedDb - min;

                    final int height = (int)((clampedDb * 1.0f/range) * 25) + 3;
                    // The display update is posted to the main thread because view changes must
                    // run there.
                    ThreadUtils.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            mAudioDisplayView.updatePlayLine(height);
                        }
                    });
                }
            }, new CommonOnRecordListener());
        } else {
            mIsRecording = false;
            mAudioDisplayView.reset();
            AudioRecorder.getInstance().stop();
        }
    }


    private class CommonOnRecordListener implements AudioRecorder.RecordCallback {


        @Override
        public void onAudioRecordInfo(int time) {
            // 这里实际是秒
            LogUtils.log("Audio", "onInfo time >>> " + time);
            // Sets the countdown against a 60 s limit; at 15 s, d is 45000 of 60000.
            int d = 60*1000 - time * 1000;
            LogUtils.log("WLTest", "倒计时：" + d);
            mAudioDisplayView.setRecordTimeProgress(d, 60 * 1000);

            // 2秒时仍没有录音数据，视为录制权限被拒绝
            if (time == 2 && AudioHelper.getAudioDuration(mAudioPath) <= 0) {
                // Same cleanup as onAudioRecordError: hide the overlay, stop the recorder, delete
                // the file and show the dialog; mRecordDeny makes the later release skip
                // handleAudioDone.
                mRecordDeny = true;
                audioActionHide();
                if (mIsRecording) {
                    mIsRecording = false;
                    mAudioDisplayView.reset();
                    AudioRecorder.getInstance().stop();
                    LogUtils.log(TAG, "mAudioPath:" + mAudioPath);
                    FileUtils.deleteFile(mAudioPath);
                }
                showRecordDenyDialog();

            }

        }

        @Override
        public void onAudioRecordDone(int duration, String audioFile) {
            LogUtils.log(TAG, "onDone time >>> " + duration);
            // If the overlay is still visible, the user is still holding the button, so the clip
            // is finished here without a hint (v is null), and mRecordDeny stops the coming
            // ACTION_UP from finishing it again.
            if (audioActionHide()) {
                endAudio(null);
                mRecordDeny = true;
            }
        }

        @Override
        public void onAudioRecordError(int what) {
            LogUtils.log("Audio", "onError time >>> " + what);
            // Any recorder error is treated like a denied permission.
            mRecordDeny = true;
            audioActionHide();
            if (mIsRecording) {
                mIsRecording = false;
                mAudioDisplayView.reset();
                AudioRecorder.getInstance().stop();
                LogUtils.log(TAG, "mAudioPath:" + mAudioPath);
                FileUtils.deleteFile(mAudioPath);
            }
            showRecordDenyDialog();

        }

    }

    public void destroy() {
        // The pool is not recreated, so the begin-record sound cannot be played after this.
        mPool.release();

    }

    public interface StatusBarHeightProvider {
        int getStatusBarHeight();
    }

    /**
     * Acts only while recording: it stops and resets, tells the user the clip was cancelled, and
     * deletes the file.
     */
    private void handleCancleAudio(){
        if(mIsRecording){
            mIsRecording = false;
            mAudioDisplayView.reset();
            AudioRecorder.getInstance().stop();
            showToast(R.string.audio_min_cancel);
            LogUtils.log(TAG, "mAudioPath:" + mAudioPath);
            FileUtils.deleteFile(mAudioPath);
        }
    }

    /**
     * onBegin fires from the delayed start once recording has begun; OnGotAudio receives the path
     * of a clip longer than MIN_TIME.
     */
    public interface AudioCallBack {
        void onBegin();
        void OnGotAudio(String path);
    }

    private void showToast(int text){
        Toast.makeText(mContext, text,Toast.LENGTH_LONG).show();
    }

    private void showToast(String text){
        Toast.makeText(mContext, text,Toast.LENGTH_LONG).show();

    }
}
