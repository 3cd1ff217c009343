/*
 * Tracks one-to-one mailboxes (mail_type 0) whose peer is not a buddy; a peer with no cached user
 * info also counts as a stranger. Distinct ids are kept in a map used as a set, along with a
 * running count. The record methods raise limitReached once four are held, and only clearRecords
 * lowers it. restoreRecords rebuilds the set and count from a list, while hasEnoughStrangers and
 * queryStrangerMailBoxes work from their input and leave this state alone.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.dao.MailBoxDAO;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 陌生人（非好友）单聊会话计数器。
 * 记录的陌生人会话达到 4 个时置位 limitReached。
 */
public class StrangerLimiter {
    /**
     * volatile makes the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile StrangerLimiter instance;

    /**
     * The key and the value are both the mailbox id; only the keys are ever read.
     */
    private Map<String, String> seenIds = new HashMap<>();
    private int count = 0;
    public boolean limitReached = false;

    private StrangerLimiter() {
    }

    public static StrangerLimiter getInstance() {
        if (instance == null) {
            synchronized (StrangerLimiter.class) {
                if (instance == null) {
                    instance = new StrangerLimiter();
                }
            }
        }
        return instance;
    }

    /**
     * 判断列表中的陌生人单聊会话是否达到 4 个。
     * @param mailboxes 当前邮箱列表
     */
    public boolean hasEnoughStrangers(List<MailBox> mailboxes) {
        // Entries are counted as they appear, so a repeated id counts again. A null list gives
        // false.
        if (mailboxes != null) {
            int strangerCount = 0;
            for (MailBox box : mailboxes) {
                if (box.mail_type == 0) {
                    UserInfo info = UserInfoCache.getInstance().getUserInfo(box.mail_id);
                    if (info == null || !info.isBuddy()) {
                        strangerCount++;
                    }
                }
            }
            return strangerCount >= 4;
        }
        return false;
    }

    /**
     * 注册一个新的陌生人对话记录。
     */
    public void recordMailBox(MailBox box) {
        if (box.mail_type == 0) {
            UserInfo info = UserInfoCache.getInstance().getUserInfo(box.mail_id);
            if (info == null || !info.isBuddy()) {
                // A duplicate id is not counted again, but the limit check still runs. For
                // example, recording a, b, a, c, d gives a count of 4 and sets the flag on d.
                if (!seenIds.containsKey(box.mail_id)) {
                    seenIds.put(box.mail_id, box.mail_id);
                    count++;
                }
                if (count >= 4) {
                    limitReached = true;
                }
            }
        }
    }

    /**
     * 通过 mailType 和 mailId 注册陌生人对话记录。
     */
    public void recordMailId(int mailType, String mailId) {
        // Follows the same rule as recordMailBox, but takes the type and id directly instead of a
        // MailBox.
        if (mailType == 0) {
            UserInfo info = UserInfoCache.getInstance().getUserInfo(mailId);
            if (info == null || !info.isBuddy()) {
                if (!seenIds.containsKey(mailId)) {
                    seenIds.put(mailId, mailId);
                    count++;
                }
                if (count >= 4) {
                    limitReached = true;
                }
            }
        }
    }

    /**
     * 删除已记录的陌生人会话，并清空记录和计数器。
     */
    public void clearRecords() {
        // Each recorded id's type-0 mailbox is deleted from the database before the in-memory
        // records are reset.
        for (String id : seenIds.keySet()) {
            MailBoxDAO.deleteMailBox(id, 0);
        }
        count = 0;
        limitReached = false;
        seenIds.clear();
    }

    /**
     * 查询所有陌生人单聊会话（排除好友、空 id 和 50000001）。
     */
    public List<MailBox> queryStrangerMailBoxes() {
        List<MailBox> result = new ArrayList<>();
        List<MailBox> allBoxes = MailBoxDAO.queryMailBoxList();
        if (allBoxes != null) {
            for (MailBox box : allBoxes) {
                if (box.mail_type == 0) {
                    UserInfo info = UserInfoCache.getInstance().getUserInfo(box.mail_id);
                    if (!TextUtils.isEmpty(box.mail_id) && !box.mail_id.equals("50000001")
                            && (info == null || !info.isBuddy())) {
                        result.add(box);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 按给定列表重新统计陌生人会话记录。
     */
    public void restoreRecords(List<MailBox> mailboxes) {
        // A null list leaves the current records untouched. limitReached is not recomputed here,
        // so it keeps its earlier value.
        if (mailboxes != null) {
            count = 0;
            seenIds.clear();
            for (MailBox box : mailboxes) {
                if (box.mail_type == 0) {
                    UserInfo info = UserInfoCache.getInstance().getUserInfo(box.mail_id);
                    if (info == null || !info.isBuddy()) {
                        if (!seenIds.containsKey(box.mail_id)) {
                            seenIds.put(box.mail_id, box.mail_id);
                            count++;
                        }
                    }
                }
            }
        }
    }
}
