package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.im.MessageCounter;

import java.util.List;

/**
 * The conversation list. A mailbox is keyed by (mail_id, mail_type): the peer jid with type 0, the
 * group id with type 1, "0" with type 8 for mass messages, a snapshot rowid with type 9.
 */
public class MailBoxDAO {

    private static final String KEY = "mail_id=? AND mail_type=?";

    /**
     * Inserts the mailbox or refreshes the stored one with its last message, adding unread to the
     * stored unread count. The stored top and noremind settings are kept. Unread messages of a box
     * that is not muted are added to the global message count, and the pending count is counted
     * again. Returns the mailbox rowid.
     */
    public static synchronized long saveOrUpdate(MailBox box, int unread) {
        MailBox old = queryByMailIdType(box.mail_id, box.mail_type);
        if (old == null) {
            box.unread = unread;
            box.rowid = IMDBHelper.getInstance().saveBindId(box);
        } else {
            box.rowid = old.rowid;
            box.unread = old.unread + unread;
            box.top = old.top;
            box.noremind = old.noremind;
            ContentValues cv = SqlBuilder.getContentValuesByObj(box);
            IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, "_id=?",
                    new String[]{String.valueOf(old.rowid)});
        }
        if (unread > 0 && box.noremind != 1) {
            getUnreadItemCount();
            MessageCounter.getInstance().increaseMsgNum(unread);
        }
        return box.rowid;
    }

    /**
     * Pinned boxes first, then the newest.
     */
    public static List<MailBox> queryMailBoxList() {
        return IMDBHelper.getInstance().queryAll(MailBox.class, null, null, "top desc, _time desc", null);
    }

    public static MailBox queryByMailIdType(String mailId, int mailType) {
        return IMDBHelper.getInstance().queryTopOne(MailBox.class, KEY, key(mailId, mailType));
    }

    /**
     * Sets the state of the box's last message, and its time when time is positive, only while
     * the box still shows the message with this rowid.
     */
    public static boolean updateInfo(String mailId, int mailType, long msgRowid, long time, int stat) {
        ContentValues cv = new ContentValues();
        cv.put("stat", stat);
        if (time > 0) {
            cv.put("_time", time);
        }
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, KEY + " AND msg_id=?",
                new String[]{mailId, String.valueOf(mailType), String.valueOf(msgRowid)}) > 0;
    }

    /**
     * Sets the state of the box whose last message has this uuid.
     */
    public static boolean updateState(String uuid, int stat) {
        ContentValues cv = new ContentValues();
        cv.put("stat", stat);
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, "msg_uuid=?", new String[]{uuid}) > 0;
    }

    /**
     * A read receipt covers the message with this uuid and every older one, and a box shows its
     * newest message, so only the box showing this uuid changes.
     */
    public static boolean updateCommonState(String uuid, int stat) {
        return updateState(uuid, stat);
    }

    /**
     * Boxes whose last message was still sending (state 0) become failed (state 2).
     */
    public static boolean updateStateToFailed() {
        ContentValues cv = new ContentValues();
        cv.put("stat", 2);
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, "stat=?", new String[]{"0"}) > 0;
    }

    /**
     * Snapshot boxes left sending (state 0) by an interrupted send show as failed (state 2).
     */
    public static boolean resetSendState() {
        ContentValues cv = new ContentValues();
        cv.put("stat", 2);
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, "snapshot_id>? AND stat=?",
                new String[]{"0", "0"}) > 0;
    }

    public static boolean updateSnapStatus(long snapshotId, int stat) {
        ContentValues cv = new ContentValues();
        cv.put("stat", stat);
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, "snapshot_id=?",
                new String[]{String.valueOf(snapshotId)}) > 0;
    }

    public static boolean deleteBySnapshotId(long snapshotId) {
        return IMDBHelper.getInstance().delete(MailBox.TABLE_NAME, "snapshot_id=?",
                new String[]{String.valueOf(snapshotId)}) > 0;
    }

    /**
     * Sets the screenshot flag of the box while it still shows the message with this uuid.
     */
    public static boolean updateShotSnapStatus(String mailId, int mailType, String uuid, boolean shot) {
        ContentValues cv = new ContentValues();
        cv.put("shot_snap", shot ? 1 : 0);
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, KEY + " AND msg_uuid=?",
                new String[]{mailId, String.valueOf(mailType), uuid}) > 0;
    }

    public static boolean updateMassInfo(String massid, int readCount, int snapCount) {
        ContentValues cv = new ContentValues();
        cv.put("mass_read_count", readCount);
        cv.put("mass_snap_count", snapCount);
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, "massid=?", new String[]{massid}) > 0;
    }

    public static boolean updateAvatar(String mailId, int mailType, String avatar) {
        ContentValues cv = new ContentValues();
        cv.put("icon", avatar);
        return update(mailId, mailType, cv);
    }

    public static boolean updateGname(long gid, String gname) {
        ContentValues cv = new ContentValues();
        cv.put("name", gname);
        return update(String.valueOf(gid), 1, cv);
    }

    public static boolean updateMute(String mailId, int mailType, int noremind) {
        ContentValues cv = new ContentValues();
        cv.put("noremind", noremind);
        return update(mailId, mailType, cv);
    }

    public static boolean updateTop(String mailId, int mailType, boolean top) {
        ContentValues cv = new ContentValues();
        cv.put("top", top ? 1 : 0);
        return update(mailId, mailType, cv);
    }

    public static boolean updateUnread(String mailId, int mailType, int unread) {
        ContentValues cv = new ContentValues();
        cv.put("unread", unread);
        return update(mailId, mailType, cv);
    }

    public static boolean deleteMailBox(String mailId, int mailType) {
        return IMDBHelper.getInstance().delete(MailBox.TABLE_NAME, KEY, key(mailId, mailType)) > 0;
    }

    public static boolean deleteAllMsg() {
        return IMDBHelper.getInstance().delete(MailBox.TABLE_NAME, null, null) > 0;
    }

    /**
     * Unread messages of all boxes that are not muted.
     */
    public static int getUnreadCount() {
        return queryInt("SELECT SUM(unread) FROM " + MailBox.TABLE_NAME + " WHERE noremind!=?");
    }

    /**
     * Boxes that are not muted and hold unread messages; the count is also kept as the pending
     * count that the message badge shows.
     */
    public static int getUnreadItemCount() {
        int count = queryInt("SELECT COUNT(0) FROM " + MailBox.TABLE_NAME + " WHERE unread>0 AND noremind!=?");
        MessageCounter.getInstance().setPendingNum(count);
        return count;
    }

    private static int queryInt(String sql) {
        int count = 0;
        Cursor cursor = IMDBHelper.getInstance().rawQuery(sql, new String[]{"1"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    private static boolean update(String mailId, int mailType, ContentValues cv) {
        return IMDBHelper.getInstance().update(MailBox.TABLE_NAME, cv, KEY, key(mailId, mailType)) > 0;
    }

    private static String[] key(String mailId, int mailType) {
        return new String[]{mailId, String.valueOf(mailType)};
    }
}
