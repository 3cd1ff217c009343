/*
 * Reads and writes group message rows in the QdGroupMsg table through the IMDBHelper singleton.
 * save avoids duplicates by (gid, msgid, direct) when direct is non-zero, but always inserts when
 * direct is 0. Updates target rows by _id (rowid), by msg_uuid, or by gid plus msgid with direct
 * 1. Read and snap receipts append "userId,time;" entries to text columns on the matched row.
 * Queries filter by gid with fixed msgtype and stat codes, and the list queries order by _id
 * descending, newest first.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.utils.LogUtils;

import java.util.List;

/**
 * 群组消息
 */
public class QdGroupMsgDAO {
    /**
     * For non-zero direct, a row already stored under the same gid, msgid and direct is reused:
     * isNew is false, and its rowid is returned without inserting.
     */
    public static SaveRet save(QdGroupMsg msg) {
        SaveRet ret = new SaveRet();
        if (msg.direct != 0) {
            QdGroupMsg old = queryByMsgId(msg.gid, msg.msgid, msg.direct);
            if (old == null) {
                LogUtils.log(QdGroupMsg.TABLE_NAME, QdGroupMsg.TABLE_NAME+
                        " [msgid =" + msg.msgid + "] execute insert.");
                long rowid = IMDBHelper.getInstance().saveBindId(msg);
                ret.isNew = true;
                ret.rowid = rowid;
            } else {
                // an invalid (-1) record is overwritten with the new data
                if (old.stat == -1) {
                    LogUtils.log("QdGroupMsg", "update invalid.");
                    update(msg);
                }
                ret.isNew = false;
                ret.rowid = old.rowid;
            }
        } else {
            LogUtils.log(QdGroupMsg.TABLE_NAME, QdGroupMsg.TABLE_NAME+
                    " [msgid =" + msg.msgid + "] execute insert.");
            // With direct 0 there is no duplicate check, so each call inserts another row.
            long rowid = IMDBHelper.getInstance().saveBindId(msg);
            ret.isNew = true;
            ret.rowid = rowid;
        }
        return ret;
    }

    /**
     * Looks for a row with stat -1 under gid and msgid. An incoming message with direct 0 deletes
     * that row; any other direct overwrites it through update. Returns false when no such row
     * exists.
     */
    public static boolean updateHistory(QdGroupMsg msg) {
        boolean result = false;
        QdGroupMsg old = queryByInvlid(msg.gid, msg.msgid, -1);
        if (old != null) {
            if (msg.direct == 0) {
                result = deleteMsgByRid(old.rowid);
            } else {
                result = update(msg);
            }
        }
        return result;
    }

    /**
     * Affects every group: every row with stat 0 becomes stat 2. Returns true if any row changed.
     */
    public static boolean updateStatusToFailed() {
        ContentValues values = new ContentValues();
        values.put("stat", 2);
        int r = IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values, "stat=?",
                new String[]{String.valueOf(0)});
        return r > 0 ? true : false;
    }

    /**
     * Copies every bean field into the values, then drops _id and the key columns so they stay
     * unchanged. The WHERE clause matches gid and msgid with direct fixed to 1.
     */
    public static boolean update(QdGroupMsg msg) {
        ContentValues values = SqlBuilder.getContentValuesByObj(msg);
        values.remove("_id");
        values.remove("gid");
        values.remove("msgid");
        values.remove("direct");

        int r = IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values, "gid=? AND msgid=? AND direct=?"
                , new String[]{String.valueOf(msg.gid), msg.msgid, String.valueOf(1)});
        return r > 0 ? true : false;
    }

    public static boolean updateMsgStatus(long rowid, int status, long time) {
        ContentValues values = new ContentValues();
        values.put("stat", status);
        // A time of 0 or below leaves the stored _time untouched.
        if (time > 0) {
            values.put("_time", time);
        }
        int r = IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values, "_id=?",
                new String[]{String.valueOf(rowid)});
        return r <= 0 ? false : true;
    }

    /**
     * Every row sharing this msg_uuid gets the new stat.
     */
    public static boolean updateMsgStatus(String msg_uuid, int status) {
        ContentValues values = new ContentValues();
        values.put("stat", status);
        int r = IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values, "msg_uuid=?",
                new String[]{msg_uuid});
        return r > 0 ? true : false;
    }

    /**
     * Returns the matched rowid, or -1 when gid and msgUuid find no row. The update's own result
     * is ignored.
     */
    public static long updateReceivedReaded(long gid, String userId, String msgUuid, long time) {
        long rowid = -1;
        QdGroupMsg dmsg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class,
                "gid=? AND msg_uuid=?",
                new String[]{String.valueOf(gid), msgUuid});
        if (dmsg != null) {
            ContentValues values = new ContentValues();
            // entries are appended as "userId,time;"
            StringBuilder mark = new StringBuilder();
            // Appends to any existing list. For example, "a,100;" plus userId b at time 200
            // becomes "a,100;b,200;". Repeating the same user adds a second entry.
            if (!TextUtils.isEmpty(dmsg.msg_readed_users))
                mark.append(dmsg.msg_readed_users);
            mark.append(userId).append(",").append(time).append(";");
            values.put("msg_readed_users", mark.toString());
            if (dmsg.stat != 4) {
                values.put("stat", 4);
            }

            LogUtils.log("Test", "msg_readed_users "+mark.toString());
            IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values, "_id=?",
                    new String[]{String.valueOf(dmsg.rowid)});
            rowid = dmsg.rowid;
        } else {
            LogUtils.log("Test", "query record null ");
        }
        return rowid;
    }



    /**
     * Sets is_shot to 1 on all rows with this msg_uuid. Nothing is returned, so a missing row goes
     * unnoticed.
     */
    public static void updateSnaped(String msg_uuid) {
        ContentValues values = new ContentValues();
        values.put("is_shot", 1);
        IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values, "msg_uuid=?",
                new String[]{String.valueOf(msg_uuid)});
    }


    /**
     * Uses the same append scheme as updateReceivedReaded, but on msg_snap_users, and also sets
     * is_shot to 1. The rowid is returned even if the update changed nothing.
     */
    public static long updateReceivedSnaped(long gid, String userId, String msgUuid, long time) {
        long rowid = -1;
        QdGroupMsg dmsg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class,
                "gid=? AND msg_uuid=?",
                new String[]{String.valueOf(gid), msgUuid});
        if (dmsg != null) {
            LogUtils.log("WLTest", "updateReceivedSnaped >>> dmsg != null");
            ContentValues values = new ContentValues();
            StringBuilder mark = new StringBuilder();
            if (!TextUtils.isEmpty(dmsg.msg_snap_users))
                mark.append(dmsg.msg_snap_users);
            mark.append(userId).append(",").append(time).append(";");
            LogUtils.log("WLTest", "msg_snaped_users " + mark.toString());
            values.put("msg_snap_users", mark.toString());

            values.put("is_shot", 1);


            boolean isUpdate = IMDBHelper.getInstance().update(
                    QdGroupMsg.TABLE_NAME, values, "_id=?",
                    new String[]{String.valueOf(dmsg.rowid)})
                    <= 0 ? false : true;
            LogUtils.log("WLTest", "updateReceivedSnaped >>> isUpdate " +isUpdate);

            rowid = dmsg.rowid;
        }
        return rowid;
    }

    /**
     * 更新内容
     */
    public static boolean updateMsgContent(long rowid, String content) {
        // Replaces only the content column of the row with this _id.
        ContentValues values = new ContentValues();
        values.put("content", content);
        int r = IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values,
                "_id=?", new String[]{String.valueOf(rowid)});
        return r > 0 ? true : false;
    }

    public static QdGroupMsg queryByMsgId(long gid, String msgid, int direct) {
        // A null msgid returns null without querying, because it could not be bound as a selection
        // argument.
        if (msgid == null) {
            return null;
        }
        return IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "gid=? AND msgid=? AND direct=?",
                new String[]{String.valueOf(gid), msgid, String.valueOf(direct)});
    }

    /**
     * Same lookup as queryByMsgId, but matching stat instead of direct; updateHistory passes -1.
     */
    public static QdGroupMsg queryByInvlid(long gid, String msgid, int stat) {
        if (msgid == null) {
            return null;
        }
        return IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "gid=? AND msgid=? AND stat=?",
                new String[]{String.valueOf(gid), msgid, String.valueOf(stat)});
    }

    public static List<QdGroupMsg> queryUnreadAudioMsg(long gid) {
        return IMDBHelper.getInstance().queryAll(QdGroupMsg.class,
                "gid=? AND msgtype=? AND stat=?",
                new String[]{String.valueOf(gid), String.valueOf(20003), String.valueOf(3)},
                null, null);
    }

    /**
     * Narrows queryUnreadAudioMsg to rows whose _id is strictly greater than rowid.
     */
    public static List<QdGroupMsg> queryUnreadAudioMsgByRowId(long gid, long rowid) {
        return IMDBHelper.getInstance().queryAll(QdGroupMsg.class,
                "gid=? AND msgtype=? AND stat=? AND _id > ?",
                new String[]{String.valueOf(gid), String.valueOf(20003), String.valueOf(3),
                        String.valueOf(rowid)}, null, null);
    }

    /**
     * Skips five msgtype codes. The limit string is "offset, count": start 20 and count 10 give
     * "20, 10", which skips the 20 newest rows and returns the next 10.
     */
    public static List<QdGroupMsg> queryMsgList(long gid, int start, int count) {
        return IMDBHelper.getInstance().queryAll(QdGroupMsg.class,
                "gid=? AND msgtype!=? AND msgtype!=? AND msgtype!=? AND msgtype!=? AND msgtype!=?",
                new String[]{String.valueOf(gid), String.valueOf(1010), String.valueOf(1011), String.valueOf(1009),
                        String.valueOf(20004), String.valueOf(1015)},
                "_id desc", start + ", " + count);
    }

    /**
     * Fetches one row ordered by _id descending, the group's highest _id, or null when the group
     * has no rows.
     */
    public static QdGroupMsg queryLast(long gid) {
        List<QdGroupMsg> msgs = IMDBHelper.getInstance().queryAll(QdGroupMsg.class, "gid=?", new String[]{String.valueOf(gid)},
                "_id desc", 0 + ", " + 1);
        if (msgs != null && msgs.size() > 0) {
            return msgs.get(0);
        }
        return null;
    }

    public static QdGroupMsg queryByRid(long rid) {
        return IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "_id=?", new String[]{String.valueOf(rid)});
    }

    /**
     * Matches rows with direct 1, one of three msgtype codes and stat 8, in no set order.
     */
    public static List<QdGroupMsg> queryLoadedMsg(long gid) {
        return IMDBHelper.getInstance().queryAll(QdGroupMsg.class,
                "gid=? AND direct=? AND (msgtype=? OR msgtype=? OR msgtype=?) AND (stat=?)",
                new String[]{String.valueOf(gid), String.valueOf(1), String.valueOf(200141023), String.valueOf(200141029),
                        String.valueOf(200141024), String.valueOf(8)}, null, null);

    }

    public static QdGroupMsg queryByUUID(String msgUuid) {
        return IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class,
                "msg_uuid=?", new String[]{String.valueOf(msgUuid)});
    }


    public static boolean updateReaded() {
        // read_time is stored in seconds, not milliseconds.
        long time = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put("read_time", time);
        values.put("stat", 4);
        // Applies to all groups: rows with read_destroy 1 and stat 3 move to stat 4. Returns false
        // when there is no helper instance.
        if (IMDBHelper.getInstance() != null) {
            int r = IMDBHelper.getInstance().update(QdGroupMsg.TABLE_NAME, values, "read_destroy=? AND stat=?",
                    new String[]{String.valueOf(1), String.valueOf(3)});
            return r > 0 ? true : false;
        }
        return false;
    }

    public static boolean deleteMsgByRid(long rid) {
        return IMDBHelper.getInstance().delete(QdGroupMsg.TABLE_NAME, "_id=?",
                new String[]{String.valueOf(rid)}) > 0;
    }

    /**
     * Despite the parameter name, the value is matched against gid, deleting a whole group's
     * messages.
     */
    public static boolean deleteMsgByGid(long rid) {
        return IMDBHelper.getInstance().delete(QdGroupMsg.TABLE_NAME, "gid=?",
                new String[]{String.valueOf(rid)}) > 0;
    }

    public static boolean deleteAllMsg() {
        // Null selection deletes every row in the table.
        return IMDBHelper.getInstance().delete(QdGroupMsg.TABLE_NAME, null, null) > 0;
    }

    /**
     * Removes four msgtype codes from all groups at once.
     */
    public static boolean deleteUnusedMsg() {
        return IMDBHelper.getInstance().delete(QdGroupMsg.TABLE_NAME,
                "msgtype=? OR msgtype=? OR msgtype=? OR msgtype=?",
                new String[]{String.valueOf(1015), String.valueOf(1018),
                        String.valueOf(1016), String.valueOf(1014)}) > 0;
    }

}
