/*
 * Turns a chat's message list into adapter rows, then merges rows of certain message types into
 * combined groups. buildMessageItems walks the messages from index 0 upward but inserts every row
 * at index 0. Each separator it adds for the previous message therefore lands between that message
 * and the next one. It returns a List<MessageGroup>, the type both merge methods take. The merge
 * methods scan the groups in order, carrying a GroupPair of the last two keys (group_id, dataType)
 * and an open ComplexMessageGroup that later matching messages are appended to. A non-matching row
 * resets both to null.
 */
package com.lorvelix.chat.message;

import com.lorvelix.chat.support.ComplexMessageGroup;
import com.lorvelix.chat.support.GroupPair;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.entity.SendFailedMsg;
import com.lorvelix.entity.SenderNicknameMsg;
import com.lorvelix.entity.TimeTipMsg;

import java.util.ArrayList;
import java.util.List;

public class MessageGrouper extends MessageItemFactory {

    /**
     * Every row is inserted at index 0, so the output runs in reverse input order. For input m0,
     * m1 the rows are: tip(m1), marker(m1), m1, tip, marker(m0), m0. Unless noLoadMore is set, a
     * loading row goes first.
     */
    public static List<MessageGroup> buildMessageItems(List<QdOneMsg> msgs, boolean noLoadMore) {
        List<MessageGroup> onceAdapterData = new ArrayList<>();
        if (msgs != null && !msgs.isEmpty()) {
            int sz = msgs.size();
            QdOneMsg lastMsg = null;
            for (int i = 0; i < sz; i++) {
                QdOneMsg curr = msgs.get(i);
                if (lastMsg != null) {
                    // A tip depends on the previous message's type and on both timestamps. When
                    // createTimeTip returns one, the previous message gets a closing marker before
                    // the tip, whatever the next message is.
                    TimeTipMsg timeTip = createTimeTip(lastMsg.msgtype, curr._time, lastMsg._time, false);
                    if (timeTip != null) {
                        // Stat 2 with direct 0 selects the send-failed marker; every other case
                        // gets a nickname marker carrying the previous message's direct.
                        if (lastMsg.stat == 2 && lastMsg.direct == 0) {
                            onceAdapterData.add(0, wrapItem(new SendFailedMsg(), 2));
                        } else {
                            SenderNicknameMsg nickname = new SenderNicknameMsg();
                            nickname.direct = lastMsg.direct;
                            onceAdapterData.add(0, wrapItem(nickname, 3));
                        }
                        onceAdapterData.add(0, wrapItem(timeTip, 0));
                    } else {
                        // Without a tip, markers appear only at boundaries. With direct 0
                        // throughout: stat 2 then stat 2 adds nothing, so a run of stat-2 messages
                        // shares one send-failed marker. Stat 2 then stat 1 adds send-failed. Stat
                        // 1 then stat 2 adds a nickname marker even though direct is unchanged.
                        if (lastMsg.direct == 0) {
                            if (lastMsg.stat == 2) {
                                if (curr.stat != 2) {
                                    onceAdapterData.add(0, wrapItem(new SendFailedMsg(), 2));
                                }
                            } else {
                                if (curr.stat == 2) {
                                    SenderNicknameMsg nickname = new SenderNicknameMsg();
                                    nickname.direct = lastMsg.direct;
                                    onceAdapterData.add(0, wrapItem(nickname, 3));
                                } else {
                                    if (lastMsg.direct != curr.direct) {
                                        SenderNicknameMsg nickname = new SenderNicknameMsg();
                                        nickname.direct = lastMsg.direct;
                                        onceAdapterData.add(0, wrapItem(nickname, 3));
                                    }
                                }
                            }
                        } else {
                            // When the previous message's direct is not 0, only a change of direct
                            // adds a nickname marker; stat is not consulted.
                            if (lastMsg.direct != curr.direct) {
                                SenderNicknameMsg nickname = new SenderNicknameMsg();
                                nickname.direct = lastMsg.direct;
                                onceAdapterData.add(0, wrapItem(nickname, 3));
                            }
                        }
                    }
                }
                // The message row goes in after any marker, so in the output it sits above the
                // marker that closes the previous message.
                onceAdapterData.add(0, wrapItem(curr, toItemType(curr.getDataType())));
                lastMsg = curr;
            }
            // The last message has no successor to trigger a marker, so it always gets one here.
            // It also gets a tip with its own time, but only if its type passes isTimeTipEligible.
            if (lastMsg != null) {
                if (lastMsg.stat == 2 && lastMsg.direct == 0) {
                    onceAdapterData.add(0, wrapItem(new SendFailedMsg(), 2));
                } else {
                    SenderNicknameMsg nickname = new SenderNicknameMsg();
                    nickname.direct = lastMsg.direct;
                    onceAdapterData.add(0, wrapItem(nickname, 3));
                }
                if (isTimeTipEligible(lastMsg.msgtype)) {
                    TimeTipMsg timeTipMsg = new TimeTipMsg();
                    timeTipMsg.time = lastMsg._time;
                    onceAdapterData.add(0, wrapItem(timeTipMsg, 0));
                }
            }
        }
        // Runs for null or empty input too, so those cases return only what addLoadingItem adds.
        addLoadingItem(onceAdapterData, noLoadMore);
        return onceAdapterData;
    }

    /**
     * 将data分组，将同一组 dataType=10003/10004/10005/10006 的message合并。
     */
    public static List<MessageGroup> mergeGroupedMessages(List<MessageGroup> groupedData) {
        // Null or empty input returns null rather than an empty list.
        if (groupedData != null && !groupedData.isEmpty()) {
            com.lorvelix.utils.LogUtils.log("final", "onceAdapterData >>> " + groupedData.size());
            List<MessageGroup> mAdapterData = new ArrayList<>();
            ComplexMessageGroup complexData = null;
            GroupPair pair = null;
            for (MessageGroup d : groupedData) {
                List<IItemData> itemLists = d.getItems();
                // Each item of a group is examined in turn, so one group whose items differ in
                // kind can reach several of the branches below.
                for (int i = 0; i < itemLists.size(); i++) {
                    if (itemLists.get(i) instanceof QdBaseMsg) {
                        QdBaseMsg msg = (QdBaseMsg) itemLists.get(i);
                        if (msg.getDataType() == 10003 || msg.getDataType() == 10004 ||
                                msg.getDataType() == 10005 || msg.getDataType() == 10006) {
                            if (pair == null) {
                                pair = new GroupPair();
                            }
                            // On a fresh pair, left and right get the same key, so the first
                            // matching message always counts as the same group and falls through
                            // to the complexData check.
                            if (pair.left == null) {
                                pair.left = new GroupPair.GroupKey(msg.group_id, msg.getDataType());
                            } else {
                                pair.left = pair.right;
                            }
                            pair.right = new GroupPair.GroupKey(msg.group_id, msg.getDataType());
                            com.lorvelix.utils.LogUtils.log("final", "left >>> " + pair.left.groupId + ":" + pair.left.dataType + "cur >>> " + pair.right.groupId + ":" + pair.right.dataType);
                            // A key change closes the open combined group so that a new one
                            // starts. Trace with first-item keys K, K, X: the first K opens a
                            // group, the second K is appended to it, and X opens a second group.
                            if (!pair.isSameGroup()) {
                                complexData = null;
                            }
                            if (complexData == null) {
                                com.lorvelix.utils.LogUtils.log("final", "complexData is null");
                                complexData = new ComplexMessageGroup();
                                complexData.groupType = d.getGroupType();
                                List<IItemData> items = new ArrayList<>();
                                items.add(msg);
                                complexData.items = items;
                                // d itself is not added here; the combined group takes its place
                                // in the output.
                                mAdapterData.add(complexData);
                                // 新建的合并组只取当前分组的第一条消息
                                break;
                            } else {
                                if (pair.isSameGroup() && complexData != null) {
                                    com.lorvelix.utils.LogUtils.log("final", "complexData is not null");
                                    // The message joins the group opened earlier, this branch does
                                    // not add d, and scanning goes on to d's next item.
                                    complexData.getItems().add(msg);
                                }
                            }
                        } else {
                            // Any other data type, like a non-QdBaseMsg item below, passes d
                            // through and drops both the pair and the combined group, so a later
                            // matching message starts fresh.
                            mAdapterData.add(d);
                            complexData = null;
                            pair = null;
                        }
                    } else {
                        mAdapterData.add(d);
                        complexData = null;
                        pair = null;
                    }
                }
            }
            return mAdapterData;
        }
        return null;
    }

    // 同 mergeGroupedMessages，但不属于同一组的同类消息单独加入，不打断后续合并
    public static List<MessageGroup> mergeGroupedMessagesStrict(List<MessageGroup> groupedData) {
        // Same null-on-empty result as mergeGroupedMessages.
        if (groupedData != null && !groupedData.isEmpty()) {
            List<MessageGroup> mAdapterData = new ArrayList<>();
            ComplexMessageGroup complexData = null;
            GroupPair pair = null;
            for (MessageGroup d : groupedData) {
                List<IItemData> itemLists = d.getItems();
                for (int i = 0; i < itemLists.size(); i++) {
                    if (itemLists.get(i) instanceof QdBaseMsg) {
                        QdBaseMsg msg = (QdBaseMsg) itemLists.get(i);
                        if (msg.getDataType() == 10003 || msg.getDataType() == 10004 ||
                                msg.getDataType() == 10005 || msg.getDataType() == 10006) {
                            if (pair == null) {
                                pair = new GroupPair();
                            }
                            if (pair.left == null) {
                                pair.left = new GroupPair.GroupKey(msg.group_id, msg.getDataType());
                            } else {
                                pair.left = pair.right;
                            }
                            pair.right = new GroupPair.GroupKey(msg.group_id, msg.getDataType());
                            com.lorvelix.utils.LogUtils.log("final", "left >>> " + pair.left.groupId + ":" + pair.left.dataType + "cur >>> " + pair.right.groupId + ":" + pair.right.dataType);
                            // Unlike the non-strict version, opening a combined group does not
                            // break, so d's remaining items are still scanned.
                            if (pair.isSameGroup()) {
                                if (complexData == null) {
                                    com.lorvelix.utils.LogUtils.log("final", "complexData is null");
                                    complexData = new ComplexMessageGroup();
                                    complexData.groupType = d.getGroupType();
                                    List<IItemData> items = new ArrayList<>();
                                    items.add(msg);
                                    complexData.items = items;
                                    mAdapterData.add(complexData);
                                } else {
                                    com.lorvelix.utils.LogUtils.log("final", "complexData is not null");
                                    complexData.getItems().add(msg);
                                }
                            } else {
                                // A key change passes d through unmerged but leaves complexData
                                // open. right keeps the open group's key, so the next message
                                // merges only if it repeats that key.
                                com.lorvelix.utils.LogUtils.log("final", "complexData is not same group");
                                mAdapterData.add(d);
                                // Trace K, K, X, K: the combined group holds messages one, two and
                                // four, and X's group follows it in the output even though the
                                // fourth message came after X.
                                pair.right = pair.left;
                            }
                        } else {
                            // Other data types and non-message items still close the open group
                            // and drop the pair.
                            mAdapterData.add(d);
                            complexData = null;
                            pair = null;
                        }
                    } else {
                        mAdapterData.add(d);
                        complexData = null;
                        pair = null;
                    }
                }
            }
            return mAdapterData;
        }
        return null;
    }

}
