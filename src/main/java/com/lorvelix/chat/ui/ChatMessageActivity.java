/*
 * Abstract base screen for chat. onCreate binds the annotated views, offsets the title bar and
 * message list for the status bar and sets up a vertical list. It then runs the subclass hooks
 * initViews, initListeners, initData and initPresenter in that order, and only after that builds
 * the audio record view and the ChatInputPanel. Subclasses supply the sender, resource release and
 * handling of a recorded audio file. Scrolling to the bottom is staged through a shake of
 * newMsgTip whose listener receives the follow-up callback.
 */
package com.lorvelix.chat.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.campus.R;
import com.lorvelix.chat.group.ChatAudioPlayer;
import com.lorvelix.chat.group.AudioRecorder;
import com.lorvelix.chat.group.ChatInputPanel;
import com.lorvelix.chat.listener.ChatViewCallback;
import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.chat.ui.view.ChatAboveFoldRecyclerView;
import com.lorvelix.chat.ui.view.ChatMessageLayout;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.AudioMsgRecordView;
import com.lorvelix.ui.view.BgImageView;
import com.lorvelix.ui.view.SingleMsgDetailPanelView;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TcLog;

/**
 * Implements ChatViewCallback but defines none of its four methods, so each concrete subclass must
 * provide clearMessages, addMessage, removeMessages and refresh.
 */
public abstract class ChatMessageActivity extends QDActivity implements ChatViewCallback {
    private static final String TAG = ChatMessageActivity.class.getSimpleName();

    @AndroidView(R.id.chat_activity_layout) private ChatMessageLayout chatLayout;
    @AndroidView(R.id.chat_title_bar_layout) private RelativeLayout titleBarLayout;
    @AndroidView(R.id.chat_input_field) private LinearLayout inputFieldLayout;
    @AndroidView(R.id.chat_buttons_layout) private LinearLayout buttonsLayout;
    @AndroidView(R.id.bottom_main_layout) private LinearLayout bottomMainLayout;
    @AndroidView(R.id.bottom_emoji_view_stub) private ViewStub emojiViewStub;
    @AndroidView(R.id.bottom_image_view_stub) private ViewStub imageViewStub;
    @AndroidView(R.id.bottom_gif_view_stub) private ViewStub gifViewStub;

    /**
     * Built last in onCreate; onResume, onBackPressed and toggleDetailPanel dereference it, so
     * they depend on onCreate having finished.
     */
    ChatInputPanel chatInputController;

    @AndroidView(R.id.chat_message_activity_background) protected BgImageView chatBackground;
    @AndroidView(R.id.chat_message_activity_background_shadow) protected View chatBackgroundShadow;
    @AndroidView(R.id.actionbar_back) protected ImageView backButton;
    @AndroidView(R.id.new_msg_tip) protected TextView newMsgTip;
    @AndroidView(R.id.mute_logo) protected ImageView muteLogo;
    @AndroidView(R.id.iv_destory) protected ImageView destroyIcon;
    @AndroidView(R.id.actionbar_title) protected TextView actionBarTitle;
    @AndroidView(R.id.right_layout) protected View rightLayout;
    @AndroidView(R.id.right_tv_btn) protected TextView rightTextButton;
    @AndroidView(R.id.right_iv) protected ImageView rightIcon;

    @AndroidView(R.id.chat_message_list) protected ChatAboveFoldRecyclerView messageList;

    @AndroidView(R.id.chat_input_bar_layout) protected RelativeLayout inputBarLayout;
    @AndroidView(R.id.chat_input_text_field) protected EditText inputText;
    @AndroidView(R.id.chat_send_emoji_button) protected Button emojiSendButton;
    @AndroidView(R.id.chat_stream_audio_button) protected ImageView audioButton;
    @AndroidView(R.id.chat_media_gallery_button) protected ImageView galleryButton;
    @AndroidView(R.id.chat_camera_button) protected ImageView cameraButton;
    @AndroidView(R.id.chat_stream_gif_button) protected ImageView gifButton;
    @AndroidView(R.id.chat_emoji_button) protected ImageView emojiToggleButton;

    @AndroidView(R.id.single_detail_view) protected SingleMsgDetailPanelView detailPanel;
    @AndroidView(R.id.switch_stranger_view_stub) protected ViewStub strangerViewStub;

    /**
     * Created after the init hooks run, so initViews through initPresenter must not use it;
     * onDestroy destroys it after releaseResources.
     */
    protected AudioMsgRecordView audioRecordView;
    /**
     * Created before the init hooks, so subclasses may scroll with it; scrollToPosition goes
     * through it rather than through messageList.
     */
    protected LinearLayoutManager layoutManager;

    /**
     * onPause 时的时间戳，用于日志计时
     */
    long lastPauseTime;


    /**
     * Order matters: views are bound first, list setup precedes the subclass hooks, and the input
     * panel is built last because its constructor takes audioRecordView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.baidu.android.R.dimen.padding_large);

        // Until this call every @AndroidView field is null, so nothing above may touch
        // titleBarLayout or the other bound views.
        AndroidAutowire.autowire(this, ChatMessageActivity.class);

        mTintManager.setStatusBarTintColor(Color.parseColor("#e5ffffff"));
        this.setStatusBarWhiteMode(this);

        if (mTintManager != null) {
            // adjust margin due to status bar
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarLayout
                    .getLayoutParams();
            params.setMargins(0, mTintManager.getConfig().getStatusBarHeight(), 0, 0);
        }

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With stackFromEnd off, a short list starts at the top, right under the top padding set
        // below, instead of sitting against the bottom.
        layoutManager.setStackFromEnd(false);
        messageList.setLayoutManager(layoutManager);
        // disable overscroll effect
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // message list init
        int dy = SystemUtils.dpToPx(this, 44) + mTintManager.getConfig().getStatusBarHeight();
        int dt = SystemUtils.dpToPx(this, 15);
        messageList.setPadding(0, dy, 0, dt);
        messageList.setOnTouchListener(new MessageTouchListener(this));

        // Hooks run with views bound and layoutManager set, but before audioRecordView and
        // chatInputController exist.
        initViews();
        initListeners();
        initData();
        initPresenter();
        audioRecordView = new AudioMsgRecordView(this, chatLayout);
        audioRecordView.setAudioCallBack(new AudioRecordCallback(this));

        // The first child of android.R.id.content is the root inflated by setContentView;
        // ChatInputPanel receives it together with the bound views.
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        View mChildOfContent = content.getChildAt(0);
        chatInputController = new ChatInputPanel(mChildOfContent, inputFieldLayout, buttonsLayout, bottomMainLayout,
                audioRecordView, imageViewStub, gifViewStub, emojiViewStub,
                inputText, emojiSendButton, audioButton, galleryButton,
                cameraButton, gifButton, emojiToggleButton);
        chatInputController.setSendListener(this);

        cameraButton.setOnClickListener(new CameraClickListener(this));


        LogUtils.log(TAG, "Super OnCreate max memory:"+ Runtime.getRuntime().maxMemory()+ ", cur used memory:"+ SystemUtils.getAvailableMemory(this));
    }

    /**
     * Stops the shared recorder, then keeps the clip only if AudioHelper reports a duration above
     * 500: 1200 goes to onAudioReady, while 500 or 480 count as a short press and the file at path
     * is deleted.
     */
    private void onAudioRecorded(String path) {
        AudioRecorder.getInstance().stop();
        //在此判断语音长度，过短的录音不发送
        int length = AudioHelper.getAudioDuration(path);
        if(length > 500) {    //大于500代表是真实语音短讯息
            onAudioReady(path);
        } else {  //不大于500代表短按的操作
            LogUtils.log(TAG , "mAudioPath:" + path);
            FileUtils.deleteFile(path);
        }
    }

    //---------------------------------------------abstract func----------------------------------------------------
    /**
     * 初始化Views
     */
    protected abstract void initViews();

    /**
     * 初始化Listener
     */
    protected abstract void initListeners();

    /**
     * 初始化data
     */
    protected abstract void initData();
    protected abstract UGCSender getSender();

    /**
     * 初始化消息Presenter
     */
    protected abstract void initPresenter();

    /**
     * 释放资源，在 onDestroy 中调用
     */
    protected abstract void releaseResources();

    /**
     * 语音发送回调
     * @param audioPath
     */
    protected abstract void onAudioReady(String audioPath);

    //---------------------------------------------activity life cycle-------------------------------------------
    @Override
    protected void onPause() {
        super.onPause();
        // Stops every clip playing through the shared ChatAudioPlayer so audio does not go on once
        // the screen is paused.
        ChatAudioPlayer.getInstance().stopAll();
        // Read by the onStop and onDestroy logs, which print milliseconds elapsed since this
        // pause; it stays 0 until the first pause.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(TAG, "onStop Time:" + (System.currentTimeMillis() - lastPauseTime));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        audioRecordView.destroy();
        // If no pause preceded destruction, lastPauseTime is still 0 and this prints the raw
        // current time rather than a duration.
        LogUtils.log(TAG, "onDestroy Time:" + (System.currentTimeMillis() - lastPauseTime));
    }

    @Override
    protected void onResume() {
        super.onResume();
        chatInputController.resetLayout();
        // Closes a detail panel left open: the icon turns back 180→360 like the close branch of
        // toggleDetailPanel, and the panel is hidden before closeAnim runs. toggleDetailPanel has
        // no null check, so it needs the panel present.
        if (detailPanel != null && detailPanel.isShow()) {
            ObjectAnimator.ofFloat(rightIcon, View.ROTATION, 180f, 360f).setDuration(500).start();
            detailPanel.setVisibility(View.INVISIBLE);
            detailPanel.closeAnim();
        }
    }

    /**
     * 获取NavigationBar高度，默认为0
     */
    public int getNavigationBarHeight() {
        // Returns 0 when mTintManager is null or there is no navigation bar.
        return mTintManager!=null && mTintManager.getConfig().hasNavigtionBar() ? mTintManager.getConfig().getNavigationBarHeight() : 0;
    }

    /**
     * 获取状态栏高度，默认为0
     *
     * @return int
     */
    public int getStatusBarHeight() {
        return (mTintManager != null) ? mTintManager.getConfig().getStatusBarHeight() : 0;
    }

    /**
     * Back closes one layer per press: a false return from dismissPanels lets the press reach an
     * open detail panel, and only with neither open does the default back behavior run.
     */
    @Override
    public void onBackPressed() {
        if(!chatInputController.dismissPanels()) {
            if(detailPanel != null && detailPanel.isShow()) {
                detailPanel.closeAnim();
            } else {
                super.onBackPressed();
            }
        }
    }
    //---------------------------------------------callback-------------------------------------------
    interface AnimationCallback {
        /**
         * Continuation handed to playShakeAnimation, which passes it to SlideAnimationListener
         * together with the shake distance.
         */
        void onAnimationEnd();
    }

    /**
     * Negative positions are ignored, e.g. a last index of -1 computed for an empty list;
     * exceptions thrown by the layout manager are logged through TcLog and not rethrown.
     */
    protected void scrollToPosition(int position) {
        if(position >= 0) {
            try {
                layoutManager.scrollToPosition(position);
            } catch (Exception e) {
                    TcLog.log("scrollToRecyclerViewBottomItem:"+position+"\n"+e.getMessage());
            }
        }
    }

    /**
     * 滑动到界面最底部
     */
    protected void scrollToBottom() {
        // Nothing scrolls here directly; ScrollStepOne is handed to the shake animation's
        // listener.
        ScrollStepOne scrollCallback = new ScrollStepOne(this);
        playShakeAnimation(scrollCallback);
    }

    /**
     * Same shake, but the caller's callback is wrapped in LoadStepOne before reaching the
     * listener.
     */
    private void runWithCallback(AnimationCallback callback) {
        LoadStepOne scrollLoad = new LoadStepOne(this, callback);
        playShakeAnimation(scrollLoad);
    }

    /**
     * Shakes newMsgTip left by 5dp over 180ms; e.g. if 5dp converts to 15px the tip moves from 0
     * to -15px, and xPx is also handed to SlideAnimationListener.
     */
    void playShakeAnimation(AnimationCallback callback) {
        int dpX = 5;
        int dpY = 0;
        int animDurationMs = 180;
        int xPx = SystemUtils.dpToPx(this, dpX);
        // The Y delta is passed straight through as pixels, so any nonzero vertical shake would
        // need dpToPx like xPx.
        TranslateAnimation shake = new TranslateAnimation(0, -xPx, 0, dpY);
        shake.setDuration(animDurationMs);
        shake.setAnimationListener(new SlideAnimationListener(this, xPx, callback));
        newMsgTip.startAnimation(shake);
    }

    /**
     * Scale runs through five keyframes spread evenly over 450ms, about 112ms per step, and ends
     * at 1.0 so the view returns to its normal size.
     */
    protected void bounceView(View v) {
        ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.05f, 0.95f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.05f, 0.95f, 1.0f)).setDuration(450).start();
    }

    /**
     * Chooses direction from detailPanel.isShow(): opening turns rightIcon 0→180 and resets the
     * input panel first; closing turns it 180→360, which looks the same as 0, and leaves
     * visibility alone, unlike onResume.
     */
    protected void toggleDetailPanel() {
        if (!detailPanel.isShow()) {
            ObjectAnimator.ofFloat(rightIcon, View.ROTATION, 0f, 180f).setDuration(500).start();
            chatInputController.resetLayout();
            // Made visible before showAnim, since onResume may have left it INVISIBLE.
            detailPanel.setVisibility(View.VISIBLE);
            detailPanel.showAnim();
        } else {
            ObjectAnimator.ofFloat(rightIcon, View.ROTATION, 180f, 360f).setDuration(500).start();
            detailPanel.closeAnim();
        }
    }
}
