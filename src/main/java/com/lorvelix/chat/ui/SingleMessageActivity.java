/*
 * Runs a one-to-one chat screen. initData builds every helper from the launch intent, and
 * onCreate's steps after super.onCreate need them to exist by then. The message adapter is created
 * only in onUserInfoChanged, so nearly every update callback checks it for null before touching
 * the list. Registry events arrive on mHandler, which initPresenter registers and releaseResources
 * unregisters, and are routed by handleContextMessage. The paging fields are written by
 * onOneMessagesLoaded and the append callbacks, and are read by ChatScrollListener to request
 * older history.
 */
package com.lorvelix.chat.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvelix.campus.R;
import com.lorvelix.chat.group.ChatFileSender;
import com.lorvelix.chat.group.ChatPresenter;
import com.lorvelix.chat.group.ChatSettingsPresenter;
import com.lorvelix.chat.group.ComposePresenter;
import com.lorvelix.chat.group.GroupMultiSendHandler;
import com.lorvelix.chat.group.ImageMessageHandler;
import com.lorvelix.chat.group.OneChatPresenter;
import com.lorvelix.chat.listener.OneChatListener;
import com.lorvelix.chat.listener.OneMsgFailedListener;
import com.lorvelix.chat.listener.OneMsgReadListener;
import com.lorvelix.chat.listener.OneMsgReceivedListener;
import com.lorvelix.chat.listener.OneMsgSentListener;
import com.lorvelix.chat.listener.OneTypingListener;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.ChatMessageAdapter;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.members.activity.ProfileActivity;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.SingleMsgDetailPanelView;
import com.lorvelix.ui.view.StrangerBottomView;
import com.lorvelix.utils.ActivityTransitions;
import com.lorvelix.utils.SystemUtils;

import java.util.List;

public class SingleMessageActivity extends ChatMessageActivity
        implements View.OnClickListener, OneMsgSentListener, OneMsgReceivedListener,
        OneMsgReadListener, OneMsgFailedListener, OneChatListener, OneTypingListener {
    private static final String TAG2 = SingleMessageActivity.class.getSimpleName();

    /**
     * Package-visible so that ChatScrollListener, and AudioRecordCallback through getChatHelper,
     * can reach it. It stays null until initData runs.
     */
    ChatPresenter chatHelper;

    private ComposePresenter draftHelper;

    /**
     * Each sending helper is built once from the launch intent. onNewIntent does not replace
     * cameraHelper; it builds a throwaway sender for the new intent.
     */
    private OneChatPresenter audioHelper;
    private GroupMultiSendHandler pictureHelper;
    private ImageMessageHandler stickerHelper;
    private ChatFileSender cameraHelper;

    /**
     * Used by StrangerEventCallback and ItemClickListener to toggle ignore, clear the session and
     * delete history.
     */
    ChatSettingsPresenter strangerHelper;
    /**
     * Null until the first onUserInfoChanged, and replaced on every later one.
     */
    ChatMessageAdapter messageAdapter;

    /**
     * Inflated at most once from strangerViewStub. listDialog is created lazily by
     * StrangerEventCallback and then reused.
     */
    StrangerBottomView strangerBottomView;
    Dialog listDialog;

    //load data utility
    boolean hasMoreHistory = false;
    /**
     * Set from messageCount and unreadCount in onOneMessagesLoaded, and passed back to
     * loadMessagesFrom by ChatScrollListener. Each message appended by a callback adds one to
     * newMessageCount. For example, 20 loaded plus 2 sent gives 22.
     */
    int newMessageCount = 0;
    int loadCursor = 0;

    /**
     * Created with the instance, but attached to the detail panel only when
     * updateDetailPanel(true) runs.
     */
    SingleMsgDetailPanelView.OnDetailCallBack detailCallback = new SingleMessageDetailListener(this);

    /**
     * Puts the partner id under "jid" for the new screen; when called from an Activity, it also
     * applies the blank transition.
     */
    public static void start(Context context, String jid) {
        Intent intent = new Intent(context, SingleMessageActivity.class);
        intent.putExtra("jid", jid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ActivityTransitions.blankTransition((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order: partner info, then the saved draft, then any picture under the pic_intent extra.
        // The stranger bar is inflated last and starts hidden until updateBottomPanels decides.
        chatHelper.loadUserInfo();
        draftHelper.loadDraft();
        cameraHelper.sendFromExtra("pic_intent");
        inflateStrangerBottomView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground; onPause leaves the session again.
        chatHelper.clearUnread();
        chatHelper.enterChatSession();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handle intent data: the picture comes in the new intent, not in the one cameraHelper read
        new ChatFileSender(this, intent).sendFromExtra("pic_intent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current input is saved on every pause, and loadDraft in onCreate reads it back.
        draftHelper.saveDraft(inputText.getText());
        chatHelper.leaveChatSession();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatHelper.onResume();
        chatHelper.onPause();
    }

    @Override
    protected void initViews() {
    }

    /**
     * Both checks keep this to a single inflation: a missing stub or an already inflated view
     * leaves things as they are.
     */
    private void inflateStrangerBottomView() {
        if (strangerViewStub != null && strangerBottomView == null) {
            strangerBottomView = (StrangerBottomView) strangerViewStub.inflate();
            ViewUtils.hide(strangerBottomView);
            strangerBottomView.setEventCallback(new StrangerEventCallback(this));
        }
    }

    /**
     * Read by AudioRecordCallback after its instanceof check.
     */
    public ChatPresenter getChatHelper() {
        return chatHelper;
    }

    @Override
    protected void initListeners() {
        // All three views go to onClick below, which tells them apart by id.
        emojiSendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Every helper gets the same launch intent; strangerHelper is the only one built without
        // the activity.
        chatHelper = new ChatPresenter(this, getIntent());
        draftHelper = new ComposePresenter(this, getIntent());
        audioHelper = new OneChatPresenter(this, getIntent());
        pictureHelper = new GroupMultiSendHandler(this, getIntent());
        stickerHelper = new ImageMessageHandler(this, getIntent());
        cameraHelper = new ChatFileSender(this, getIntent());
        strangerHelper = new ChatSettingsPresenter(getIntent());
    }

    // the chat partner as UGC sender, or null while the user info is not loaded
    @Override
    protected UGCSender getSender() {
        // CameraClickListener passes this sender to the camera, with utype 0 and the partner's
        // name and jid.
        UserInfo userInfo = chatHelper.getUserInfo();
        UGCSender sender;
        if (userInfo == null) {
            sender = null;
        } else {
            sender = new UGCSender();
            sender.utype = 0;
            sender.uname = userInfo.name;
            sender.uid = userInfo.jid;
        }
        return sender;
    }

    @Override
    protected void initPresenter() {
        // mHandler is added to eighteen registry handlers, and releaseResources removes it from
        // the same eighteen. Both lists must change together so that every registration has a
        // matching removal.
        HandlerRegistry.getInstance().contactHandler.addListener(mHandler);
        HandlerRegistry.getInstance().topicHandler.addListener(mHandler);
        HandlerRegistry.getInstance().roomHandler.addListener(mHandler);
        HandlerRegistry.getInstance().blacklistHandler.addListener(mHandler);
        HandlerRegistry.getInstance().questHandler.addListener(mHandler);
        HandlerRegistry.getInstance().pushHandler.addListener(mHandler);
        HandlerRegistry.getInstance().updateHandler.addListener(mHandler);
        HandlerRegistry.getInstance().uploadHandler.addListener(mHandler);
        HandlerRegistry.getInstance().cacheHandler.addListener(mHandler);
        HandlerRegistry.getInstance().searchHandler.addListener(mHandler);
        HandlerRegistry.getInstance().tagHandler.addListener(mHandler);
        HandlerRegistry.getInstance().groupHandler.addListener(mHandler);
        HandlerRegistry.getInstance().mediaHandler.addListener(mHandler);
        HandlerRegistry.getInstance().socialHandler.addListener(mHandler);
        HandlerRegistry.getInstance().orderHandler.addListener(mHandler);
        HandlerRegistry.getInstance().ratingHandler.addListener(mHandler);
        HandlerRegistry.getInstance().giftHandler.addListener(mHandler);
        HandlerRegistry.getInstance().bannerHandler.addListener(mHandler);
    }

    @Override
    protected void releaseResources() {
        HandlerRegistry.getInstance().contactHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().topicHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().roomHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().blacklistHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().questHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().pushHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().updateHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().uploadHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().cacheHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().searchHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().tagHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().groupHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().mediaHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().socialHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().orderHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().ratingHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().giftHandler.removeListener(mHandler);
        HandlerRegistry.getInstance().bannerHandler.removeListener(mHandler);
    }

    @Override
    protected void onAudioReady(String path) {
        // Called by AudioRecordCallback with the finished recording's path.
        audioHelper.sendAudio(path);
    }

    /**
     * Routes registry messages by msg.what and ignores unknown codes. 4132, 4161 and 4163 tolerate
     * an adapter that has not been created yet.
     */
    @Override
    protected void handleContextMessage(Message msg) {
        switch (msg.what) {
            case 260:
                chatHelper.onNewMessage(msg);
                break;
            case 262:
                chatHelper.refreshUnreadCount();
                break;
            case 4115:
                chatHelper.onMailStatus(msg);
                break;
            case 4120:
            case 4148:
                chatHelper.reloadMessages();
                break;
            case 4128:
                chatHelper.markOutgoingSent();
                break;
            case 4132:
                // Clearing and then refreshing empties the visible list without reloading.
                if (messageAdapter != null) {
                    messageAdapter.clearData();
                    messageAdapter.refreshAdapter();
                }
                break;
            case 4136:
                chatHelper.loadUserInfoFromDb();
                break;
            case 4149:
                chatHelper.showLoading(false);
                break;
            case 4160:
                chatHelper.onReceiptNotify(msg);
                break;
            case 4161:
                if (messageAdapter != null) {
                    messageAdapter.refreshSnapHolders(messageList);
                }
                break;
            case 4163:
                // The cast runs before the adapter check, so msg.obj must be a SnapDownNotify
                // whenever what is 4163.
                SnapDownNotify bean = (SnapDownNotify) msg.obj;
                if (messageAdapter != null) {
                    messageAdapter.updateSnapState(bean);
                }
                break;
            case 4164:
                chatHelper.onSnapNotify(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        updateTitleAndRelation(userInfo);
        updateBottomPanels(userInfo);
        messageAdapter = new ChatMessageAdapter(this, chatHelper.getJid());
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new ChatScrollListener(this));
        chatHelper.reloadMessages();
    }

    private void updateTitleAndRelation(UserInfo userInfo) {
        // A system chat sets the title and hides the right button and never calls
        // updateDetailPanel. Otherwise is_relation 0 picks the profile-link mode, and any other
        // value picks the detail-panel mode.
        if (chatHelper.isSystemChat()) {
            actionBarTitle.setText(userInfo.name);
            rightTextButton.setVisibility(View.GONE);
        } else if (userInfo != null) {
            actionBarTitle.setText(userInfo.name);
            if (userInfo.is_relation == 0) {
                updateDetailPanel(false);
            } else {
                updateDetailPanel(true);
            }
        }
    }

    private void updateBottomPanels(UserInfo userInfo) {
        // A stranger (is_relation 0) outside a system chat gets the stranger bar in place of the
        // input bar. A null userInfo takes the else branch and shows the input bar.
        if (userInfo != null && userInfo.is_relation == 0 && !chatHelper.isSystemChat()) {
            ViewUtils.show(strangerViewStub);
            ViewUtils.show(strangerBottomView);
            ViewUtils.hide(inputBarLayout);
        } else {
            ViewUtils.hide(strangerViewStub);
            ViewUtils.hide(strangerBottomView);
            ViewUtils.show(inputBarLayout);
        }
    }

    /**
     * Both branches read fields of chatHelper.getUserInfo(), so user info must be loaded first.
     * true shows the rotating icon and wires the panel. false turns the right button into a
     * profile link labelled by gender, closes an open panel with a 500 ms rotation, and hides the
     * destroy and mute icons.
     */
    private void updateDetailPanel(boolean likeChat) {
        if (likeChat) {
            rightTextButton.setText(R.string.more);
            rightIcon.setVisibility(View.VISIBLE);
            detailPanel.initSinglePanel(chatHelper.getUserInfo());
            // Margin is the status bar height plus 20 dp converted to pixels.
            detailPanel.setTopLineMargin(mTintManager.getConfig().getStatusBarHeight() + SystemUtils.dpToPx(this, 20.0F));
            detailPanel.setOnDetailCallBack(detailCallback);
            // The mute logo is only turned on here; the false branch below turns it off.
            if (chatHelper.getUserInfo().mute == 1) {
                muteLogo.setVisibility(View.VISIBLE);
            }
        } else {
            rightIcon.setVisibility(View.GONE);
            rightTextButton.setText(UserInfo.isGirl(chatHelper.getUserInfo().gender) ? R.string.chat_detail_go_her_profile : R.string.chat_detail_go_his_profile);
            if (detailPanel != null && detailPanel.isShow()) {
                ObjectAnimator.ofFloat(rightIcon, View.ROTATION, 180.0F, 360.0F).setDuration(500).start();
                detailPanel.setVisibility(View.INVISIBLE);
                detailPanel.closeAnim();
            }
            if (destroyIcon.getVisibility() == View.VISIBLE) {
                destroyIcon.setVisibility(View.GONE);
            }
            if (muteLogo.getVisibility() == View.VISIBLE) {
                muteLogo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOneMessagesLoaded(List<MessageGroup> messages, boolean isLoadMore, boolean hasMore, int messageCount, int unreadCount) {
        if (messages != null) {
            // Stored even for an empty list, so an empty page can still clear hasMoreHistory and
            // let ChatScrollListener stop asking.
            hasMoreHistory = hasMore;
            newMessageCount = messageCount;
            loadCursor = unreadCount;
            if (!messages.isEmpty()) {
                if (!isLoadMore) {
                    if (messageAdapter != null) {
                        messageAdapter.replaceData(messages);
                        messageAdapter.emptyHook();
                        messageAdapter.refreshAdapter();
                    }
                    scrollToPosition(messages.size() - 1);
                } else {
                    if (messageAdapter != null) {
                        messageAdapter.prependMessages(messages);
                        messageAdapter.refreshAdapter();
                        scrollToPosition(messages.size() - 1);
                    }
                }
            } else if (messageAdapter != null) {
                messageAdapter.removeLoadingItem();
                messageAdapter.refreshAdapter();
            }
        } else if (messageAdapter != null) {
            messageAdapter.removeLoadingItem();
            messageAdapter.refreshAdapter();
        }
    }

    @Override
    public void onOneMessagesAppended(List<MessageGroup> messages) {
        if (messageAdapter != null) {
            messageAdapter.resetData(messages);
        }
    }

    @Override
    public void onOneSnap(SnapNotify notify) {
        if (messageAdapter != null) {
            messageAdapter.markSnapped(messageList, notify.rowid, notify.jid, notify.snapTime);
        }
    }

    @Override
    public void onOneReceipt(ReceiptNotify notify) {
        // isSingle marks one message as read with its time; otherwise every message up to
        // lastRowid is marked, and no time is passed.
        if (notify.isSingle) {
            if (messageAdapter != null) {
                messageAdapter.markMessageReaded(messageList, notify.lastRowid, notify.readedTime);
            }
        } else {
            if (messageAdapter != null) {
                messageAdapter.markReadedUpTo(notify.lastRowid);
            }
        }
    }

    @Override
    public void onUnreadCountChanged(int messageCount) {
        // A positive count shows as text on newMsgTip, for example 3 shows "3", and the list
        // scrolls down. Zero or less hides the tip.
        if (messageCount > 0) {
            ViewUtils.show(newMsgTip);
            newMsgTip.setText(String.valueOf(messageCount));
            scrollToBottom();
        } else {
            ViewUtils.hide(newMsgTip);
        }
    }

    @Override
    public void onUserRemoved(UserInfo userInfo) {
        actionBarTitle.setText(userInfo.name);
    }

    @Override
    public void onOneMsgRetracted(QdOneMsg msg) {
        if (messageAdapter != null) {
            newMessageCount++;
            messageAdapter.emptyHook();
            messageAdapter.appendMessage(msg);
            messageAdapter.refreshAdapter();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onOneMsgStatusChanged(long rowId, int status) {
        if (messageAdapter != null) {
            if (!messageAdapter.containsRowId(rowId)) {
                chatHelper.reloadMessages();
            } else if (status == 1) {
                messageAdapter.updateStat(rowId, status);
                messageAdapter.refreshAdapter();
            } else if (status == 2) {
                if (messageAdapter.updateStatIfFound(rowId, status)) {
                    chatHelper.reloadMessages();
                }
            }
        }
    }

    @Override
    public void onOneTypingChanged(boolean typing) {
        if (typing) {
            slideOutAndSwap(strangerBottomView, inputBarLayout);
        } else {
            slideOutAndSwap(inputBarLayout, strangerBottomView);
        }
        updateDetailPanel(typing);
    }

    @Override
    public void onOneMsgRetractedByPeer(QdOneMsg msg) {
        if (messageAdapter != null) {
            newMessageCount++;
            messageAdapter.appendMessage(msg);
            messageAdapter.refreshAdapter();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        inputText.setText("");
        Selection.setSelection(inputText.getText(), 0);
    }

    @Override
    public void onOneMsgRead(QdOneMsg msg) {
        if (messageAdapter != null) {
            newMessageCount++;
            messageAdapter.appendMessage(msg);
            messageAdapter.refreshAdapter();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onOneMsgSent(QdOneMsg msg) {
        if (messageAdapter != null) {
            newMessageCount++;
            messageAdapter.appendMessage(msg);
            messageAdapter.refreshAdapter();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onOneMsgReceived(QdOneMsg msg) {
        if (messageAdapter != null) {
            newMessageCount++;
            messageAdapter.appendMessage(msg);
            messageAdapter.refreshAdapter();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onOneMsgFailed(QdOneMsg msg) {
        if (messageAdapter != null) {
            newMessageCount++;
            messageAdapter.appendMessage(msg);
            messageAdapter.refreshAdapter();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send_emoji_button:
                draftHelper.sendTextMessage(inputText.getText());
                bounceView(emojiSendButton);
                break;

            case R.id.actionbar_back:
                finish();
                overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
                break;
            case R.id.right_layout:
                if (chatHelper.getUserInfo() != null) {
                    if (rightIcon.getVisibility() == View.GONE) {
                        Intent intent = new Intent(this, ProfileActivity.class);
                        intent.putExtra("jid", chatHelper.getUserInfo().jid);
                        intent.putExtra("isChatWith", true);
                        intent.putExtra("extra_avatar", chatHelper.getUserInfo().avatar);
                        startActivity(intent);
                    } else {
                        toggleDetailPanel();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            finish();
        } else {
            if (requestCode == 11004) {
                if (data == null) return;
                String alias = data.getStringExtra("alias");
                actionBarTitle.setText(TextUtils.isEmpty(alias) ? detailPanel.getUserInfo().name : alias);
                detailPanel.updateAlias(alias);
                messageAdapter.refreshTextHolders(messageList);

            }
            if (resultCode == Activity.RESULT_OK && requestCode == 2001 && data != null) {
                cameraHelper.sendFromIntent(data);
            }
        }
    }


    @Override
    public void clearMessages() {
        if (messageAdapter != null && messageAdapter.getItemCount() > 1) {
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void removeMessages(List<String> messages) {
        // The list goes to pictureHelper.sendToMany; the adapter is not changed here.
        pictureHelper.sendToMany(messages);
    }

    @Override
    public void addMessage(GifContent gifContent) {
        stickerHelper.sendImage(gifContent);
    }

    @Override
    public void refresh() {
        // Uses the same deleteByType call that AudioRecordCallback uses with 8, here with 5.
        chatHelper.deleteByType(5);
    }

    @Override
    public void onOneUserTyping(String text) {
        // The text is rebuilt with emoticon spans scaled to the input's text size. The cursor then
        // moves to the end, and an empty result leaves the selection alone.
        inputText.setText(EmoticonManager.getInstance(this).addScaledEmoticonSpans(text, inputText.getTextSize()));
        int length = inputText.length();
        if (length > 0) {
            Selection.setSelection(inputText.getText(), length);
        }
    }

    /**
     * A null out view makes this a no-op, so the incoming view is not shown either.
     * AnimationHideShowListener receives both views to act on when the slide ends.
     */
    void slideOutAndSwap(View out, View in) {
        if (out != null) {
            Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            out.startAnimation(slideAnimation);
            slideAnimation.setAnimationListener(new AnimationHideShowListener(this, out, in));
        }
    }

}
