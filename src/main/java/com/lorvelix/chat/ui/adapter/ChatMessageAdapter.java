/*
 * Backs the chat list with MessageGroup rows kept in the inherited data list, builds a holder for
 * each view type, and edits those rows in place. History enters through prependMessages, whole
 * pages through replaceData or resetData, and each new message through appendMessage.
 * appendMessage adds time-tip, send-failed or nickname rows before the message and then merges the
 * last two rows. Lookups and state updates scan every row's items for a message with a given rowid
 * or uuid and change fields such as stat or the read and snap user strings. prependMessages,
 * removeLoadingItem, clearData, replaceData, appendMessage and updateStatIfFound do not notify, so
 * callers must refresh the view afterwards.
 */
package com.lorvelix.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.chat.message.MessageGrouper;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.chat.ui.adapter.holder.BaseMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.BuddyAddedMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.BuddyOperMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.CardMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.GifMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.LoadingMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.MessageBinder;
import com.lorvelix.chat.ui.adapter.holder.MultiAudioMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.MultiImageMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.OneVideoMessageHolder;
import com.lorvelix.chat.ui.adapter.holder.OnlineStateHolder;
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
import com.lorvelix.chat.ui.adapter.holder.view.OnlineMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SendFailedMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SenderNicknameMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SnapshotMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.StoryMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.SystemMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.TimeTipMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.TxtWithEmojiMessageView;
import com.lorvelix.chat.ui.adapter.holder.view.UrlMessageView;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.dao.QdOneMsgDAO;
import com.lorvelix.entity.SendFailedMsg;
import com.lorvelix.entity.SenderNicknameMsg;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseChatAdapter {

    private static final String TAG = ChatMessageAdapter.class.getSimpleName();

    /**
     * Written into msg_readed_users by markMessageReaded as the reader id; only the constructor
     * sets it.
     */
    private String currentUserId;

    /**
     * Only appendMessage holds this monitor, so concurrent appends keep their order. The other
     * methods here edit data without taking it.
     */
    private final Object lock = new Object();
    public boolean needsRefresh = false;

    public ChatMessageAdapter(Context context, String currentUserId) {
        super(context);
        this.currentUserId = currentUserId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Lists the 18 holder classes that onCreateViewHolder can build, each once. The order does not
     * follow the view-type numbers: index 5 here is CardMessageHolder, while type 5 builds
     * SystemMessageViewHolder. Nothing here derives one from the other, so a new holder needs both
     * an entry here and a case in the switch.
     */
    @Override
    protected List<Class<? extends MessageBinder>> getHolderClasses() {
        List<Class<? extends MessageBinder>> list = new ArrayList<>();
        list.add(TimeTipViewHolder.class);
        list.add(LoadingMessageHolder.class);
        list.add(SendFailedHolder.class);
        list.add(SenderNicknameHolder.class);
        list.add(TxtMessageViewHolder.class);
        list.add(CardMessageHolder.class);
        list.add(UrlMessageViewHolder.class);
        list.add(SystemMessageViewHolder.class);
        list.add(SnapshotHolder.class);
        list.add(StoryMessageViewHolder.class);
        list.add(BuddyOperMessageHolder.class);
        list.add(GifMessageHolder.class);
        list.add(OneVideoMessageHolder.class);
        list.add(MultiImageMessageHolder.class);
        list.add(MultiAudioMessageHolder.class);
        list.add(BuddyAddedMessageHolder.class);
        list.add(SystemMessageHolder.class);
        list.add(OnlineStateHolder.class);//online
        return list;
    }

    /**
     * Picks the holder and view by viewType alone, creating a new view from the parent's context
     * on every call. Types 0, 2 and 3 match the numbers appendMessage passes to wrapItem for
     * time-tip, send-failed and nickname rows. Type 1 matches the row prependMessages treats as
     * loading.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.log("Single", "viewType >>> " + viewType);

        BaseMessageHolder holder = null;

        switch (viewType) {
            // 时间提示
            case 0:
                holder = new TimeTipViewHolder(parent.getContext(), new TimeTipMessageView(parent.getContext()));
                break;

            // loading
            case 1:
                holder = new LoadingMessageHolder(new LoadingMessageView(parent.getContext()));
                break;

            // 消息状态
            case 2:
                holder = new SendFailedHolder(new SendFailedMessageView(parent.getContext()));
                break;

            // 消息昵称
            case 3:
                holder = new SenderNicknameHolder(parent.getContext(), new SenderNicknameMessageView(parent.getContext()));
                break;

            // 文字消息
            case 4:
                holder = new TxtMessageViewHolder(parent.getContext(), new TxtWithEmojiMessageView(parent.getContext()));
                break;

            // 系统消息
            case 5:
                holder = new SystemMessageViewHolder(parent.getContext(), new SystemMessageView(parent.getContext()));
                break;

            // 名片
            case 7:
                holder = new CardMessageHolder(parent.getContext(), new CardMessageView(parent.getContext()));
                break;

            // 好友建立
            case 6:
                holder = new BuddyOperMessageHolder(parent.getContext(), new BuddyOperMessageView(parent.getContext()));
                break;

            // 故事
            case 8:
                holder = new StoryMessageViewHolder(parent.getContext(), new StoryMessageView(parent.getContext()));
                break;

            // url
            case 9:
                holder = new UrlMessageViewHolder(parent.getContext(), new UrlMessageView(parent.getContext()));
                break;

            // 阅后即焚
            case 10:
            // Types 10 and 17 build the same holder and view class.
            case 17:
                holder = new SnapshotHolder(parent.getContext(), new SnapshotMessageView(parent.getContext()));
                break;

            // 视频
            case 11:
                holder = new OneVideoMessageHolder(new OneVideoMessageView(parent.getContext()));
                break;

            // 单个gif
            case 12:
                holder = new GifMessageHolder(parent.getContext(), new OneGifMessageView(parent.getContext()));
                break;

            // 多图
            case 13:
                holder = new MultiImageMessageHolder(new MultiImageMessageView(parent.getContext()));
                break;

            // 多个音频
            case 14:
                holder = new MultiAudioMessageHolder(parent.getContext(), new MultiAudioMessageView(parent.getContext()));
                break;

            // 新增好友
            case 15:
                // Uses the same view class as type 6 with a different holder; types 5 and 16 pair
                // SystemMessageView with two holders in the same way.
                holder = new BuddyAddedMessageHolder(parent.getContext(), new BuddyOperMessageView(parent.getContext()));
                break;

            // 系统新消息
            case 16:
                holder = new SystemMessageHolder(parent.getContext(), new SystemMessageView(parent.getContext()));
                break;
            // Type 18 builds the online-state row, the same type appendMessage removes from the
            // end of data before adding a message.
            case 18:
                holder = new OnlineStateHolder(parent.getContext(), new OnlineMessageView(parent.getContext()));
                break;
            // Any other type gets a text holder, so this switch never leaves holder null.
            default:
                holder = new TxtMessageViewHolder(parent.getContext(), new TxtWithEmojiMessageView(parent.getContext()));
                break;
        }

        return holder;
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Adds older rows above the current ones. A type-1 row at the top of data is dropped. So is
     * one at the head of messages, which also removes it from the caller's list. A null list
     * returns with data untouched, while an empty list still drops the top loading row.
     */
    public void prependMessages(List<MessageGroup> messages) {
        if (messages == null) {
            return;
        }
        if (!data.isEmpty() && data.get(0).getGroupType() == 1) { // LoadMore
            data.remove(0);
        }
        if (!messages.isEmpty() && messages.get(0).getGroupType() == 1) {
            messages.remove(0);
        }
        // Inserting from last to first at index 0 keeps messages in their own order above the old
        // rows: data [A, B] with [X, Y] becomes [Y, A, B], then [X, Y, A, B].
        for (int i = messages.size() - 1; i >= 0; i--) {
            data.add(0, messages.get(i));
        }
    }

    public void removeLoadingItem() {
        // Only index 0 is checked, the same place prependMessages looks for the loading row.
        if (!data.isEmpty() && data.get(0).getGroupType() == 1) {
            data.remove(0);
        }
    }

    /**
     * 清空适配器数据
     */
    public void clearData() {
        LogUtils.log(TAG, "clearAdapterData");
        data.clear();
    }

    /**
     * 在清空已有数据的基础上，重新替换数据
     *
     * @param messages 消息列表
     */
    public void replaceData(List<MessageGroup> messages) {
        // A null or empty list leaves the current rows in place instead of clearing them; unlike
        // resetData, no refresh follows.
        if (messages != null && !messages.isEmpty()) {
            data.clear();
            data.addAll(messages);
        }
    }

    /**
     * 追加一条消息
     *
     * @param msg 消息
     */
    public void appendMessage(QdOneMsg msg) {
        // 顺序不能乱 线程锁
        synchronized (lock) {
            // A trailing type-18 row is removed first, together with a type-3 row directly before
            // it, so the new message lands where those rows were. lastIndex is then recomputed
            // from the shortened list.
            int lastIndex = data.size() - 1;
            MessageGroup preItem = null;
            if (lastIndex >= 0) {
                preItem = this.data.get(lastIndex);
                if (preItem != null && preItem.getGroupType() == 18) {
                    if ((lastIndex - 1) >= 0) {
                        MessageGroup msgGroup = this.data.get(lastIndex - 1);
                        if (msgGroup != null && msgGroup.getGroupType() == 3) {
                            this.data.remove(msgGroup);
                        }
                    }
                    this.data.remove(preItem);
                }
                lastIndex = this.data.size() - 1;
            }
            // 获取最后一条信息(上一条)，保证合并
            if (lastIndex >= 0) {
                preItem = this.data.get(lastIndex);
            } else {
                preItem = null;
            }
            if (preItem != null) {
                List<MessageGroup> newMessages = new ArrayList<>();
                List<IItemData> itemDataList = preItem.getItems();

                // If the previous row's item list is null, newMessages stays empty and msg itself
                // is never added. The merge below still runs on the existing last two rows.
                if (itemDataList != null) {
                    // 判断是否需要时间item
                    if (!itemDataList.isEmpty()) {
                        IItemData lastOne = itemDataList.get(itemDataList.size() - 1);
                        // Separators are chosen only when the previous row ends in a QdOneMsg.
                        // Otherwise msg is added with no time-tip, failed or nickname row before
                        // it.
                        if (lastOne != null && (lastOne instanceof QdOneMsg)) {
                            QdOneMsg oneMsg = (QdOneMsg) lastOne;
                            // A non-null tip from MessageGrouper, built from both timestamps,
                            // starts a new block: the tip row, then a send-failed row when msg has
                            // stat 2 and direct 0, otherwise a nickname row carrying msg.direct.
                            TimeTipMsg timeTipMsg = MessageGrouper.createTimeTip(msg.msgtype, oneMsg._time, msg._time, false);
                            if (timeTipMsg != null) {
                                newMessages.add(MessageGrouper.wrapItem(timeTipMsg, 0));
                                LogUtils.log(TAG, "stat:" + msg.stat + ";direct:" + msg.direct);
                                if (msg.stat == 2 && msg.direct == 0) {
                                    newMessages.add(MessageGrouper.wrapItem(new SendFailedMsg(), 2));
                                } else {
                                    SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                    senderNicknameMsg.direct = msg.direct;
                                    newMessages.add(MessageGrouper.wrapItem(senderNicknameMsg, 3));
                                }
                            } else {
                                // Without a tip, the extra row depends on the previous message.
                                // After a message with direct 0 and stat 2, a nickname row is
                                // added only if msg's stat is not 2, so a following stat-2 message
                                // of either direction gets no separator.
                                if (oneMsg.direct == 0) {
                                    if (oneMsg.stat == 2) {
                                        if (msg.stat != 2) {
                                            SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                            senderNicknameMsg.direct = msg.direct;
                                            newMessages.add(MessageGrouper.wrapItem(senderNicknameMsg, 3));
                                        }
                                    } else {
                                        // After a direct-0 message with another stat, a failed msg
                                        // (stat 2, direct 0) gets a send-failed row. Any other msg
                                        // gets a nickname row only when the direction changes.
                                        if (msg.stat == 2 && msg.direct == 0) {
                                            newMessages.add(MessageGrouper.wrapItem(new SendFailedMsg(), 2));
                                        } else {
                                            if (oneMsg.direct != msg.direct) {
                                                SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                                senderNicknameMsg.direct = msg.direct;
                                                newMessages.add(MessageGrouper.wrapItem(senderNicknameMsg, 3));
                                            }
                                        }
                                    }
                                } else {
                                    // After a message with non-zero direct, nothing is added while
                                    // the direction stays the same. On a change, a failed direct-0
                                    // msg gets a send-failed row and any other msg a nickname row.
                                    // Example: previous direct 1, msg direct 0 with stat 2 adds a
                                    // send-failed row, then the message row.
                                    if (oneMsg.direct != msg.direct) {
                                        if (msg.stat == 2 && msg.direct == 0) {
                                            newMessages.add(MessageGrouper.wrapItem(new SendFailedMsg(), 2));
                                        } else {
                                            SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                                            senderNicknameMsg.direct = msg.direct;
                                            newMessages.add(MessageGrouper.wrapItem(senderNicknameMsg, 3));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The message row's type comes from its data type through toItemType. It is
                    // added last so any separator precedes it.
                    newMessages.add(MessageGrouper.wrapItem(msg, MessageGrouper.toItemType(msg.getDataType())));
                }
                data.addAll(newMessages);
                LogUtils.log(TAG, "mAdapterData size:" + data.size());
                // 若有可向上合并的 消息，则合并
                if (data.size() >= 2) {
                    // Merging looks only at the last two rows: the new message row and the row
                    // before it. That is the prior last row when no separator was added, otherwise
                    // the newest separator. Both are replaced by the list
                    // mergeGroupedMessagesStrict returns.
                    List<MessageGroup> onMsgList = new ArrayList<>();
                    onMsgList.add(this.data.get(this.data.size() - 2));
                    onMsgList.add(this.data.get(this.data.size() - 1));
                    List<MessageGroup> newMsgList = MessageGrouper.mergeGroupedMessagesStrict(onMsgList);
                    LogUtils.log(TAG, "final size >>>" + (newMsgList == null ? 0 : newMsgList.size()));
                    // removeAll drops every element of data equal to either of the two rows, not
                    // only the trailing pair.
                    this.data.removeAll(onMsgList);
                    this.data.addAll(newMsgList);
                    newMsgList.clear();
                    onMsgList.clear();
                }
            } else { // 没有上一条消息
                LogUtils.log(TAG, "preItem is null");
                // With an empty list, only types accepted by isTimeTipEligible get a time tip
                // built from msg._time, followed by the same failed-or-nickname choice. No merge
                // step runs in this branch.
                if (MessageGrouper.isTimeTipEligible(msg.msgtype)) {
                    TimeTipMsg timeTipMsg = new TimeTipMsg();
                    timeTipMsg.time = msg._time;
                    this.data.add(MessageGrouper.wrapItem(timeTipMsg, 0));
                    LogUtils.log(TAG, "stat:" + msg.stat + ";direct:" + msg.direct);
                    if (msg.stat == 2 && msg.direct == 0) {
                        SendFailedMsg sendFailedMsg = new SendFailedMsg();
                        this.data.add(MessageGrouper.wrapItem(sendFailedMsg, 2));
                    } else {
                        SenderNicknameMsg senderNicknameMsg = new SenderNicknameMsg();
                        senderNicknameMsg.direct = msg.direct;
                        this.data.add(MessageGrouper.wrapItem(senderNicknameMsg, 3));
                    }
                }
                this.data.add(MessageGrouper.wrapItem(msg, MessageGrouper.toItemType(msg.getDataType())));
            }
        }
    }

    public void emptyHook() {
    }

    /**
     * 寻找position
     */
    @Override
    public int findItemPosition(long msgId, String uuid) {
        // Returns the index of the first row holding a matching QdBaseMsg, or -1. A msgId other
        // than -1 matches on rowid and ignores uuid. Only msgId -1 falls back to msg_uuid, and -1
        // with a null or empty uuid returns at once.
        int pos = -1;
        if (msgId == -1 && TextUtils.isEmpty(uuid)) {
            return pos;
        }
        boolean isUsingMsgId = msgId != -1;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                List<IItemData> messages = data.get(i).getItems();
                if (messages != null) {
                    for (int j = 0; j < messages.size(); j++) {
                        if (messages.get(j) instanceof QdBaseMsg) {
                            QdBaseMsg oneMsg = (QdBaseMsg) messages.get(j);
                            if (isUsingMsgId) {
                                if (oneMsg.rowid == msgId) {
                                    pos = i;
                                    break;
                                }
                            } else {
                                if (uuid.equals(oneMsg.msg_uuid)) {
                                    pos = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The inner break only leaves the item loop; this check stops the row loop on a
                // match, so the earliest row wins.
                if (pos >= 0) {
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * 删除从当前点击的position开始的一组消息，并重新发送其中的消息。
     *
     * @param position 位置
     */
    public void deleteMessageGroup(int position) {
        // Removes the row at position and the run of rows after it, up to but not including the
        // next row of type 0, 1, 2 or 3. Each QdOneMsg from that run is then resent as a new
        // message. The row at position is removed, but its own items are not resent. An index at
        // or past the end returns with no change.
        if (position >= data.size()) {
            return;
        }
        int i = position + 1;
        boolean isLastIndex = false;
        List<MessageGroup> overets = new ArrayList<>();
        // Example: rows [tip, failed(1), m(2), m(3), tip(4)] with position 1 collect rows 2 and 3,
        // stop at row 4, and then remove rows 3, 2 and 1.
        for (i = position + 1; i < data.size(); i++) {
            MessageGroup model = data.get(i);
            LogUtils.log("WLTest", "cur item:" + i);
            if (model.getGroupType() == 0
                    || model.getGroupType() == 3
                    || model.getGroupType() == 2
                    || model.getGroupType() == 1
                    ) {
                LogUtils.log("WLTest", "end item:" + i);
                break;
            } else {
                LogUtils.log("WLTest", "add item:" + i);
                overets.add(model);
                // Records that the run reached the final row, which tells the check below that i
                // equal to the size came from collecting rows and not from an empty scan.
                if (!isLastIndex && i == data.size() - 1) {
                    isLastIndex = true;
                }
            }
        }
        // 后面没有任何消息时不删除
        if (!isLastIndex && i >= data.size()) {
            // Reached only when the loop collected nothing because position is the last row.
            // Setting i to 0 makes the removal loop run zero times: with 5 rows and position 4, j
            // starts at -1.
            i = 0;
        }
        LogUtils.log("WLTest", "remove start:" + position + "  end:" + i);
        // Removal runs from the highest index down so the lower indexes stay valid while rows
        // shift.
        for (int j = i - 1; j >= position; j--) {
            LogUtils.log("WLTest", "remove i:" + j);
            data.remove(j);
        }
        // For each collected message, its database row is deleted by rowid. A new message is built
        // from its type, content, reserve and jid, then saved, delivered and appended at the
        // bottom through appendMessage. If createOneMsg returns null, the old message is gone and
        // nothing replaces it.
        for (int ii = 0; ii < overets.size(); ii++) {
            MessageGroup mm = overets.get(ii);
            for (int iii = 0; iii < mm.getItems().size(); iii++) {
                IItemData o = mm.getItems().get(iii);
                if (o instanceof QdOneMsg) {
                    QdOneMsg order = (QdOneMsg) o;
                    QdOneMsgDAO.deleteMsgByRid(order.rowid);
                    QdOneMsg qdOneMsg = MessageManager.getInstance().createOneMsg(order.msgtype, order.content, order.reserve, order.jid);
                    if (qdOneMsg != null) {
                        MessageManager.getInstance().saveMsgAndMailBox(qdOneMsg, qdOneMsg.content);
                        MessageManager.getInstance().deliverMsg(qdOneMsg);
                        appendMessage(qdOneMsg);
                    }
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Appends a "from,resource;" entry to the matching message's msg_snap_users, sets is_shot to 1
     * and refreshes that row, stopping at the first match. A msgId of -1 or no match changes
     * nothing. Example: "a,1;" with from b and resource 2 becomes "a,1;b,2;", and a null resource
     * is written as null.
     */
    public void markSnapped(RecyclerView recyclerView, long msgId, String from, Integer resource) {
        if (msgId == -1) {
            return;
        }
        int pos = findItemPosition(msgId, null);
        if (pos >= 0) {
            List<IItemData> items = data.get(pos).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) items.get(i);
                    if (msg.rowid == msgId) {
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(msg.msg_snap_users)) {
                            sb.append(msg.msg_snap_users);
                        }
                        sb.append(from).append(",").append(resource).append(";");
                        msg.msg_snap_users = sb.toString();
                        msg.is_shot = 1;
                        notifyItemChanged(pos);
                        return;
                    }
                }
            }
        }
    }

    /**
     * For every QdOneMsg with this rowid in the found row, appends "currentUserId,resource;" to
     * msg_readed_users, sets stat to 4 and refreshes the row. Nothing checks for an existing
     * entry, so a repeated call appends the same entry again.
     */
    public void markMessageReaded(RecyclerView list, long rid, Integer resource) {
        if (rid == -1) {
            return;
        }
        LogUtils.log(TAG, "notifySingleStatusChanged rid >>>" + rid);
        int pos = findItemPosition(rid, null);
        LogUtils.log(TAG, "notifySingleStatusChanged pos >>>" + pos);
        if (pos >= 0) {
            List<IItemData> msgs = data.get(pos).getItems();
            LogUtils.log(TAG, "notifySingleStatusChanged msgs size >>>" + msgs.size());

            for (int i = 0; i < msgs.size(); i++) {
                if (msgs.get(i) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) msgs.get(i);
                    LogUtils.log(TAG, "notifySingleStatusChanged i >>>" + i);
                    LogUtils.log(TAG, "notifySingleStatusChanged msg.rowid >>>" + msg.rowid);
                    if (msg.rowid == rid) {
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(msg.msg_readed_users)) {
                            sb.append(msg.msg_readed_users);
                        }
                        sb.append(currentUserId).append(",").append(resource).append(";");
                        msg.msg_readed_users = sb.toString();
                        msg.stat = 4;
                        notifyItemChanged(pos);
                    }
                }
            }
        }
    }

    /**
     * Calls refreshMessageView on each SnapshotHolder among the RecyclerView's current children.
     * Holders not attached at that moment are skipped.
     */
    public void refreshSnapHolders(RecyclerView list) {
        View child;
        for (int i = 0; i < list.getChildCount(); i++) {
            child = list.getChildAt(i);
            if (child != null) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
                if (holder != null && holder instanceof SnapshotHolder) {
                    ((SnapshotHolder) holder).refreshMessageView();
                }
            }
        }
    }

    /**
     * Sets stat 4 on every QdOneMsg whose rowid is at most lastReadId and whose stat is 1,
     * skipping the five listed msgtype values. It refreshes the whole list once if anything
     * changed. Example: lastReadId 50 updates a stat-1 message with rowid 48, leaves rowid 51
     * alone, and leaves rowid 40 if its stat is 2.
     */
    public void markReadedUpTo(long lastReadId) {
        int needUpdate = 0;
        for (int i = 0; i < data.size(); i++) {
            List<IItemData> items = data.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) items.get(j);
                    if (msg.rowid <= lastReadId && msg.stat == 1
                            && msg.msgtype != 1001321
                            && msg.msgtype != 1001322
                            && msg.msgtype != 1001327
                            && msg.msgtype != 10004
                            && msg.msgtype != 10003) {
                        msg.stat = 4;
                        ++needUpdate;
                    }
                }
            }
        }
        if (needUpdate > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 更新快照状态
     */
    public void updateSnapState(SnapDownNotify snapState) {
        // Sets stat to snapState.state on every QdOneMsg whose msg_uuid equals snapState.uuid. It
        // scans all rows and refreshes each row that changed.
        for (int i = 0; i < data.size(); i++) {
            List<IItemData> items = data.get(i).getItems();
            boolean needUpdate = false;
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) items.get(j);
                    if (snapState.uuid.equals(msg.msg_uuid)) {
                        msg.stat = snapState.state;
                        needUpdate = true;
                    }
                }
            }
            if (needUpdate) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Same guard as replaceData, followed by a full refresh. A null or empty list neither clears
     * nor refreshes.
     */
    public void resetData(List<MessageGroup> messages) {
        if (messages != null && !messages.isEmpty()) {
            data.clear();
            data.addAll(messages);
            refreshAdapter();
        }
    }

    // 如果有相同id返回true
    public boolean containsRowId(long rowId) {
        // Checks only QdOneMsg items, while findItemPosition accepts any QdBaseMsg, so a row found
        // there can still give false here.
        boolean isContained = false;
        for (int j = 0; j < data.size(); j++) {
            List<IItemData> items = data.get(j).getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) items.get(i);
                    if (msg.rowid == rowId) {
                        isContained = true;
                        break;
                    }
                }
            }
            if (isContained) break;
        }
        return isContained;
    }

    /**
     * Updates the first QdOneMsg with the given rowid, refreshes only that row and stops; an
     * unknown rowid does nothing.
     */
    public void updateStat(long rowId, int stat) {
        for (int j = 0; j < data.size(); j++) {
            List<IItemData> items = data.get(j).getItems();
            boolean containRowId = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) items.get(i);
                    if (msg.rowid == rowId) {
                        msg.stat = stat;
                        containRowId = true;
                        break;
                    }
                }
            }
            if (containRowId) {
                notifyItemChanged(j);
                break;
            }
        }
    }

    /**
     * Same search as updateStat but with no refresh. It returns whether a message was updated and
     * leaves notifying to the caller.
     */
    public boolean updateStatIfFound(long rowId, int stat) {
        boolean containRowId = false;
        for (int j = 0; j < data.size(); j++) {
            List<IItemData> items = data.get(j).getItems();

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof QdOneMsg) {
                    QdOneMsg msg = (QdOneMsg) items.get(i);
                    if (msg.rowid == rowId) {
                        msg.stat = stat;
                        containRowId = true;
                        break;
                    }
                }
            }
            if (containRowId) {
                return containRowId;
            }
        }
        return containRowId;
    }

    /**
     * 刷新姓名和系统消息的昵称
     *
     * @param recyclerView
     */
    public void refreshTextHolders(RecyclerView recyclerView) {
        // Touches only holders attached to the RecyclerView now: SenderNicknameHolder reloads its
        // nickname and SystemMessageViewHolder its message view.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder != null) {
                    if (holder instanceof SenderNicknameHolder) {
                        ((SenderNicknameHolder) holder).refreshNickname();
                    }
                    if (holder instanceof SystemMessageViewHolder) {
                        ((SystemMessageViewHolder) holder).refreshMessageView();
                    }
                }
            }
        }
    }
}
