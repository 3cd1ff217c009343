/*
 * Runs one group chat screen. Presenters and send tasks are built in initData from the launching
 * intent, and they call back into this activity through the listener interfaces it implements.
 * Those callbacks fill the list adapter, the header and the message counters. One handler,
 * registered with 22 event channels in initPresenter, receives codes in handleContextMessage and
 * forwards most of them to the list presenter. groupController is assigned only in initData, yet
 * onCreate calls it right after super.onCreate, so the base class must run initData before that
 * returns.
 */
package com.lorvelix.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.campus.R;
import com.lorvelix.chat.group.GifMessageTask;
import com.lorvelix.chat.group.GroupChatPresenter;
import com.lorvelix.chat.group.GroupMessageListPresenter;
import com.lorvelix.chat.group.ImageMessageTask;
import com.lorvelix.chat.group.MediaMessageTask;
import com.lorvelix.chat.group.TextMessageTask;
import com.lorvelix.chat.listener.GroupChatListener;
import com.lorvelix.chat.listener.GroupMsgFailedListener;
import com.lorvelix.chat.listener.GroupMsgReadListener;
import com.lorvelix.chat.listener.GroupMsgReceivedListener;
import com.lorvelix.chat.listener.GroupMsgSentListener;
import com.lorvelix.chat.listener.GroupTypingListener;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.GroupChatAdapter;
import com.lorvelix.db.bean.ChatBg;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.UGCSender;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.group.FileManager;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.protocol.codec.Defaults;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.view.SingleMsgDetailPanelView;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageActivity extends ChatMessageActivity implements View.OnClickListener, GroupMsgSentListener,
        GroupMsgReceivedListener, GroupMsgReadListener, GroupMsgFailedListener, GroupChatListener, GroupTypingListener {

    // dispatches the registered handler events to the presenter and the adapter
    @Override
    protected void handleContextMessage(Message msg) {
        // The base class sees every message first. Codes that no case matches are ignored here.
        super.handleContextMessage(msg);
        switch (msg.what) {
            case 260:
                groupController.syncMsgHistory();
                break;
            case 262:
                groupController.onNewGroupMsg(msg);
                break;
            case 263:
                groupController.onMailStatus(msg);
                break;
            case 4115:
                groupController.onGroupKicked(msg);
                break;
            case 4118:
                groupController.onGroupLoaded(msg);
                break;
            case 4120:
            // 4148 shares the 4120 branch, so both codes reload the latest messages.
            case 4148:
                groupController.loadLatestMsgs();
                break;
            case 4121:
                groupController.onGroupRenamed(msg);
                break;
            case 4128:
                groupController.refreshMsgList();
                break;
            case 4129:
                // messageAdapter stays null until the first onGroupInfoChanged with a non-null
                // group, so every adapter use here is guarded.
                if (messageAdapter != null) {
                    messageAdapter.refresh();
                }
                break;
            case 4130:
                groupController.onGroupDisbanded(msg);
                break;
            case 4132:
                if (messageAdapter != null) {
                    // Clearing the data alone would leave stale rows on screen, so the refresh
                    // must follow it.
                    messageAdapter.clearData();
                    messageAdapter.refresh();
                }
                break;
            case 4136:
                groupController.syncGroupInfo();
                break;
            case 4160:
                groupController.onReceiptNotify(msg);
                break;
            case 4161:
                if (messageAdapter != null) {
                    messageAdapter.refreshSnapHolders(messageList);
                }
                break;
            case 4163:
                groupController.onSnapNotify(msg);
                break;
            case 4164:
                groupController.onSnapDown(msg);
                break;
            case 4165:
                groupController.onChatBgChanged(msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // try getting group info
        groupController.initGroupInfo();
        // The draft is restored once per creation, and onPause saves it each time the screen loses
        // focus.
        inputPresenter.loadDraft();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The background is requested again on every start because onStop drops the drawable.
        groupController.onChatBgChanged(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread state is cleared on each resume. enterChat here pairs with leaveChat in onPause.
        groupController.markRead();
        groupController.enterChat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        groupController.leaveChat();
        inputPresenter.saveDraft(inputText.getText());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing the drawable while hidden frees its bitmap memory. onStart sets it up again.
        chatBackground.setImageDrawable(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending work is flushed after the base class has finished destroying.
        groupController.flushPending();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        emojiSendButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each presenter and task gets this activity as its callback target, plus the intent that
        // opened the screen.
        groupController = new GroupMessageListPresenter(this, getIntent());
        inputPresenter = new GroupChatPresenter(this, getIntent());
        mediaHelper = new ImageMessageTask(this, getIntent());
        forwardHelper = new MediaMessageTask(this, getIntent());
        stickerHelper = new GifMessageTask(this, getIntent());
        messageSender = new TextMessageTask(this, getIntent());
    }

    @Override
    protected UGCSender getSender() {
        // Returns null until group info has loaded. Otherwise it builds a sender of type 1 whose
        // uid is the numeric group id written as a string.
        final GroupInfo groupInfo = groupController.getGroupInfo();
        if (groupInfo == null) {
            return null;
        }
        UGCSender sender = new UGCSender();
        sender.utype = 1;
        sender.uname = buildGroupName(groupInfo);
        sender.uid = String.valueOf(groupInfo.group_id);
        return sender;
    }

    /**
     * A non-empty group name wins. Otherwise member nicknames are joined with "、": two members A
     * and B give "A、B、", and the trailing separator is then cut to "A、B". An empty member array
     * gives "".
     */
    private String buildGroupName(GroupInfo group) {
        String name = "";
        if (group.name != null && !"".equals(group.name)) {
            return group.name;
        }
        try {
            // If member_list cannot be parsed as a JSON array, the exception is printed and "" is
            // returned.
            JSONArray memberArray = new JSONArray(group.member_list);
            for (int i = 0; i < memberArray.length(); i++) {
                // optJSONObject yields null for entries that are not objects, and that null is
                // passed straight to getDisplayNick.
                JSONObject mem = memberArray.optJSONObject(i);
                name = name + Defaults.stringOrDefault(GroupInfo.getDisplayNick(mem)) + "、";
            }
            if (name.length() > 1) {
                name = name.substring(0, name.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    protected void initPresenter() {
        // The same handler joins 22 channels. releaseResources removes exactly these channels, so
        // the two lists must be changed together or the handler stays registered after the screen
        // goes away.
        HandlerRegistry.getInstance().groupMsgEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().groupInfoEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().msgStatusEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().newMsgEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().groupStateEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().chatBgEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().snapEvents.addHandler(mHandler);

        HandlerRegistry.getInstance().snapDownEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().receiptEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().groupMemberEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().groupNameEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().connectionEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().mailEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().muteEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().cacheEvents.addHandler(mHandler);

        HandlerRegistry.getInstance().groupSyncEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().chatClearEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().chatRefreshEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().adapterRefreshEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().msgLoadEvents.addHandler(mHandler);

        HandlerRegistry.getInstance().groupDeleteEvents.addHandler(mHandler);
        HandlerRegistry.getInstance().typingEvents.addHandler(mHandler);
    }

    @Override
    protected void releaseResources() {
        // This mirrors initPresenter one for one.
        HandlerRegistry.getInstance().groupMsgEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().groupInfoEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().msgStatusEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().newMsgEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().groupStateEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().chatBgEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().snapEvents.removeHandler(mHandler);

        HandlerRegistry.getInstance().snapDownEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().receiptEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().groupMemberEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().groupNameEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().connectionEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().mailEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().muteEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().cacheEvents.removeHandler(mHandler);

        HandlerRegistry.getInstance().groupSyncEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().chatClearEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().chatRefreshEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().adapterRefreshEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().msgLoadEvents.removeHandler(mHandler);

        HandlerRegistry.getInstance().groupDeleteEvents.removeHandler(mHandler);
        HandlerRegistry.getInstance().typingEvents.removeHandler(mHandler);
    }

    @Override
    protected void onAudioReady(String path) {
        messageSender.sendTextMessage(path);
    }

    @Override
    public void onGroupInfoChanged(GroupInfo group) {
        // A null group ends the screen. Each non-null call builds a new adapter, dropping any rows
        // the previous one held, and then reloads the latest messages.
        if (group == null) {
            finish();
            return;
        }
        updateGroupHeader(group);
        messageAdapter = new GroupChatAdapter(this, group.name, group.group_id);
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new GroupScrollListener(this));
        groupController.loadLatestMsgs();
    }

    private void updateGroupHeader(GroupInfo group) {
        // update header
        if (group == null || TextUtils.isEmpty(group.name)) {
            actionBarTitle.setText(R.string.group_chat);
        } else {
            actionBarTitle.setText(group.name);
        }
        // A group in state 3 gets no member count, icon or detail-panel setup.
        if (group != null && group.state != 3) {
            rightTextButton.setText(String.valueOf(group.member_count));
            rightIcon.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.VISIBLE);
            detailPanel.initGroupPanel(group);
            // The panel's top line sits 18dp below the status bar height.
            detailPanel.setTopLineMargin(mTintManager.getConfig().getStatusBarHeight() + SystemUtils.dpToPx(this, 18f));
            detailPanel.setOnDetailCallBack(detailCallBack);
        }
        // receive_notify 0 shows the mute logo, and any other value hides it.
        if (group.receive_notify == 0) {
            muteLogo.setVisibility(View.VISIBLE);
        } else {
            muteLogo.setVisibility(View.GONE);
        }
    }


    /**
     * These are set from each loaded batch, and messageCount then grows by one per message
     * appended through the message callbacks.
     */
    int messageCount = 0;
    int unreadCount = 0;
    boolean hasMoreHistory;

    @Override
    public void onMessagesLoaded(List<MessageGroup> messageData, boolean head, boolean hasMore, int count, int unreadCount) {
        LogUtils.log("Group", "messageAdapterData >>> " + ((messageData != null) ? messageData.size() : 0));
        if (messageData != null) {
            GroupMessageActivity.this.messageCount = count;
            GroupMessageActivity.this.hasMoreHistory = hasMore;
            GroupMessageActivity.this.unreadCount = unreadCount;
            if (!messageData.isEmpty()) {
                if (!head) {
                    if (messageAdapter != null){
                        messageAdapter.replaceMessages(messageData);
                        messageAdapter.refresh();
                    }
                    scrollToPosition(messageData.size() - 1);
                } else {
                    if (messageAdapter != null) {
                        messageAdapter.prependMessages(messageData);
                        messageAdapter.refresh();
                    }
                    scrollToPosition(messageData.size() - 1);
                }
            } else if (messageAdapter != null) {
                messageAdapter.removeHeadLoading();
                messageAdapter.refresh();
            }
        }
    }

    @Override
    public void onMessagesAppended(List<MessageGroup> messageData) {
        if (messageAdapter != null) {
            // Swaps in the given groups and refreshes in one call.
            messageAdapter.replaceAndRefresh(messageData);
        }
    }

    @Override
    public void onChatBgChanged(ChatBg chatBg) {
        // OutOfMemoryError is caught so a large background image cannot crash the chat. The shadow
        // shows only over a custom background, and the plain white fallback hides it.
        try {
            if (chatBg == null) {
                chatBackground.setImageResource(R.color.white);
                ViewUtils.hide(chatBackgroundShadow);
            } else {
                // The stored background value is turned into a download URL under the "chatbg"
                // type and loaded asynchronously into the view.
                ImageLoader.getInstance().displayImage(FileManager.getDownloadUrl(chatBg.chat_bg, "chatbg"), chatBackground);
                ViewUtils.show(chatBackgroundShadow);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onSnapDownNotify(SnapDownNotify notify) {
        if (messageAdapter != null)
            messageAdapter.updateSnapState(notify);
    }

    @Override
    public void onSnapNotify(SnapNotify notify) {
        if (messageAdapter != null) {
            // Records which member opened a snap message, keyed by its row id, together with the
            // time.
            messageAdapter.addSnapUser(messageList, notify.rowid, notify.jid, notify.snapTime);
        }
    }

    @Override
    public void onReceiptNotify(ReceiptNotify notify) {
        if (messageAdapter != null) {
            // Marks messages up to lastRowid as read by the given member at readedTime.
            messageAdapter.addReadUser(messageList, notify.lastRowid, notify.jid, notify.readedTime);
        }
    }

    @Override
    public void onGroupMemberAdded(GroupInfo group) {
        if (group != null && messageAdapter != null) {
            messageAdapter.onGroupInfoChanged(group);
            messageAdapter.refresh();
        }
    }

    @Override
    public void onUnreadCountChanged(int newUnreadCount) {
        // Any positive count shows the tip with that number and scrolls to the bottom. Zero or a
        // negative count hides it.
        if (newUnreadCount > 0) {
            ViewUtils.show(newMsgTip);
            newMsgTip.setText(String.valueOf(newUnreadCount));
            scrollToBottom();
        } else {
            ViewUtils.hide(newMsgTip);
        }
    }

    @Override
    public void onGroupCleared() {
        // Hides the header action area and reloads the messages.
        ViewUtils.hide(rightLayout);
        setSendButtonVisible(false);
        groupController.loadLatestMsgs();
    }

    private void setSendButtonVisible(boolean visible) {
        // Visibility also needs loaded info for a group whose state is not 3. Otherwise the area
        // stays hidden even when visible is true.
        if (visible) {
            GroupInfo group = groupController.getGroupInfo();
            if (group != null && group.state != 3) {
                rightTextButton.setText(String.valueOf(group.member_count));
                ViewUtils.show(rightLayout);
            } else {
                ViewUtils.hide(rightLayout);
            }
        } else {
            ViewUtils.hide(rightLayout);
        }
    }

    @Override
    public void onLoadStarted() {
        finish();
    }

    @Override
    public void onGroupMemberRemoved(GroupInfo group) {
        // The title falls back to the generic group-chat string when the name is empty. The member
        // count and panel are then refreshed from the same group object.
        updateTitle(group);
        rightTextButton.setText(String.valueOf(group.member_count));
        if (detailPanel != null) {
            detailPanel.initGroupPanel(group);
        }
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    @Override
    public void onGroupDissolved(GroupInfo group) {
        updateTitle(group);
    }

    private void updateTitle(GroupInfo group) {
        if (group == null || TextUtils.isEmpty(group.name)) {
            actionBarTitle.setText(R.string.group_chat);
        } else {
            actionBarTitle.setText(group.name);
        }
    }

    @Override
    public void onMsgStatusChanged(long msgId, int status) {
        if (messageAdapter != null) {
            if (!messageAdapter.containsRowId(msgId)) {
                groupController.loadLatestMsgs();
            } else if (status == 1) {
                messageAdapter.setStatById(msgId, status);
                messageAdapter.refresh();
            } else if (status == 2 && messageAdapter.trySetStatById(msgId, status)) {
                groupController.loadLatestMsgs();
            }
        }
    }

    @Override
    public void onGroupMsgUpdated(QdGroupMsg msg, long rowid) {
        if (messageAdapter != null) {
            // The counter moves with each appended message, so it stays in step with the total
            // loaded by onMessagesLoaded.
            messageCount += 1;
            messageAdapter.appendMessage(msg);
            messageAdapter.refresh();
            // getItemCount() - 1 is the index of the row just appended, so the list follows new
            // messages.
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }

        // If the header area is hidden, it is shown again and group info is reloaded for this row
        // id.
        if (!ViewUtils.isShown(rightLayout)) {
            ViewUtils.show(rightLayout);
            groupController.loadGroupInfo(rowid);
        }
    }

    @Override
    public void onGroupMsgRetracted(QdGroupMsg msg) {
        if (messageAdapter != null) {
            messageCount += 1;
            messageAdapter.appendMessage(msg);
            messageAdapter.refresh();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        // After a retraction the input box is emptied and the caret put at position 0.
        inputText.setText("");
        Selection.setSelection(inputText.getText(), 0);
    }

    @Override
    public void onGroupMsgRead(QdGroupMsg msg) {
        if (messageAdapter != null) {
            // This uses the same append, refresh and scroll pattern as the other message
            // callbacks.
            messageCount += 1;
            messageAdapter.appendMessage(msg);
            messageAdapter.refresh();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onGroupMsgReceived(QdGroupMsg msg) {
        if (messageAdapter != null) {
            // This uses the same append, refresh and scroll pattern. The counter goes up by one
            // for each received message.
            messageCount += 1;
            messageAdapter.appendMessage(msg);
            messageAdapter.refresh();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onGroupMsgSent(QdGroupMsg msg) {
        if (messageAdapter != null) {
            // Sent messages are appended here like received ones, so the sender's own message
            // shows at the bottom.
            messageCount += 1;
            messageAdapter.appendMessage(msg);
            messageAdapter.refresh();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onGroupMsgFailed(QdGroupMsg msg) {
        if (messageAdapter != null) {
            // Failed messages still take a row, which keeps them visible in the list.
            messageCount += 1;
            messageAdapter.appendMessage(msg);
            messageAdapter.refresh();
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send_emoji_button:
                // The raw input text goes to the chat presenter, and the send button then plays
                // its bounce animation.
                inputPresenter.sendTextMessage(inputText.getText().toString());
                bounceView(emojiSendButton);
                break;
            case R.id.actionbar_back:
                finish();
                // The transition is overridden after finish so leaving plays the return animation.
                overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
                break;
            case R.id.right_layout:
                toggleDetailPanel();
                break;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 closes the chat whatever the request was.
        if (resultCode == 2) {
            finish();
        } else {
            switch (requestCode) {
                case 11002:
                    // A missing intent returns before the request-2001 check, which cannot apply
                    // to this request anyway.
                    if (data == null) return;
                    String groupName = data.getStringExtra("group_name");
                    // An empty returned name falls back to the generic group-chat title.
                    if (!TextUtils.isEmpty(groupName)) {
                        actionBarTitle.setText(groupName);
                    } else {
                        actionBarTitle.setText(R.string.group_chat);
                    }
                    break;
                case 11003:
                    if (data == null) return;
                    String nick = data.getStringExtra("group_nick");
                    // The returned nickname goes straight to the detail panel without a null
                    // check.
                    detailPanel.refreshGroupNick(nick);
                    break;
            }
            // This runs after the switch for each non-2 result, and only an OK result for request
            // 2001 passes the data to the media task.
            if (resultCode == RESULT_OK && requestCode == 2001) {
                forwardHelper.sendMedia(data);
            }
        }
    }

    @Override
    public void clearMessages() {
        // Only scrolls to the last row, and only when the adapter holds more than one item.
        if (messageAdapter != null && messageAdapter.getItemCount() > 1) {
            scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void removeMessages(List<String> pathList) {
        // The path list is handed to the image task, which sends the images.
        mediaHelper.sendImages(pathList);
    }

    @Override
    public void addMessage(GifContent gifContent) {
        // The GIF content goes to the GIF task to be sent.
        stickerHelper.sendGif(gifContent);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onGroupUserTyping(String text) {
        // Emoticon spans are scaled to the input's text size.
        inputText.setText(EmoticonManager.getInstance(this)
                .addScaledEmoticonSpans(text, inputText.getTextSize()));
        int length = inputText.length();
        // The caret moves to the end only when the text is not empty.
        if (length > 0) Selection.setSelection(inputText.getText(), length);
    }

    private GroupChatPresenter inputPresenter;
    /**
     * groupController is package-private and is used from handler dispatch, the lifecycle methods
     * and the callbacks.
     */
    GroupMessageListPresenter groupController;
    private TextMessageTask messageSender;
    private ImageMessageTask mediaHelper;
    private MediaMessageTask forwardHelper;
    private GifMessageTask stickerHelper;
    GroupChatAdapter messageAdapter;
    /**
     * This is created at construction with this activity, so it exists before onGroupInfoChanged
     * hands it to the detail panel.
     */
    SingleMsgDetailPanelView.OnDetailCallBack detailCallBack = new GroupDetailCallback(this);
}
