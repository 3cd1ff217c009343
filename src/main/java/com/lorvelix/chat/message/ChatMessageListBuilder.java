/*
 * Turns an ordered list of message records into display rows, each a single-item MessageGroup, and
 * can then merge runs of data types 10003 to 10006 into shared ComplexMessageGroups.
 * buildGroupMsgList inserts every row at index 0, so messages come out in reverse input order. It
 * decides time-tip, sender-name and send-failed rows by comparing each message with the one before
 * it, and puts a loading row on top. groupComplexMsgs and groupComplexMsgsByGroup rescan such a
 * list, tracking the previous and current keys in a GroupPair; both return null for null or empty
 * input.
 */
package com.lorvelix.chat.message;

import com.lorvelix.chat.support.ComplexMessageGroup;
import com.lorvelix.chat.support.GroupPair;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.bean.QdBaseMsg;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.entity.SendFailedMsg;
import com.lorvelix.entity.SenderNicknameMsg;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageListBuilder extends MessageItemFactory {
    /**
     * Example with noLoadMore false: input A then B, both with direct 1 and different jids, no
     * time gap and eligible types. A gives [A]. B first adds name(A) above A, then B goes on top.
     * The final step adds name(B) and a tip stamped with B's time. Result: loading, tip(B),
     * name(B), B, name(A), A. Each marker row thus sits directly above the message it describes.
     */
    public static List<MessageGroup> buildGroupMsgList(List<QdGroupMsg> groupMsgs, boolean noLoadMore) {
        List<MessageGroup> messageList = new ArrayList<>();

        if (groupMsgs == null || groupMsgs.isEmpty()) {

        } else {
            QdGroupMsg prev = null;
            for (int i = 0, l = groupMsgs.size(); i < l; i++) {
                QdGroupMsg groupMsg = groupMsgs.get(i);
                // Rows chosen here belong to prev. They are inserted at index 0 before groupMsg
                // itself, so they end up between groupMsg and prev, with the time tip above the
                // name or failed row.
                if (prev != null) {
                    TimeTipMsg timeTipMsg = createTimeTip(prev.msgtype, groupMsg._time, prev._time, false);
                    // 是否加时间控件
                    if (timeTipMsg != null) {
                        // 判断prev是否发送失败
                        if (prev.stat == 2 && prev.direct == 0) {
                            // A time break always adds one more row for prev: the failed row when
                            // its stat is 2 and direct 0, otherwise a name row.
                            messageList.add(0, wrapItem(new SendFailedMsg(), 2));
                        } else {
                            // 名称
                            SenderNicknameMsg senderName = new SenderNicknameMsg();
                            senderName.direct = prev.direct;
                            senderName.afterMsg = prev;
                            messageList.add(0, wrapItem(senderName, 3));
                        }
                        // 时间
                        messageList.add(0, wrapItem(timeTipMsg, 0));
                    } else {
                        // Without a time break, a row is added only where something changes. For
                        // prev with direct 0 and stat 2, the failed row is added only when
                        // groupMsg's stat is not 2, so a run of stat-2 messages gets a single
                        // failed row, above the last of the run in input order. With another stat,
                        // a name row is added when groupMsg has stat 2 or a different direct.
                        if (prev.direct == 0) {
                            if (prev.stat == 2) {
                                if (groupMsg.stat != 2) {
                                    messageList.add(0, wrapItem(new SendFailedMsg(), 2));
                                }
                            } else {
                                if (groupMsg.stat == 2) {
                                    // 名称
                                    SenderNicknameMsg senderName = new SenderNicknameMsg();
                                    senderName.direct = prev.direct;
                                    senderName.afterMsg = prev;
                                    messageList.add(0, wrapItem(senderName, 3));
                                } else if (prev.direct != groupMsg.direct) {
                                    // 名称
                                    SenderNicknameMsg senderName = new SenderNicknameMsg();
                                    senderName.direct = prev.direct;
                                    senderName.afterMsg = prev;
                                    messageList.add(0, wrapItem(senderName, 3));
                                } else if (prev.direct == 1 && !prev.jid.equals(groupMsg.jid)) {
                                    // 名称
                                    SenderNicknameMsg senderName = new SenderNicknameMsg();
                                    senderName.direct = prev.direct;
                                    senderName.afterMsg = prev;
                                    messageList.add(0, wrapItem(senderName, 3));
                                }
                            }
                        } else {
                            // 接收到的消息
                            if (prev.direct != groupMsg.direct) {
                                // 名称
                                SenderNicknameMsg senderName = new SenderNicknameMsg();
                                senderName.direct = prev.direct;
                                senderName.afterMsg = prev;
                                messageList.add(0, wrapItem(senderName, 3));
                            } else if (!prev.jid.equals(groupMsg.jid)) {
                                // 名称
                                SenderNicknameMsg senderName = new SenderNicknameMsg();
                                senderName.direct = prev.direct;
                                senderName.afterMsg = prev;
                                messageList.add(0, wrapItem(senderName, 3));
                            }
                        }
                    }
                }
                messageList.add(0, wrapItem(groupMsg, toItemType(groupMsg.getDataType())));
                prev = groupMsg;
            }

            // The loop never emits rows for the last message, so they are added here: always a
            // failed or name row, plus a tip stamped with its own time whenever its type is
            // eligible, with no interval check.
            if (prev != null) {
                // 判断prev是否发送失败
                if (prev.stat == 2 && prev.direct == 0) {
                    messageList.add(0, wrapItem(new SendFailedMsg(), 2));
                } else {
                    // 名称
                    SenderNicknameMsg senderName = new SenderNicknameMsg();
                    senderName.direct = prev.direct;
                    senderName.afterMsg = prev;
                    messageList.add(0, wrapItem(senderName, 3));
                }
                // 时间
                if(isTimeTipEligible(prev.msgtype)) {
                    TimeTipMsg timeTipMsg = new TimeTipMsg();
                    timeTipMsg.time = prev._time;
                    messageList.add(0, wrapItem(timeTipMsg, 0));
                }
            }
        }
        // Also runs for null or empty input, which then yields only the loading row, or an empty
        // list when noLoadMore is true.
        addLoadingItem(messageList, noLoadMore);
        return messageList;
    }

    /**
     * Copies the groups into a new list. An item of data type 10003 to 10006 joins the open
     * ComplexMessageGroup while pair.isSameGroup() holds; otherwise it opens a new one, which
     * takes the groupType of its source group. Any other item passes its whole source group
     * through unchanged and resets the open group and pair.
     */
    public static List<MessageGroup> groupComplexMsgs(List<MessageGroup> messageGroups) {
        List<MessageGroup> newMessageGroups = null;
        if (messageGroups == null || messageGroups.isEmpty()) {

        } else {
            newMessageGroups = new ArrayList<>();
            ComplexMessageGroup complexGroupData = null;
            GroupPair pair = null;
            for (MessageGroup ci : messageGroups) {
                List<IItemData> data = ci.getItems();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) instanceof QdBaseMsg) {
                        QdBaseMsg cur = (QdBaseMsg) data.get(i);
                        if (cur.getDataType() == 10003 || cur.getDataType() == 10004
                                || cur.getDataType() == 10005 || cur.getDataType() == 10006) {
                            if (pair == null) {
                                pair = new GroupPair();
                            }
                            // right moves into left before right takes cur's key, so isSameGroup
                            // compares neighbouring matching items. After a reset, left starts as
                            // cur's own key, so the first item is compared with itself.
                            if (pair.left == null) {
                                pair.left = new GroupPair.GroupKey(cur.group_id, cur.getDataType());
                            } else {
                                pair.left = pair.right;
                            }
                            pair.right = new GroupPair.GroupKey(cur.group_id, cur.getDataType());
                            LogUtils.log("final", "left >>> " + pair.left.groupId + ":" + pair.left.dataType + "cur >>> " + pair.right.groupId + ":" + pair.right.dataType);
                            if (!pair.isSameGroup()) {
                                complexGroupData = null;
                            }

                            // Opening a merged group breaks out of the item loop, so the remaining
                            // items of ci are not visited; single-item groups, as wrapItem builds
                            // them, lose nothing.
                            if (complexGroupData == null) {
                                LogUtils.log("final", "complexData is null");
                                complexGroupData = new ComplexMessageGroup();
                                complexGroupData.groupType = ci.getGroupType();
                                List<IItemData> items = new ArrayList<>();
                                items.add(cur);
                                complexGroupData.items = items;
                                newMessageGroups.add(complexGroupData);
                                break;
                            }
                            // Reached only with an open group and isSameGroup true, so cur joins
                            // that group and its own source group is left out of the result.
                            if (pair.isSameGroup() && complexGroupData != null) {
                                LogUtils.log("final", "complexData is not null");
                                complexGroupData.getItems().add(cur);
                            }
                        } else {
                            // A non-matching message here, or a non-message item in the next else,
                            // copies the whole source group through and resets the open group and
                            // pair.
                            newMessageGroups.add(ci);
                            complexGroupData = null;
                            pair = null;
                        }
                    } else {
                        newMessageGroups.add(ci);
                        complexGroupData = null;
                        pair = null;
                    }
                }
            }
            return newMessageGroups;
        }
        return null;
    }

    /**
     * Unlike groupComplexMsgs, on a key change the item's source group is added unmerged. The
     * open merged group is closed, so a later item with the same key as that item opens a new
     * merged group.
     */
    public static List<MessageGroup> groupComplexMsgsByGroup(List<MessageGroup> messageGroups) {
        List<MessageGroup> newMessageGroups = null;
        if (messageGroups == null || messageGroups.isEmpty()) {

        } else {
            newMessageGroups = new ArrayList<>();
            ComplexMessageGroup complexGroupData = null;
            GroupPair pair = null;
            for (MessageGroup messageGroup : messageGroups) {
                List<IItemData> data = messageGroup.getItems();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) instanceof QdBaseMsg) {
                        QdBaseMsg cur = (QdBaseMsg) data.get(i);
                        if (cur.getDataType() == 10003 || cur.getDataType() == 10004
                                || cur.getDataType() == 10005 || cur.getDataType() == 10006) {
                            if (pair == null) {
                                pair = new GroupPair();
                            }
                            if (pair.left == null) {
                                pair.left = new GroupPair.GroupKey(cur.group_id, cur.getDataType());
                            } else {
                                pair.left = pair.right;
                            }
                            pair.right = new GroupPair.GroupKey(cur.group_id, cur.getDataType());
                            LogUtils.log("final", "left >>> " + pair.left.groupId + ":" + pair.left.dataType + "cur >>> " + pair.right.groupId + ":" + pair.right.dataType);
                            // Suppose matching items carry keys K, K, M, M and isSameGroup is true
                            // only for equal keys. K opens group 1 and the second K joins it. The
                            // first M fails the check, so its source group is added as is and
                            // group 1 closes; the second M opens group 2. Unlike groupComplexMsgs
                            // there is no break, so every item of each source group is visited.
                            if (pair.isSameGroup()) {
                                if (complexGroupData == null) {
                                    LogUtils.log("final", "complexData is null");
                                    complexGroupData = new ComplexMessageGroup();
                                    complexGroupData.groupType = messageGroup.getGroupType();
                                    List<IItemData> items = new ArrayList<>();
                                    items.add(cur);
                                    complexGroupData.items = items;
                                    newMessageGroups.add(complexGroupData);
                                } else {
                                    LogUtils.log("final", "complexData is not null");
                                    complexGroupData.getItems().add(cur);
                                }
                            } else {
                                LogUtils.log("final", "complexData is not same group");
                                newMessageGroups.add(messageGroup);
                                complexGroupData = null;
                            }
                        } else {
                            newMessageGroups.add(messageGroup);
                            complexGroupData = null;
                            pair = null;
                        }
                    } else {
                        newMessageGroups.add(messageGroup);
                        complexGroupData = null;
                        pair = null;
                    }
                }
            }
            return newMessageGroups;
        }
        return null;
    }
}
