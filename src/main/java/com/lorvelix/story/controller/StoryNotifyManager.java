/*
 * Receives story notification messages from the protocol layer, stores most of them through
 * NotifyMsgDAO and forwards parsed StoryNotifyMsg objects to registered handlers. A single lazily
 * created instance is itself a MessageType for type 534 and owns a second MessageType for type
 * 535, so handlers subscribe to one of two channels. handleIncomingMessage converts the raw
 * message and parses it, then either marks a stored story as deleted or saves the message and
 * picks which channel, if any, to notify. The other methods query, count, update, mark read and
 * prune stored messages within a two-day window.
 */
package com.lorvelix.story.controller;

import android.os.Handler;
import android.text.TextUtils;

import campus.protocol.messages.qd_message;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.common.prefs.ComponentCache;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.db.dao.NotifyMsgDAO;
import com.lorvelix.protocol.base.MsgType;
import com.lorvelix.story.model.StoryIdSet;
import com.lorvelix.story.net.data.StoryNotifyMsg;
import com.lorvelix.utils.LogUtils;
import com.lorvelix.utils.MessageType;
import com.lorvelix.utils.NotificationHelper;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.library.R;

public class StoryNotifyManager extends MessageType {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private static volatile StoryNotifyManager instance;

    private String TAG = StoryNotifyManager.class.getSimpleName();

    /**
     * Channel for type 535; types 1001335 and 1001340 are delivered here, while other saved
     * messages go to this object's own handlers.
     */
    private MessageType dispatcher;
    private NotifyMsgDAO notifyMsgDao;

    private Gson gson;

    /**
     * Two days is 48 × 3,600,000 ms = 172,800,000 ms; the queries convert the cutoff to seconds.
     */
    private int expireWindowMillis = 172800000;  //保留两天内的消息

    private StoryNotifyManager() {
        super(534);
        notifyMsgDao = new NotifyMsgDAO();
        dispatcher = new MessageType(535);
        gson = new Gson();
    }

    /**
     * The unsynchronized first check keeps later calls lock-free, and the second check inside the
     * lock stops two threads from both creating an instance.
     */
    public static StoryNotifyManager getInstance() {
        if (instance == null) {
            synchronized (StoryNotifyManager.class) {
                if (instance == null) {
                    instance = new StoryNotifyManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns false and registers nothing for any type other than 535 or 534.
     */
    public boolean startSync(int messageType, Handler handler) {
        if (messageType == 535) {
            dispatcher.addHandler(handler);
        } else if (messageType == 534) {
            addHandler(handler);
        } else {
            return false;
        }

        return true;
    }

    public boolean stopSync(int messageType, Handler handler) {
        if (messageType == 535) {
            dispatcher.removeHandler(handler);
        } else if (messageType == 534) {
            removeHandler(handler);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Removes the handler from both channels at once, whichever one it was added to.
     */
    public void syncAll(Handler handler) {
        dispatcher.removeHandler(handler);
        removeHandler(handler);
    }

    /**
     * Only the five listed types are handled; a null message or any other type is dropped without
     * saving.
     */
    public void handleIncomingMessage(qd_message msg, int msgType) {
        if(msg == null)
            return;
        LogUtils.log(TAG, "handleMsg msg.message_type: "+msgType);
        switch (msgType){
            case 1001339: // 赞
            case 1001338: // 评论
            case 1001337:
            case 1001340: // 好友故事
            case 1001335: // 删除故事
                BaseNotifyMsg nMsg=new BaseNotifyMsg();
                // Copies the raw fields into a BaseNotifyMsg; body and extra stay unset when
                // absent and are otherwise decoded as UTF-8.
                nMsg.msg_id = msg.message_id;
                nMsg.msg_type = msgType;
                nMsg._time=msg.message_time.intValue();
                nMsg.sender_jid = msg.sender_jid;;
                if (msg.message_body != null) {
                    nMsg.msg_body = msg.message_body.utf8();
                }
                if (msg.message_extra != null) {
                    nMsg.msg_extra = msg.message_extra.utf8();
                }
                LogUtils.log(TAG, "handleMsg nMsg: "+ new Gson().toJson(nMsg));
                LogUtils.log(TAG, "==========");
                // A null parse result ends processing, so an unparseable message is neither saved
                // nor delivered.
                StoryNotifyMsg sMsg = StoryNotifyMsg.fromBaseNotifyMsg(nMsg, gson);
                if (sMsg != null) {
                    LogUtils.log(TAG, "handleMsg sMsg.storyInfo: "+ new Gson().toJson(sMsg.storyInfo));
                    LogUtils.log(TAG, "==========");
                    // The sender is replaced by the parsed user's jid when one is present, before
                    // the message is saved.
                    if(sMsg != null && sMsg.userInfo != null && !TextUtils.isEmpty(sMsg.userInfo.jid)) {
                        nMsg.sender_jid = sMsg.userInfo.jid;
                    }
                    // Deletion messages are never saved; they only update the matching stored
                    // story, and the 535 handlers hear of it only when markStoryDeleted returns
                    // true.
                    if(msgType == 1001335){
                        if(sMsg.storyInfo != null && !TextUtils.isEmpty(sMsg.storyInfo.storyId)){
                            LogUtils.log(TAG, "MSG_COMPONENTS_STORY_DELETE: \u8fdb\u5165\u5220\u9664\u597d\u53cb\u6545\u4e8b\u903b\u8f91");
                            if(markStoryDeleted(sMsg.storyInfo.storyId)){
                                if(!dispatcher.hasNoHandlers()){
                                    dispatcher.notifyHandlers(sMsg);
                                }
                            }
                        }
                    }
                    else {
                        // A positive return is kept as the row id; a failed save notifies nobody.
                        long ret = notifyMsgDao.save(nMsg);
                        if (ret > 0) {
                            nMsg.rowid = ret;
                            // After saving, 1001337 and 1001339 go straight to this object's
                            // handlers, 1001338 first shows a notification and falls through to
                            // the same path, and 1001340 is sent to the 535 channel and returns.
                            switch (msgType) {
                                case 1001337:
                                    break;
                                case 1001338:
                                    showNotification(sMsg);
                                    // 继续执行下一个case
                                case 1001339:
                                    LogUtils.log(TAG, "MSG_COMPONENTS_STORY_PRISE");
                                    break;
                                case 1001340:
                                    // The sender's jid is removed from the cached greylist set,
                                    // and the set is saved back only when it held that jid.
                                    StoryIdSet set = ComponentCache.getInstance().load("story_greylist_cache", StoryIdSet.class);
                                    if (set != null && set.storyIds != null && sMsg.userInfo != null) {
                                        if (set.storyIds.contains(sMsg.userInfo.jid)) {
                                            set.storyIds.remove(sMsg.userInfo.jid);
                                            ComponentCache.getInstance().save("story_greylist_cache", set);
                                        }
                                    }
                                    if(!dispatcher.hasNoHandlers()){
                                        dispatcher.notifyHandlers(sMsg);
                                    }
                                    return;
                                default:
                                    return;
                            }
                            if (!hasNoHandlers()) notifyHandlers(sMsg);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows a notification only while the app is in the background and only for type 1001338.
     */
    private void showNotification(StoryNotifyMsg msg) {
        if (SystemUtils.isAppInBackground() && msg.mMsg.msg_type == 1001338) {
            NotificationHelper.NotificationInfo info = new NotificationHelper.NotificationInfo();
            info.isSpecial = true;
            info.nick = QDApplication.getContext().getString(R.string.app_name);
            info.msgType = msg.mMsg.msg_type;
            // The text comes from getNotifyText, which returns an empty string for any type other
            // than 1001339 and 1001338.
            info.extra = getNotifyText(msg);
            info.dataUri = "";
            NotificationHelper.getInstance().showNotification(info);
        }
    }

    private String getNotifyText(StoryNotifyMsg msg) {
        String msgText = "";
        switch (msg.mMsg.msg_type) {
            case 1001339:
                msgText = "\u6709\u4eba\u8d5e\u4e86\u4f60\u7684\u6545\u4e8b";
                break;
            case 1001338:
                msgText = "\u6709\u4eba\u8bc4\u8bba\u4e86\u4f60\u7684\u6545\u4e8b";
                break;
        }

        return msgText;
    }

    /**
     * 查询所有朋友故事消息
     */
    public ArrayList<StoryNotifyMsg> getAllStoryMsgs() {
        // Cutoff in seconds: at a current time of 200,000,000 ms it is (200,000,000 − 172,800,000)
        // / 1000 = 27,200.
        long timeLimit = (System.currentTimeMillis() - expireWindowMillis) / 1000;
        List<BaseNotifyMsg> list = notifyMsgDao.queryMsgListByMsgTypeSinceTime(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, timeLimit);
        return toStoryMsgs(list);
    }

    /**
     * 查询未读的朋友故事消息
     */
    public ArrayList<StoryNotifyMsg> getUnreadStoryMsgs() {
        long timeLimit = (System.currentTimeMillis() - expireWindowMillis) / 1000;
        List<BaseNotifyMsg> list = notifyMsgDao.queryUnreadMsgListByMsgTypeSinceTime(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, timeLimit);
        return toStoryMsgs(list);
    }

    /**
     * Returns an empty list, never null, and drops any stored message that fails to parse.
     */
    private ArrayList<StoryNotifyMsg> toStoryMsgs(List<BaseNotifyMsg> list) {
        ArrayList<StoryNotifyMsg> storyMsgs = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                StoryNotifyMsg storyMsg = StoryNotifyMsg.fromBaseNotifyMsg(list.get(i), gson);
                if (storyMsg == null)
                    continue;
                storyMsgs.add(storyMsg);
            }
        }

        return storyMsgs;
    }

    /**
     * Adds the unread counts of three types, each queried on its own;
     * MSG_COMPONENTS_STORY_NEW_STORY messages are not counted.
     */
    public int getUnreadCount() {
        int unreadCount = 0;
        unreadCount += notifyMsgDao.queryMsgCountByMsgTypeAndState(MsgType.MSG_COMPONENTS_STORY_COMMENT, false);
        unreadCount += notifyMsgDao.queryMsgCountByMsgTypeAndState(MsgType.MSG_COMPONENTS_STORY_PRISE, false);
        unreadCount += notifyMsgDao.queryMsgCountByMsgTypeAndState(MsgType.MSG_COMPONENTS_STORY_SPLICE, false);
        return unreadCount;
    }

    public boolean markReadByJid(String jid) {
        return notifyMsgDao.updateReadStateByMstTypeAndJid(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, jid);
    }

    public boolean markReadByMsgId(long msgId) {
        return notifyMsgDao.updateReadStateByMstTypeAndMsgId(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, msgId);
    }

    /**
     * 更新故事通知消息
     */
    public boolean updateMsg(int msgType, long rId, BaseNotifyMsg msg) {
        // Any type other than 1001339, 1001338 or 1001337 is refused with false, and nothing is
        // written.
        if (msgType == 1001339 || msgType == 1001338 ||
                msgType == 1001337) {
            return notifyMsgDao.updateNotifyMsg(msgType, rId, msg);
        } else {
            return false;
        }
    }

    public boolean updateStoryMsg(long rId, BaseNotifyMsg msg) {
        return notifyMsgDao.updateNotifyMsg(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, rId, msg);
    }


    /**
     * 删除超过两天的消息
     */
    public boolean deleteOldMessages() {
        // Deletes only MSG_COMPONENTS_STORY_NEW_STORY messages older than the two-day cutoff.
        long timeLimit = (System.currentTimeMillis() - expireWindowMillis) / 1000;
        return notifyMsgDao.deleteOldMsg(MsgType.MSG_COMPONENTS_STORY_NEW_STORY, timeLimit);
    }

    /**
     * 将本地对应的故事设为已删除
     * @param storyId  sMsg.storyInfo.storyId
     */
    public boolean markStoryDeleted(String storyId){
        // Only messages inside the two-day window are searched, so an older story is not found and
        // false is returned.
        ArrayList<StoryNotifyMsg> list = getAllStoryMsgs();
        if(list != null){
            for(StoryNotifyMsg sMsg : list){
                StoryInfo info = sMsg.storyInfo;
                if(info != null && !TextUtils.isEmpty(info.storyId)) {
                    if (info.storyId.equals(storyId)){
                        // The first entry with this id decides: if it is already deleted, the
                        // search stops with false, so a repeated deletion message notifies nobody.
                        if(!info.isDeleted) {
                            info.isDeleted = true;
                            // The whole updated StoryNotifyMsg is serialized back into the body so
                            // the flag is stored, and the message is marked read.
                            sMsg.mMsg.msg_body = new Gson().toJson(sMsg);
                            sMsg.mMsg.is_read = true;
                            return updateStoryMsg(sMsg.mMsg.msg_id, sMsg.mMsg);
                        }
                        break;
                    }
                }
            }
        }
        return false;
    }
}
