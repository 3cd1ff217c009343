/*
 * Runs the editing screen for a captured picture (dataType 0) or video (any other dataType) before
 * it is sent to friends, sent as a group send, or shared to a story. onCreate finds the views and
 * builds the text, sticker, filter and story panels, and handleIntent then sets them up for the
 * media type and the recipients passed in the intent. One PanelListener takes show and hide events
 * from the panels, hiding the bottom bar and blocking edit touch while any panel is open. Sending
 * and sharing export the edited content in the background, and finishWithPath returns the result
 * to the caller. The burn time read from NetworkConfig in handleIntent is written back in
 * onDestroy.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.campus.R;
import com.lorvelix.campus.ui.activity.BGMActivity;
import com.lorvelix.campus.ui.bgmedit.CameraFilterPanel;
import com.lorvelix.campus.ui.bgmedit.SoundEffectMenu;
import com.lorvelix.campus.ui.bgmedit.StoryShareView;
import com.lorvelix.common.task.AbstractTask;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.common.prefs.NetworkConfig;
import com.lorvelix.common.prefs.ViewAnimations;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.concurrent.BackgroundJob;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.db.dao.UGCDraftDAO;
import com.lorvelix.entity.BurnData;
import com.lorvelix.entity.QQResult;
import com.lorvelix.group.ShareManager;
import com.lorvelix.callback.ViewControllerListener;
import com.lorvelix.model.UserSession;
import com.lorvelix.story.controller.StoryShareUtil;
import com.lorvelix.ui.controller.AbsDynamicViewController;
import com.lorvelix.ui.controller.ColorPickerPanel;
import com.lorvelix.ui.controller.DoodleController;
import com.lorvelix.ui.controller.PasterController;
import com.lorvelix.ui.controller.TextOverlay;
import com.lorvelix.ui.controller.VideoController;
import com.lorvelix.ui.dialog.PasterDialog;
import com.lorvelix.ui.dialog.SendDialog;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.BtnPressScaleClickListener;
import com.lorvelix.ui.view.DoodleImageView;
import com.lorvelix.ui.view.EditTextViewLayout;
import com.lorvelix.ui.view.EditViewLayout;
import com.lorvelix.ui.view.StoryShareLayout;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

public class NewUGCEditActivity extends BaseEditActivity {
    private DoodleImageView imageView;
    private View filterButton;
    private View musicButton;
    private View menuView;
    View backButton;
    View stickerButton;
    private TextView sendersText;
    private View storyButton;
    private View keepButton;
    private View keepBottomButton;

    ImageView sendTopButton;
    private ImageView sendBottomButton;
    private ImageView warperImage;
    EditTextViewLayout editTextView;
    EditViewLayout editView;
    ViewGroup contentContainer;
    ViewGroup bottomContainer;
    private ViewGroup bottomSecondLayout;
    private ViewGroup menuContainer;
    private ViewGroup bottomTopLayout;
    ViewGroup actionBar;
    ColorPickerPanel colorController;
    DoodleController effectController;
    TextOverlay bottomPanelController;
    PasterController pasterController;
    int slideDistance;
    GestureDetector gestureDetector;
    SoundEffectMenu musicPanel;
    BurnData burnData;
    private PasterDialog confirmDialog;
    SendDialog sendDialog;
    boolean selectVip;
    CameraFilterPanel filterPanel;
    StoryShareView storyChannelPanel;

    /**
     * Makes the send-button animation in onResume run only once for each activity instance, even
     * when the screen is resumed again.
     */
    private boolean animationPlayed;



    private PanelListener panelListener = new PanelListener();

    private BtnPressScaleClickListener pressScaleListener = new UGCEditClickListener(this);

    private GestureDetector.OnGestureListener gestureListener = new NewUGCEditGestureListener(this);

    /**
     * Burn seconds placed in the result by finishWithPath and offered by the send dialog;
     * setLimitTime keeps it positive by falling back to defaultDestroyTime.
     */
    int limitTime;
    /**
     * Stored burn time read from NetworkConfig, or -2 when nothing is stored; saved again under
     * the per-type key in onDestroy.
     */
    int destroyTime;
    /**
     * Fallback burn time: 5 for pictures, or the video length in seconds for videos.
     */
    int defaultDestroyTime;
    UGCSender senderInfo;
    String musicId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ugc_edit);
        imageView = (DoodleImageView) findViewById(R.id.iv_src);
        warperImage= (ImageView) findViewById(R.id.iv_warper);
        editView = (EditViewLayout) findViewById(R.id.evl);
        editTextView = (EditTextViewLayout) findViewById(R.id.evl2);
        bottomSecondLayout = (ViewGroup) findViewById(R.id.ll_bottom_second);
        backButton = findViewById(R.id.action_btn_back);
        actionBar = (ViewGroup) findViewById(R.id.action_bar);
        filterButton = findViewById(R.id.btn_filter);
        musicButton = findViewById(R.id.btn_music);
        stickerButton = findViewById(R.id.action_btn_sticker);
        contentContainer = (ViewGroup) findViewById(R.id.fl_contioner);
        bottomContainer = (ViewGroup) findViewById(R.id.ll_bottom_contioner);
        sendTopButton = (ImageView) findViewById(R.id.camera_btn_send_top);
        sendBottomButton = (ImageView) findViewById(R.id.camera_btn_send_bottom);
        keepBottomButton= findViewById(R.id.camera_btn_keep_bottom);
        menuContainer = (ViewGroup) findViewById(R.id.fl_menu_container);
        menuView = findViewById(R.id.view_menu);
        View view=findViewById(R.id.iv_color);
        bottomTopLayout=(ViewGroup)findViewById(R.id.ll_bottom_top);
        sendersText=(TextView)findViewById(R.id.tv_senders);

        storyButton= findViewById(R.id.camera_btn_story);
        keepButton=findViewById(R.id.camera_btn_keep);
        // The colour view is hidden, but it is still handed to ColorPickerPanel, which the text
        // and sticker controllers share.
        view.setVisibility(View.GONE);
        // touchListener and clickListener are field initialisers declared further down, so they
        // are already assigned when bindListeners runs here.
        bindListeners();
        colorController = new ColorPickerPanel(view, 2);

        gestureDetector = new GestureDetector(currentContext(), gestureListener);
        editView.setOnTouchListener(touchListener);
        editView.setHandleAllEvent(false);
        // 150 dp converted to pixels for this device's density.
        slideDistance = SystemUtils.dpToPx(currentContext(), 150.0F);

        bottomPanelController = new TextOverlay(backButton, editTextView, colorController, null);
        filterPanel = new CameraFilterPanel(this, menuContainer);
        storyChannelPanel=new StoryShareView(this, menuContainer);
        storyChannelPanel.setListener(panelListener);

        pasterController = new PasterController(this, editView, colorController);
        // The listeners are unregistered again in onDestroy; keep the two calls paired.
        pasterController.registerListeners();
        pasterController.setTouchEnabled(true);

        // Installs the image loader callback on the native filter library before any filter is
        // applied.
        CGENativeLibrary.setLoadImageCallback(ImageUtils.loadImageCallback, null);
        setupEditor((ViewGroup)contentContainer.getParent());
    }


    @Override
    public void onBackPressed() {
        // While the story share panel is open, back only closes it; a second back goes to the
        // default handling.
        if(storyChannelPanel !=null&&storyChannelPanel.isShown()){
            storyChannelPanel.hide();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!animationPlayed){
            if(stickerButton!=null){
                stickerButton.setEnabled(true);
            }
            animationPlayed=true;
            // Runs only for videos whose top send button is visible: the keep and story buttons
            // fade in, the send icon is swapped for a frame animation, and send stays disabled
            // while a runnable is posted 300 ms later with that animation.
            if(dataType==1&&sendTopButton.getVisibility()==View.VISIBLE){
                sendTopButton.setImageDrawable(null);
                keepButton.setVisibility(View.INVISIBLE);
                storyButton.setVisibility(View.INVISIBLE);
                AnimationDrawable anim=(AnimationDrawable) getResources().getDrawable(R.drawable.anim_cedit);
                sendTopButton.setImageDrawable(anim);
                ViewAnimations.fadeInFromTop(keepButton,300L,0);
                ViewAnimations.fadeInFromTop(storyButton,300L,0);
                sendTopButton.setEnabled(false);
                anim.start();
                actionBar.postDelayed(new NewUGCEditSendAnimationRunnable(this, anim), 300);
            }
        }
    }

    @Override
    protected void handleIntent(Intent data) {
        //加载配图
        String warperPath=data.getStringExtra("edit_warper_pic");
        if(!TextUtils.isEmpty(warperPath)){
            ImageLoader.getInstance().displayImage("file://"+warperPath,warperImage);
        }
        selectVip = data.getBooleanExtra("is_select_vip", false);


        if (dataType == 0) {
            defaultDestroyTime = 5;
            // A stored value of -2 or anything else not positive makes setLimitTime use
            // defaultDestroyTime, so with no stored value a picture gets 5 seconds.
            destroyTime = NetworkConfig.getInstance().getInt("camera_destory_time_pic", -2);
            musicButton.setVisibility(View.GONE);
        } else {
            // For any dataType other than 0, editController has to be a VideoController or this
            // cast throws.
            VideoController videoController = (VideoController) editController;
            pasterController.setHost(videoController);

            musicPanel = new SoundEffectMenu(currentContext(), menuContainer, videoController);

            musicPanel.setListener(panelListener);
            // The same listener is set through setListener and through addMusicListener.
            musicPanel.addMusicListener = panelListener;
            musicButton.setVisibility(View.VISIBLE);
            String draftExtra=data.getStringExtra("draft_extra");
            // A saved draft carries the sticker layout as JSON, which is restored onto the sticker
            // controller.
            if(draftExtra!=null){
                pasterController.loadConfigJson(draftExtra);
            }
            destroyTime = NetworkConfig.getInstance().getInt("camera_destory_time_video", -2);
            // Video length converted to int seconds, used when no positive burn time is stored.
            defaultDestroyTime = (int) VideoUtils.getVideoDurationSeconds(filePath);
        }

        String jsonStoryChannel = data.getStringExtra("story_channel");
        if (!TextUtils.isEmpty(jsonStoryChannel)) {
            StoryChannel channel = StoryChannel.fromGson(jsonStoryChannel);
            storyChannelPanel.addChannel(channel);

        }
        filterPanel.loadFilters(dataType);
        // Filter choices go straight to the edit controller that renders the picture or video.
        filterPanel.selectListener = editController;
        filterPanel.setListener(panelListener);
        // This has to come after both branches have set defaultDestroyTime, because setLimitTime
        // falls back to it.
        setLimitTime(destroyTime);
        //底部显示添加好友栏
        if(!selectVip&&data.getSerializableExtra("senders")==null){
            bottomSecondLayout.setVisibility(View.GONE);
            bottomTopLayout.setVisibility(View.VISIBLE);
        }else{
            bottomSecondLayout.setVisibility(View.VISIBLE);
            // When unselect_other is true, the recipient bar can't be tapped and its tip is
            // hidden.
            boolean fromSingleUGC = data.getBooleanExtra("unselect_other", false);
            if (!fromSingleUGC) {
                bottomSecondLayout.setClickable(true);
                findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
            } else {
                bottomSecondLayout.setClickable(false);
                findViewById(R.id.tv_tips).setVisibility(View.GONE);
            }
            bottomTopLayout.setVisibility(View.GONE);
            if(selectVip){
                sendersText.setText("群发");
            }else{
                //单发
                senderInfo = (UGCSender) data.getSerializableExtra("senders");
                sendersText.setText(senderInfo.uname);
            }
        }
    }

    /**
     * Counts any sticker in editView, finished text, doodle or overlay picture as edited content;
     * getEditView uses this result.
     */
    private boolean hasContent() {
        boolean hasDoodles = effectController != null && effectController.hasDoodles();
        boolean hasTextResult = bottomPanelController != null && bottomPanelController.hasResult();
        boolean hasEvents = editView != null && editView.getChildCount() > 0;
        boolean hasWarper = warperImage.getDrawable() != null;
        return hasEvents || hasTextResult || hasDoodles || hasWarper;
    }

    /**
     * Back and sticker get the press-scale touch listener; all other buttons share one click
     * listener, which tells them apart by the view clicked.
     */
    private void bindListeners() {
        backButton.setOnTouchListener(pressScaleListener);
        stickerButton.setOnTouchListener(pressScaleListener);
        sendTopButton.setOnClickListener(clickListener);
        sendBottomButton.setOnClickListener(clickListener);
        keepButton.setOnClickListener(clickListener);
        keepBottomButton.setOnClickListener(clickListener);
        storyButton.setOnClickListener(clickListener);
        bottomSecondLayout.setOnClickListener(clickListener);
        musicButton.setOnClickListener(clickListener);
        filterButton.setOnClickListener(clickListener);

    }

    private View.OnTouchListener touchListener = new NewUGCEditTouchListener(this);

    private View.OnClickListener clickListener = new NewUGCEditClickListener(this);

    private Animation.AnimationListener animationEndListener=new UGCEditAnimationEndListener(this);

    /**
     * One instance serves the filter, music and story panels, so each callback has to check which
     * panel it received when the behaviour differs.
     */
    public class PanelListener implements
            SoundEffectMenu.AddMusicListener,
            StoryShareView.StoryShareListener,
            ViewControllerListener {
        final NewUGCEditActivity activity = NewUGCEditActivity.this;

        @Override
        public void onControllerShown(AbsDynamicViewController panel) {
            // The action bar is hidden as soon as the story panel shows and returns 300 ms after
            // that panel hides. The other panels only toggle the bottom bar and edit touch.
            if (panel == storyChannelPanel) {
                actionBar.setVisibility(View.GONE);
            }
            hideBottomBar();
            editView.setTouchEnable(false);
        }

        @Override
        public void onControllerHidden(AbsDynamicViewController panel) {
            if (panel == storyChannelPanel) {
                actionBar.postDelayed(new UGCShowViewRunnable(this), 300);
            }
            showBottomBar();
            editView.setTouchEnable(true);
        }

        @Override
        public void onShare(List<StoryChannel> channel, final String description, StoryShareLayout.Operation operation) {
            // The progress dialog is shown before the export starts; UGCPublishCallback receives
            // the chosen channels, description and operation.
            showProgressDialog("处理中...");
            exportInBackground(new UGCPublishCallback(this, channel, description, operation));
        }

        @Override
        public void onAddMusicClick() {
            openBgmPicker();
        }
    }

    /**
     * Request code 2 is the one onActivityResult treats as a background-music pick.
     */
    private void openBgmPicker() {
        BGMActivity.start(this, 2);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing transition animation for this screen.
        ActivityTransitions.noTransition(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 passes RESULT_OK up to the caller and closes the editor as well.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 11101) {
            if (data != null) {
                String jsonStr = data.getStringExtra("key_response");
                if (!TextUtils.isEmpty(jsonStr)) {
                    Gson gson = new Gson();
                    QQResult oldQQResult=ComponentCache.getInstance().load(QQResult.class);
                    QQResult qqResult = gson.fromJson(jsonStr, QQResult.class);
                    if(qqResult!=null&&qqResult.ret==0){
                        if(oldQQResult==null||oldQQResult.expires_in==qqResult.expires_in){
                            qqResult.updateTime=System.currentTimeMillis();
                        }
                        ComponentCache.getInstance().save(qqResult);
                    }
                    Log.i("kkkkkk", "onComplete" + qqResult.expires_in);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                String bgmId= data.getStringExtra("musicId");
                LogUtils.log("WTEST","onActivityResult path:"+path);
                LogUtils.log("WTEST","onActivityResult musicID:"+bgmId);
                onMusicPicked(bgmId,path);
            }
        }else{
            // Any other request code is passed to ThirdPartyShare.
            ThirdPartyShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty path is ignored, so a cancelled or failed pick keeps the current music; the id is
     * stored in the inherited bgmId field.
     */
    public void onMusicPicked(String id,String path) {
        if (!TextUtils.isEmpty(path)) {
            bgmId=id;
            musicPanel.setMusicPath(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The burn time is saved under the key for the media type; for videos the music stream is
        // also unmuted.
        switch (dataType) {
            case 0:
                NetworkConfig.getInstance().setInt("camera_destory_time_pic", destroyTime);
                break;
            case 1:
                AudioManager mAudioManager = (AudioManager) currentContext().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                NetworkConfig.getInstance().setInt("camera_destory_time_video", destroyTime);
                break;
        }
        if (bottomPanelController!=null) {
            bottomPanelController.detachLayoutListener();
        }
        if(pasterController!=null){
            // Pairs with registerListeners in onCreate.
            pasterController.unregisterListeners();
        }
    }



    private void hideBottomBar() {
        bottomContainer.setVisibility(View.GONE);
        ViewUtils.hide(menuView);
    }

    private void showBottomBar() {
        bottomContainer.setVisibility(View.VISIBLE);
        ViewUtils.show(menuView);

    }




    /**
     * Positive times are kept as given; 0 or -2 gives defaultDestroyTime, so 10 stays 10 while -2
     * on a picture becomes 5.
     */
    void setLimitTime(int time) {
        if(time>0)
        limitTime = time;
        else
            limitTime=defaultDestroyTime;
    }


    
    /**
     * Starts text entry only when there is no finished text and no edit in progress, so repeated
     * calls do not reopen the editor.
     */
    void toggleBottomPanel(View v) {
        if (!bottomPanelController.hasResult() && !bottomPanelController.isEditing()) {
            bottomPanelController.startEdit();
        }
    }

    /**
     * The dialog is created once and reused; the sticker button is disabled and the action bar
     * hidden before it shows, and the dialog's dismiss listener is set here.
     */
    final void showSendDialog() {
        stickerButton.setEnabled(false);
        actionBar.setVisibility(View.GONE);
        if (confirmDialog == null) {
            confirmDialog = new PasterDialog(currentContext());
            confirmDialog.setListener(new UGCEditTextInputListener(this));
            confirmDialog.setOnDismissListener(new UGCEditDismissListener(this));
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Copies the snapshot's local file paths into its StoryInfo. Shareable stories get a watermark
     * in a background task; otherwise the local file is shared directly. With a null snapshot or
     * StoryInfo, nothing happens.
     */
    void shareSnapshot(StoryShareLayout.Operation shareType, Snapshot snapshot) {
        LogUtils.log("WTEST", "share");
        if (snapshot != null && snapshot.storyInfo != null) {
            StoryInfo story = snapshot.storyInfo;
            story.localResPath = snapshot.local_res_path;
            story.localThumbPath = snapshot.local_thumbnail_path;
            LogUtils.log("WTEST", "share:story >>> " + story);
            if (StoryShareUtil.isShareable(shareType, story)) {
                LogUtils.log("WTEST", "isNeedWaterMark >>> " + shareType);
                addWatermark(shareType, snapshot);
            } else {

                LogUtils.log("WTEST", "NO isNeedWaterMark >>> " + snapshot.local_res_path);
                shareStory(shareType, snapshot.local_res_path, snapshot);
            }
        }
    }

    private void addWatermark(StoryShareLayout.Operation shareType, Snapshot snapshot) {
        LogUtils.log("WTEST", "waterMark");
        showProgressDialog("处理中...");
        // The progress dialog shown just before this covers the watermark task.
        new NewUGCEditStoryTask(this, shareType, snapshot).start();
    }

    final void shareStory(StoryShareLayout.Operation shareType, String storyPath, Snapshot snapshot) {
        LogUtils.log("WTEST", "shareStory");
        // Combines remote resource and thumbnail URLs, local paths, the current user's jid, and
        // the title, description and text built from StoryInfo; the progress dialog is passed
        // along with them.
        ShareManager.getInstance().share(mProgressDialog, this, shareType, snapshot.type, UserSession
                .getCurrentUser().jid, snapshot.storyInfo.res, snapshot.storyInfo.thumbnail, snapshot
                .local_thumbnail_path, storyPath, StoryShareUtil.buildShareTitle(shareType, snapshot.storyInfo), StoryShareUtil
                .buildShareDescription(shareType, snapshot.storyInfo), StoryShareUtil.buildShareText
                (snapshot.storyInfo), snapshot.storyInfo.storyId);
    }

    void sendToSenders(List<UGCSender> senderInfos, boolean toGroup) {
            // At least one friend or a group send is required; otherwise a toast asks the user to
            // choose friends to send to.
            if ((senderInfos != null && senderInfos.size() > 0) || toGroup) {
                showProgressDialog("处理中...");
                exportInBackground(new UGCEditSaveCallback(this, senderInfos, toGroup));
            } else {
                Toast.makeText(currentContext(), "请选择需要发送的好友", Toast.LENGTH_SHORT).show();
            }
    }
    
    
    /**
     * The result carries path, type and burn time, and the senders extra is copied from the
     * launching intent; the activity then finishes, a draft with a positive id is deleted, and
     * uploadFilterKey(0) is called.
     */
    void finishWithPath(String path) {
        Intent data = new Intent();
        data.putExtra("data_path", path);
        data.putExtra("data_type", dataType);
        data.putExtra("limt_time", limitTime);
        Bundle bundle = getIntent().getExtras();
        data.putExtra("senders", bundle.getSerializable("senders"));
        setResult(RESULT_OK, data);
        finish();
        if (draftId > 0) {
            UGCDraftDAO.deleteByRid(draftId);
        }
        uploadFilterKey(0);

    }

    final void showRecipientDialog() {
        if (sendDialog == null) {
            sendDialog = new SendDialog(currentContext());
            // The extra options are hidden unless this is a group send; a single recipient's uid
            // is passed to setFilterJid.
            sendDialog.hideAllOption = !selectVip;
            sendDialog.setOnResultListener(new NewUGCEditTimeSelectCallback(this));
            sendDialog.setOnDismissListener(new NewUGCEditDismissListener(this));
            sendDialog.setCountListener(new NewUGCEditShareCallback(this));
            sendDialog.setBurnSeconds(limitTime>0?limitTime:defaultDestroyTime);
            sendDialog.setFilterJid(senderInfo == null ? null : senderInfo.uid);
            sendDialog.show();
        } else if (!sendDialog.isShowing()) {
            sendDialog.setBurnSeconds(limitTime>0?limitTime:defaultDestroyTime);
            sendDialog.show();
        }
        // For videos, playback rewinds and the exporting flag is cleared each time the dialog
        // opens.
        if (dataType == 1) {
            VideoController videoController = (VideoController) editController;
            videoController.rewind();
            videoController.setExporting(false);
        }

    }

    @Override
    protected View getEditView() {
        // Returns null when nothing has been drawn or added over the media.
        return hasContent() ? contentContainer : null;
    }

    class BackgroundTask extends BackgroundJob {
        final NewUGCEditActivity activity = NewUGCEditActivity.this;

        @Override
        protected void run() {
            // Exports on this job's thread with UGCSnapshotCallback as the completion handler.
            exportWithDefaultCallback(new UGCSnapshotCallback(this));
        }
    }

    class BurnDataCallback extends AbstractTask<BurnData> {
        final NewUGCEditActivity activity = NewUGCEditActivity.this;
        @Override
        public void execute(BurnData burnData) {
            // The video is processed only when the local file or its thumbnail path is missing;
            // otherwise completion is reported right away with success.
            if (burnData.localPath == null || burnData.localThumbnalPath == null) {
                new UGCVideoProcessTask(this, burnData).start();
            } else {
                notifyComplete(true, null);
            }

        }
    }
}
