/*
 * Backs the group chat message list by keeping a list of MessageGroup rows in mAdapterData,
 * building one view holder per viewType and keeping the rows in step with message events. Older
 * pages come in at the top through prependMessages. appendMessage adds one new message at the
 * bottom, inserts time-tip, send-failed or sender-nickname header rows before it, and then passes
 * the last two rows back through ChatMessageListBuilder. Lookups by rowid or uuid scan each row's
 * items in order, and the status, read-user and snapshot updaters use them before redrawing a row.
 * Several mutators (prependMessages, appendMessage, clearData, replaceMessages, removeHeadLoading)
 * send no notify, so callers follow them with refresh() or another notify call.
 */
package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.chat.message.ChatMessageListBuilder;
import com.lorvelix.chat.message.MessageItemFactory;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.holder.BaseMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.BuddyOperMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.CardMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.GifMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.LoadingMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.MessageBinder;
import com.lorvelix.chat.ui.adapter.holder.MultiAudioMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.MultiImageMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.OneVideoMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.SendFailedHolder;
import com.lorvelix.chat.ui.adapter.holder.SenderNicknameHolder;
import com.lorvelix.chat.ui.adapter.holder.SnapshotHolder;
import com.lorvelix.chat.ui.adapter.holder.StoryMessageViewHolder;
import com.lorvelix.chat.ui.adapter.holder.SystemMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.SystemMessageViewHolder;
import com.lorvelix.chat.ui.adapter.holder.TimeTipViewHolder;
import com.lorvelix.chat.ui.adapter.holder.TxtMessageViewHolder;
import com.lorvelix.chat.ui.adapter.holder.UrlMessageViewHolder;
import com.lorvelix.chat.ui.adapter.holder.view.BuddyOperMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.CardMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.LoadingMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.MultiAudioMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.MultiImageMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.OneGifMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.OneVideoMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SendFailedMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SenderNicknameMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SnapshotMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.StoryMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SystemMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.TimeTipMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.TxtWithEmojiMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.UrlMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.dao.QdGroupMsgDAO;
import com.lorvelix.entity.SendFailedMsg;
import com.lorvelix.entity.SenderNicknameMsg;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.group.GroupEngine;
import com.lorvelix.mail.MailFormatter;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends BaseChatAdapter {

    private static final String TAG = GroupChatAdapter.class.getSimpleName();
    /**
     * Only appendMessage synchronizes on this monitor; the other methods read and change
     * mAdapterData without taking it.
     */
    private final Object lock = new Object();
    private long chatId;
    private String chatName;

    /**
     * chatName falls back to a fixed default label when groupName is null or empty, since
     * TextUtils.isEmpty covers both cases.
     */
    public GroupChatAdapter(Context mContext, String groupName, long groupId) {
        super(mContext);
        this.chatId = groupId;
        this.chatName = groupName;
        if (TextUtils.isEmpty(chatName)){
            chatName = "群聊";
        }
    }

    @Override
    protected List<Class<? extends MessageBinder>> getHolderClasses() {
        List<Class<? extends MessageBinder>> viewHolderClasses = new ArrayList<>();
        viewHolderClasses.add(TimeTipViewHolder.class);
        viewHolderClasses.add(LoadingMessageHolder.class);
        viewHolderClasses.add(SendFailedHolder.class);
        viewHolderClasses.add(SenderNicknameHolder.class);
        viewHolderClasses.add(TxtMessageViewHolder.class);
        viewHolderClasses.add(CardMessageHolder.class);
        viewHolderClasses.add(UrlMessageViewHolder.class);
        viewHolderClasses.add(SystemMessageViewHolder.class);
        viewHolderClasses.add(SnapshotHolder.class);
        viewHolderClasses.add(StoryMessageViewHolder.class);
        viewHolderClasses.add(BuddyOperMessageHolder.class);
        viewHolderClasses.add(GifMessageHolder.class);
        viewHolderClasses.add(OneVideoMessageHolder.class);
        viewHolderClasses.add(MultiImageMessageHolder.class);
        viewHolderClasses.add(MultiAudioMessageHolder.class);
        viewHolderClasses.add(SystemMessageHolder.class);
        return viewHolderClasses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMessageHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new TimeTipViewHolder(parent.getContext(), new TimeTipMessageView(parent.getContext()));
                break;
            case 1:
                holder = new LoadingMessageHolder(new LoadingMessageView(parent.getContext()));
                break;
            case 2:
                holder = new SendFailedHolder(new SendFailedMessageView(parent.getContext()));
                break;
            case 3:
                holder = new SenderNicknameHolder(parent.getContext(), new SenderNicknameMessageView(parent.getContext()));
                break;
            case 4:
                holder = new TxtMessageViewHolder(parent.getContext(), new TxtWithEmojiMessageView(parent.getContext()));
                break;
            case 5:
                holder = new SystemMessageViewHolder(parent.getContext(), new SystemMessageView(parent.getContext()));
                break;
            case 6:
                holder = new BuddyOperMessageHolder(parent.getContext(), new BuddyOperMessageView(parent.getContext()));
                break;
            case 7:
                holder = new CardMessageHolder(parent.getContext(), new CardMessageView(parent.getContext()));
                break;
            case 8:
                holder = new StoryMessageViewHolder(parent.getContext(), new StoryMessageView(parent.getContext()));
                break;
            case 9:
                holder = new UrlMessageViewHolder(parent.getContext(), new UrlMessageView(parent.getContext()));
                break;
            case 10:
            // Codes 10 and 17 share the snapshot holder.
            case 17:
                holder = new SnapshotHolder(parent.getContext(), new SnapshotMessageView(parent.getContext()));
                break;
            case 11:
                holder = new OneVideoMessageHolder(new OneVideoMessageView(parent.getContext()));
                break;
            case 12:
                holder = new GifMessageHolder(parent.getContext(), new OneGifMessageView(parent.getContext()));
                break;
            case 13:
                holder = new MultiImageMessageHolder(new MultiImageMessageView(parent.getContext()));
                break;
            case 14:
                holder = new MultiAudioMessageHolder(parent.getContext(), new MultiAudioMessageView(parent.getContext()));
                break;
            // Code 16 puts SystemMessageHolder on the same SystemMessageView that code 5 pairs
            // with SystemMessageViewHolder.
            case 16:
                holder = new SystemMessageHolder(parent.getContext(), new SystemMessageView(parent.getContext()));
                break;
            // Code 15 and any unlisted code fall back to a plain text holder, so holder is never
            // returned null.
            default:
                holder = new TxtMessageViewHolder(parent.getContext(), new TxtWithEmojiMessageView(parent.getContext()));
                break;
        }
        return holder;
    }

    public void onGroupInfoChanged(GroupInfo groupInfo) {

    }

    /**
     * Full rebind, used by replaceAndRefresh and by callers after the mutators that send no
     * notify.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Puts an older page of rows in front of the current ones. A loading row (type 1) at the head
     * of either list is dropped first, so only one page's content joins, and the caller's list is
     * itself changed by this. Example: current [L, A, B] and groups [L, X, Y] give [X, Y, A, B]. A
     * null list is ignored, an empty one only drops the current head loader, and no notify is
     * sent.
     */
    public void prependMessages(List<MessageGroup> groups){
        if(groups != null){
            if(!mAdapterData.isEmpty() && mAdapterData.get(0).getGroupType() == 1){//去掉大列表头部的加载组
                mAdapterData.remove(0);
            }

            if(!groups.isEmpty() && groups.get(0).getGroupType() == 1){//去掉小列表头部的加载组
                groups.remove(0);
            }

            // Inserting from the last element down at index 0 keeps the incoming order.
            for(int i = groups.size() - 1; i >= 0; i--){
                mAdapterData.add(0, groups.get(i));
            }
        }
    }

    /**
     * Drops the head row only when it is a loading row (type 1); no notify is sent.
     */
    public void removeHeadLoading(){
        if(!mAdapterData.isEmpty() && mAdapterData.get(0).getGroupType() == 1){//去掉大列表头部的加载组
            mAdapterData.remove(0);
        }
    }

    /**
     * Empties the rows without notifying RecyclerView.
     */
    public void clearData() {
        LogUtils.log(TAG, "clearAdapterData");
        mAdapterData.clear();
    }

    /**
     * Null or empty input leaves the current rows as they are, so this cannot be used to clear the
     * list; no notify is sent.
     */
    public void replaceMessages(List<MessageGroup> groups){
        if(groups != null && !groups.isEmpty()){
            mAdapterData.clear();
            mAdapterData.addAll(groups);
        }
    }

    /**
     * Removes the row at itemPosition together with the run of message rows right after it, then
     * sends those following messages again as new ones. The run ends at the first row of type 0,
     * 1, 2 or 3 (time tip, loading, send-failed, nickname) or at the end of the list. Example:
     * rows [T, N, F, M1, M2, T2] with itemPosition 2 collect M1 and M2, stop at T2 (index 5), and
     * remove indices 4, 3 and 2.
     */
    public void removeItemsFrom(int itemPosition){
        if(itemPosition < mAdapterData.size()){
            int endPosition = 0;
            List<MessageGroup> resendMsgs = new ArrayList<>();
            for (int i = itemPosition + 1; i < mAdapterData.size(); i++) {
                MessageGroup group = mAdapterData.get(i);
                LogUtils.log("WLTest", "cur item:" + i);
                if (group.getGroupType() == 0 || group.getGroupType() == 3
                        || group.getGroupType() == 2 || group.getGroupType() == 1) {
                    endPosition = i;
                    LogUtils.log("WLTest", "end item:" + i);
                    break;
                } else {
                    LogUtils.log("WLTest", "add item:" + i);
                    resendMsgs.add(group);
                    // Reaching the last row without meeting a header sets the end to size, so the
                    // run up to the end of the list is removed.
                    if (endPosition == 0 && i == mAdapterData.size() - 1) {
                        endPosition = mAdapterData.size();
                    }
                }
            }
            LogUtils.log("WLTest", "remove start:" + itemPosition + "  end:" + endPosition);
            // Removing from high to low keeps the lower indices valid while the list shrinks.
            for (int i = endPosition - 1; i >= itemPosition; i--) {
                LogUtils.log("WLTest", "remove i:" + i);
                mAdapterData.remove(i);
            }
            //重新发送后面的消息
            for (int i = 0; i < resendMsgs.size(); i++) {
                // Each collected QdGroupMsg is deleted from the database by rowid, rebuilt by
                // GroupEngine from its type, content, reserve and gid, then saved with a preview
                // and delivered. Items of other types in these rows are skipped.
                MessageGroup resendGroup = resendMsgs.get(i);
                for (int j = 0; j < resendGroup.getItems().size(); j++) {
                    IItemData data = resendGroup.getItems().get(j);
                    if (data instanceof QdGroupMsg) {
                        QdGroupMsg curMsg = (QdGroupMsg) data;
                        //进行重发
                        QdGroupMsgDAO.deleteMsgByRid(curMsg.rowid);
                        QdGroupMsg newMsg = GroupEngine.getInstance().createMsg(curMsg.msgtype, curMsg.content, curMsg.reserve, curMsg.gid);
                        if (newMsg != null) {
                            GroupEngine.getInstance().saveMsg(newMsg, null, MailFormatter.buildPreview(newMsg));
                            GroupEngine.getInstance().deliver(newMsg);
                            // appendMessage places each resent message at the bottom with fresh
                            // header rows, so the resent messages end up after all remaining rows.
                            appendMessage(newMsg);
                        }
                    }
                }
            }
            // One full refresh covers both the removals and the appends.
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one message at the bottom under the lock and chooses which header row, if any, goes
     * before it by comparing it with the last item of the last row. The choice turns on stat 2
     * (send failed) and on direct (0 own, 1 others), as the inline notes say. When that last item
     * is not a QdGroupMsg, for example a loading or time-tip row, only the message row itself is
     * added.
     */
    public void appendMessage(QdGroupMsg afterMsg) {
        synchronized (lock) {
            MessageGroup preItem = null;
            int lastIndex = mAdapterData.size() - 1;
            if (lastIndex >= 0) {
                preItem = mAdapterData.get(lastIndex);
            }
            if (preItem != null) {//前面有数据
                List<MessageGroup> tmp = new ArrayList<>();
                List<IItemData> items = preItem.getItems();
                if (items != null) {
                    if (!items.isEmpty()) {
                        IItemData data = items.get(items.size() - 1);//上条聊天数据
                        if (data != null && data instanceof QdGroupMsg) {
                            QdGroupMsg preMsg = (QdGroupMsg) data;
                            //是否需要添加时间提示
                            TimeTipMsg timeTipMsg = MessageItemFactory.createTimeTip(afterMsg.msgtype, preMsg._time, afterMsg._time, false);
                            if (timeTipMsg != null) {
                                //添加时间提示
                                tmp.add(MessageItemFactory.wrapItem(timeTipMsg, 0));
                                LogUtils.log(TAG, "stat:" + afterMsg.stat + ";direct:" + afterMsg.direct);
                                if (afterMsg.stat == 2 && afterMsg.direct == 0) {
                                    //自己的消息需要添加发送失败组
                                    SendFailedMsg msg = new SendFailedMsg();
                                    tmp.add(MessageItemFactory.wrapItem(msg, 2));
                                } else {
                                    //  收到的消息需要添加发送者昵称组
                                    SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                    senderNicknameMsg.direct = afterMsg.direct;
                                    senderNicknameMsg.afterMsg = afterMsg;
                                    tmp.add(MessageItemFactory.wrapItem(senderNicknameMsg, 3));
                                }
                            } else {
                                //上一个是自己的
                                if (preMsg.direct == 0) {
                                    //上一个是否为发送失败状态
                                    if (preMsg.stat == 2) {
                                        // After an own failed message, a message that has not
                                        // failed gets a nickname row. A second failed one gets no
                                        // header and follows directly.
                                        if (afterMsg.stat != 2) {
                                            //发送成功，添加NICK组
                                            SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                            senderNicknameMsg.direct = afterMsg.direct;
                                            senderNicknameMsg.afterMsg = afterMsg;
                                            tmp.add(MessageItemFactory.wrapItem(senderNicknameMsg, 3));
                                        }
                                    } else {
                                        // After an own message that has not failed, an own failed
                                        // message gets a send-failed row.
                                        if(afterMsg.stat == 2 && afterMsg.direct == 0){
                                            //自己的消息需要添加发送失败组
                                            SendFailedMsg msg = new SendFailedMsg();
                                            tmp.add(MessageItemFactory.wrapItem(msg, 2));
                                        } else {
                                            // Own followed by own, with no change of direction,
                                            // adds nothing, so consecutive own messages share one
                                            // header.
                                            if (preMsg.direct != afterMsg.direct) {
                                                //消息方向变了
                                                SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                                senderNicknameMsg.direct = afterMsg.direct;
                                                senderNicknameMsg.afterMsg = afterMsg;
                                                tmp.add(MessageItemFactory.wrapItem(senderNicknameMsg, 3));
                                            }
                                        }
                                    }
                                } else {
                                    // The previous message came from others; a change of direction
                                    // gets the same failed-or-nickname choice as after a time tip.
                                    if (preMsg.direct != afterMsg.direct) {
                                        //消息方向变了
                                        if(afterMsg.stat == 2 && afterMsg.direct == 0){
                                            //自己的消息需要添加发送失败组
                                            SendFailedMsg msg = new SendFailedMsg();
                                            tmp.add(MessageItemFactory.wrapItem(msg, 2));
                                        } else {
                                            SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                            senderNicknameMsg.direct = afterMsg.direct;
                                            senderNicknameMsg.afterMsg = afterMsg;
                                            tmp.add(MessageItemFactory.wrapItem(senderNicknameMsg, 3));
                                        }
                                    } else {
                                        // Same direction and both from others: a nickname row is
                                        // added only when the sender jid differs, so two messages
                                        // in a row from one jid share a single nickname row.
                                        if (preMsg.direct == 1) {
                                            //上一个是别人的
                                            if (!preMsg.jid.equals(afterMsg.jid)) {
                                                //别人的情况,不是同一个人,需要添加昵称组
                                                SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                                // preMsg.direct equals afterMsg.direct on this path,
                                                // so either value gives the same direction.
                                                senderNicknameMsg.direct = preMsg.direct;
                                                senderNicknameMsg.afterMsg = afterMsg;
                                                tmp.add(MessageItemFactory.wrapItem(senderNicknameMsg, 3));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //把当前的数据加到最后
                    tmp.add(MessageItemFactory.wrapItem(afterMsg, MessageItemFactory.toItemType(afterMsg.getDataType())));
                }

                // Header and message rows join the end together.
                mAdapterData.addAll(tmp);
                LogUtils.log(TAG, "mAdapterData size:" + mAdapterData.size());

                // Works on the final two rows after the add. When tmp held only the message row,
                // these are the old last row and the new one; when headers were added, they are
                // the last header and the message. The builder's output replaces both.
                if (mAdapterData.size() >= 2) {//把最后两组再次合并
                    List<MessageGroup> tmpTwo = new ArrayList<>();
                    tmpTwo.add(mAdapterData.get(mAdapterData.size() - 2));
                    tmpTwo.add(mAdapterData.get(mAdapterData.size() - 1));
                    List<MessageGroup> lastGroup = ChatMessageListBuilder.groupComplexMsgsByGroup(tmpTwo);
                    LogUtils.log(TAG, "final size >>>" + (lastGroup != null ? lastGroup.size() : 0));

                    // removeAll drops the two rows by equality and the builder's rows are
                    // appended. Clearing the two temporary lists afterwards leaves the references
                    // already added to mAdapterData in place.
                    mAdapterData.removeAll(tmpTwo);
                    mAdapterData.addAll(lastGroup);

                    lastGroup.clear();
                    tmpTwo.clear();
                }

            } else {
                LogUtils.log(TAG, "preItem is null");
                // Empty list: header rows are added only if isTimeTipEligible accepts the message
                // type, otherwise the message row stands alone. The tip takes the message's own
                // time.
                if (MessageItemFactory.isTimeTipEligible(afterMsg.msgtype)) {
                    //前面没有数据,需要添加时间提示
                    TimeTipMsg timeTipMsg = new TimeTipMsg();
                    timeTipMsg.time = afterMsg._time;
                    mAdapterData.add(MessageItemFactory.wrapItem(timeTipMsg, 0));
                    LogUtils.log(TAG, "stat:" + afterMsg.stat + ";direct:" + afterMsg.direct);
                    if (afterMsg.stat == 2 && afterMsg.direct == 0) {
                        //自己的消息需要添加发送失败组
                        SendFailedMsg msg = new SendFailedMsg();
                        mAdapterData.add(MessageItemFactory.wrapItem(msg, 2));
                    } else {
                        //  收到的消息需要添加发送者昵称组
                        SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                        senderNicknameMsg.direct = afterMsg.direct;
                        senderNicknameMsg.afterMsg = afterMsg;
                        mAdapterData.add(MessageItemFactory.wrapItem(senderNicknameMsg, 3));
                    }
                }

                //把当前的数据加到最后
                mAdapterData.add(MessageItemFactory.wrapItem(afterMsg, MessageItemFactory.toItemType(afterMsg.getDataType())));
            }
        }
    }

    @Override
    public int findItemPosition(long rowId, String uuid) {
        if(rowId != -1 || !TextUtils.isEmpty(uuid)) {
            boolean byRowId = rowId != -1;
            int pos = -1;
            if(mAdapterData != null){
                for(int i = 0; i < mAdapterData.size(); i++){
                    MessageGroup msg = mAdapterData.get(i);
                    List<IItemData> items = msg.getItems();
                    if(items != null){
                        for(int j = 0; j < items.size(); j++){
                            if(items.get(j) instanceof QdBaseMsg){
                                QdBaseMsg groupMsg = (QdBaseMsg) items.get(j);
                                if(byRowId){
                                    if(groupMsg.rowid == rowId){
                                        pos = i;
                                        break;
                                    }
                                } else {
                                    if(uuid.equals(groupMsg.msg_uuid)){
                                        pos = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The inner break only leaves the item loop; this one stops the row scan at
                    // the first hit.
                    if(pos >= 0){
                        break;
                    }
                }
            }
            return pos;
        }
        return -1;
    }

    /**
     * Sets stat on the first QdGroupMsg with this rowid and redraws only its row; later rows are
     * not searched.
     */
    public void setStatById(long rowId, int stat){
        for(int i=0; i<mAdapterData.size(); i++){
            List<IItemData> items = mAdapterData.get(i).getItems();
            boolean findIt = false;
            for(int j=0; j<items.size(); j++){
                if(items.get(j) instanceof QdGroupMsg){
                    QdGroupMsg groupMsg = (QdGroupMsg) items.get(j);
                    if(groupMsg.rowid == rowId){
                        groupMsg.stat = stat;
                        findIt = true;
                        break;
                    }
                }
            }
            if(findIt){
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Runs the same search and update as setStatById but without a redraw. The return value tells
     * whether the rowid was present, so the caller can decide how to refresh.
     */
    public boolean trySetStatById(long rowId, int stat){
        boolean findIt = false;
        for(int i=0; i<mAdapterData.size(); i++){
            List<IItemData> items = mAdapterData.get(i).getItems();
            for(int j=0; j<items.size(); j++){
                if(items.get(j) instanceof QdGroupMsg){
                    QdGroupMsg groupMsg = (QdGroupMsg) items.get(j);
                    if(groupMsg.rowid == rowId){
                        groupMsg.stat = stat;
                        findIt = true;
                        break;
                    }
                }
            }
            if(findIt){
                break;
            }
        }
        return findIt;
    }

    /**
     * Same guard as replaceMessages, followed by a full refresh.
     */
    public void replaceAndRefresh(List<MessageGroup> messageItems) {
        if(messageItems != null && !messageItems.isEmpty()){
            mAdapterData.clear();
            mAdapterData.addAll(messageItems);
            refresh();
        }
    }

    /**
     * True as soon as any row holds a QdGroupMsg with this rowid.
     */
    public boolean containsRowId(long rowId) {
        boolean ret = false;
        for (int i = 0; i < mAdapterData.size(); i++) {
            List<IItemData> items = mAdapterData.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) instanceof QdGroupMsg && ((QdGroupMsg) items.get(j)).rowid == rowId) {
                    ret = true;
                    break;
                }
            }
            if (ret) {
                break;
            }
        }
        return ret;
    }

    //刷新所有可见的SnapshotHolder
    public void refreshSnapHolders(RecyclerView listView) {
        // Only children currently attached to the RecyclerView are visited; rows off screen are
        // not touched here.
        for(int i=0; i < listView.getChildCount(); i++){
            View childView = listView.getChildAt(i);
            if(childView != null){
                RecyclerView.ViewHolder holder = listView.getChildViewHolder(childView);
                if(holder != null && holder instanceof SnapshotHolder){
                    SnapshotHolder snapshotHolder = (SnapshotHolder) holder;
                    snapshotHolder.refreshMessageView();
                }
            }
        }
    }


    /**
     * Records a snapshot entry for the message with this rowid by appending "jid,snapState;" to
     * msg_snap_users and setting is_shot to 1. Example: "u1,0;" plus jid u2 and state 1 becomes
     * "u1,0;u2,1;". A repeated jid is appended again, not replaced. Only a visible SnapshotHolder
     * is refreshed; no notify is sent.
     */
    public void addSnapUser(RecyclerView listView, long rowId, String jid, Integer snapState) {
        if(rowId != -1){
            int pos = findItemPosition(rowId, null);
            if(pos >= 0){
                List<IItemData> items = mAdapterData.get(pos).getItems();
                for(int i = 0; i < items.size(); i++){
                    if (items.get(i) instanceof QdGroupMsg) {
                        QdGroupMsg curMsg = (QdGroupMsg) items.get(i);
                        if (curMsg.rowid == rowId) {
                            StringBuilder sb = new StringBuilder();
                            if (!TextUtils.isEmpty(curMsg.msg_snap_users)) {
                                sb.append(curMsg.msg_snap_users);
                            }
                            sb.append(jid).append(",").append(snapState).append(";");
                            curMsg.msg_snap_users = sb.toString();
                            curMsg.is_shot = 1;

                            // Turns the adapter position into a child index, which needs a
                            // LinearLayoutManager because the cast throws otherwise. Example: pos
                            // 12 with first visible 10 gives child 2. A row above the screen gives
                            // a negative index and is skipped; one below the screen gives a null
                            // child.
                            int firstVisibleItem = ((LinearLayoutManager)listView.getLayoutManager()).findFirstVisibleItemPosition();
                            int viewIndex = pos - firstVisibleItem;
                            if (viewIndex >= 0) {
                                View childView = listView.getChildAt(viewIndex);
                                if (childView != null) {
                                    RecyclerView.ViewHolder holder = listView.getChildViewHolder(childView);
                                    if(holder != null && holder instanceof SnapshotHolder){
                                        SnapshotHolder snapshotHolder = (SnapshotHolder) holder;
                                        snapshotHolder.refreshMessageView();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends "jid,msgStat;" to msg_readed_users of the matching message, sets its stat to 4 and
     * redraws the row at pos. The row is found by the rowid search in findItemPosition.
     */
    public void addReadUser(RecyclerView listView, long rowId, String jid, Integer msgStat) {
        if(rowId != -1){
            int pos = findItemPosition(rowId, null);
            if(pos >= 0){
                List<IItemData> items = mAdapterData.get(pos).getItems();
                for(int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof QdGroupMsg) {
                        QdGroupMsg curMsg = (QdGroupMsg) items.get(i);
                        if (curMsg.rowid == rowId) {
                            StringBuilder sb = new StringBuilder();
                            if (!TextUtils.isEmpty(curMsg.msg_readed_users)) {
                                sb.append(curMsg.msg_readed_users);
                            }
                            sb.append(jid).append(",").append(msgStat).append(";");
                            curMsg.msg_readed_users = sb.toString();
                            curMsg.stat = 4;
                            notifyItemChanged(pos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the rowid updaters, this goes through every row and every item. It sets stat from the
     * notification on each message whose msg_uuid matches, then redraws each row that had a match.
     */
    public void updateSnapState(SnapDownNotify snapDownNotify) {
        for(int i=0; i<mAdapterData.size(); i++){
            List<IItemData> items = mAdapterData.get(i).getItems();
            boolean needFresh = false;
            for(int j=0; j<items.size(); j++){
                if (items.get(j) instanceof QdGroupMsg) {
                    QdGroupMsg curMsg = (QdGroupMsg) items.get(j);
                    if(snapDownNotify.uuid.equals(curMsg.msg_uuid)){
                        curMsg.stat = snapDownNotify.state;
                        needFresh = true;
                    }
                }
            }
            if(needFresh){
                notifyItemChanged(i);
            }
        }
    }
}
