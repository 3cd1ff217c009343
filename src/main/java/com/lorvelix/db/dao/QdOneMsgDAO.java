/*
 * Static helpers over the QdOneMsg table, all going through the IMDBHelper singleton: save stores
 * a message or returns the row it already matches, and the other methods query, update or delete
 * rows by _id, msg_uuid, msgid, jid, msgtype, direct and stat. Rows come back with their _id as
 * rowid, so the rowid from save or a lookup is the key that later _id-based updates and deletes
 * expect. Only save is synchronized, so two save calls cannot interleave their lookup and insert,
 * while the other methods run unlocked. Updates and deletes report success as an affected-row
 * count above zero. The sweep methods first find one anchor message by jid and msg_uuid, then
 * change the earlier rows of that conversation.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.mail.MailMessageFactory;
import com.lorvelix.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QdOneMsgDAO {
    /**
     * Messages with a non-zero direct are deduplicated on msgid plus direct: a match returns isNew
     * false with the existing rowid, otherwise the message is inserted and its new rowid returned.
     * Messages with direct 0 skip the lookup and are inserted every time. A null msg returns the
     * SaveRet untouched. Because queryByMsgId returns null for a null msgid, a non-zero-direct
     * message without a msgid is inserted on every call.
     */
    public synchronized static SaveRet save(QdOneMsg msg) {
        SaveRet result = new SaveRet();
        if (msg != null) {
            // Extra logging only for msgtype 1001326; it does not change what is saved.
            if(msg.msgtype == 1001326){
                LogUtils.log("WLTest","msg msgid:" + msg.msgid + ", direct:" + msg.direct);
            }
            if (msg.direct != 0) {
                QdOneMsg existMsg = queryByMsgId(msg.msgid, msg.direct);
                if (existMsg == null) {
                    LogUtils.log(QdOneMsg.TABLE_NAME, "QdOneMsg [msgid =" + msg.msgid + "] execute insert.");
                    //新接收的msg，存入数据库
                    long rowid = IMDBHelper.getInstance().saveBindId(msg);
                    result.isNew = true;
                    result.rowid = rowid;
                } else {
                    LogUtils.log(QdOneMsg.TABLE_NAME, "QdOneMsg [msgid =" + msg.msgid + "] have exist.");
                    result.isNew = false;
                    result.rowid = existMsg.rowid;
                }
                return result;
            }
            // Reached only for direct 0, so no duplicate check is made here.
            long rowid = IMDBHelper.getInstance().saveBindId(msg);
            result.isNew = true;
            result.rowid = rowid;
        }
        return result;
    }

    /**
     * Overwrites msgid on the single row with this _id, for example once a server id is known for
     * a locally saved row.
     */
    public static boolean updateMsgId(long rowid, String msgid) {
        ContentValues cv = new ContentValues();
        cv.put("msgid", msgid);
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)});
        return n > 0;
    }

    public static boolean updateMsgStatus(long rowid, int stat, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("stat", stat);
        // The _time column is only overwritten for a positive timestamp; passing 0 or less changes
        // stat alone.
        if (timestamp > 0) {
            cv.put("_time", timestamp);
        }
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)});
        return n > 0;
    }

    /**
     * Matches on msg_uuid, so every row sharing that uuid gets the new stat.
     */
    public static boolean updateMsgStatus(String msg_uuid, int stat) {
        ContentValues cv = new ContentValues();
        cv.put("stat", stat);
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv, "msg_uuid=?", new String[]{msg_uuid});
        return n > 0;
    }

    public static boolean updateMsgReadtime(long rowid, long readtime){
        ContentValues cv = new ContentValues();
        cv.put("read_time", readtime);
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)});
        return n > 0;
    }

    public static boolean updateMsgContent(long rowid, String content) {
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)});
        return n > 0;
    }

    /**
     * Changes the uptimes key inside the row's JSON content: it loads the row, ignores missing
     * rows and rows where isUpMsg is false, parses content, sets uptimes and writes the whole JSON
     * string back through updateMsgContent.
     */
    public static void updateUpTimes(long rowid, int uptimes) {
        QdOneMsg msg = queryByRid(rowid);
        if (msg == null) {
            return;
        }
        if (!msg.isUpMsg()) {
            return;
        }
        JSONObject contentObj = MailMessageFactory.parseJson(msg.content);
        try {
            contentObj.put("uptimes", uptimes);
            updateMsgContent(rowid, contentObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers in this class treat a null result as no row with that _id.
     */
    public static QdOneMsg queryByRid(long rowid) {
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "_id=?", new String[]{String.valueOf(rowid)});
    }

    public static QdOneMsg queryByUUID(String uuid) {
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "msg_uuid=?", new String[]{String.valueOf(uuid)});
    }

    /**
     * Returns every row for tojid with direct 1, stat 8 and one of six listed msgtype values, with
     * no ordering or limit.
     */
    public static List<QdOneMsg> queryLoadedMsg(String tojid) {
        List<QdOneMsg> list = IMDBHelper.getInstance().queryAll(QdOneMsg.class, "jid=? AND direct=? AND (msgtype=? OR msgtype=? OR "
                + "msgtype=? OR msgtype=? OR msgtype=? OR msgtype=?)" + " AND (stat=?)",
                new String[]{tojid, String.valueOf(1), String.valueOf(1001321), String.valueOf(1001327), String.valueOf(1001322),
                        String.valueOf(1001333), String.valueOf(1001331), String.valueOf(1001332), String.valueOf(8)}, null, null);
        return list;
    }

    /**
     * A null msgid returns null without a query; save reads that as no existing row.
     */
    public static QdOneMsg queryByMsgId(String msgid, int direct) {
        if (msgid == null) return null;
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "msgid=? AND direct=?", new String[]{msgid, String.valueOf(direct)});
    }

    /**
     * 根据消息类型获取消息
     *
     * @param to
     * @param msgtype
     * @param isSend  是否是发送的消息
     * @return
     */
    public static QdOneMsg queryByMsg(String to, int msgtype, int isSend) {
        // The isSend argument is matched against the direct column; only the first matching row is
        // returned.
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND direct=? AND msgtype=?",
                new String[]{to, String.valueOf(isSend), String.valueOf(msgtype)});
    }

    /**
     * Pages a conversation newest first by _id, leaving out msgtype 10004 and 13. The limit string
     * is "offset, count": startIndex 20 with maxResults 20 gives "20, 20", the second page of 20
     * rows. A null jid returns null rather than an empty list.
     */
    public static List<QdOneMsg> queryMsgList(String jid, int startIndex, int maxResults) {
        List<QdOneMsg> list = null;
        if (jid == null) return null;
        list = IMDBHelper.getInstance().queryAll(QdOneMsg.class, "jid=? AND msgtype!=? AND msgtype!=?",
                new String[]{jid, String.valueOf(10004), String.valueOf(13)}, "_id desc", startIndex + ", " + maxResults);

        return list;
    }

    /**
     * 将该消息及之前收到的未读消息设置为已读
     */
    public static void updateCommonUnreaded(String jid, String uuid) {
        // If no row has this jid and msg_uuid, nothing is updated.
        QdOneMsg qdMessage = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class,
                "jid=? AND msg_uuid=?",
                new String[]{jid, uuid});
        if (qdMessage != null) {
            ContentValues cv = new ContentValues();
            cv.put("stat", 4);
            // Sets stat 4 on every row of this jid with _id up to and including the anchor's,
            // direct 1 and stat 3, skipping msgtype 1001321, 1001322, 1001327, 10003 and 10004.
            // For example, an anchor with _id 50 can change rows 1 to 50 but never row 51.
            IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv,
                    "_id<=? AND stat=? AND "
                            + "jid=? AND direct=? AND "
                            + "msgtype!=? AND msgtype!=? AND "
                            + "msgtype!=? AND msgtype!=? AND "
                            + "msgtype!=?",
                    new String[]{String.valueOf(qdMessage.rowid),
                            String.valueOf(3),
                            jid,
                            String.valueOf(1),
                            String.valueOf(1001321),
                            String.valueOf(1001322),
                            String.valueOf(1001327),
                            String.valueOf(10003),
                            String.valueOf(10004)});
        }
    }

    /**
     * 将该消息及之前已发送的消息设置为已读
     */
    public static long updateCommonSend2Read(String jid, String uuid) {
        // Stays -1 when no anchor row is found.
        long rid = -1;
        QdOneMsg qdMessage = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class,
                "jid=? AND msg_uuid=?",
                new String[]{jid, uuid});
        if (qdMessage != null) {
            rid = qdMessage.rowid;
            ContentValues cv = new ContentValues();
            cv.put("stat", 4);
            // Same sweep as updateCommonUnreaded, but it selects rows with direct 0 and stat 1.
            IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv,
                    "_id<=? AND stat=? AND "
                            + "jid=? AND direct=? AND "
                            + "msgtype!=? AND msgtype!=? AND "
                            + "msgtype!=? AND msgtype!=? AND "
                            + "msgtype!=?",
                    new String[]{String.valueOf(qdMessage.rowid),
                            String.valueOf(1),
                            jid,
                            String.valueOf(0),
                            String.valueOf(1001321),
                            String.valueOf(1001322),
                            String.valueOf(1001327),
                            String.valueOf(10003),
                            String.valueOf(10004)});
        }
        return rid;
    }

    /**
     * 设置接受者已读
     */
    public static long updateReceivedReaded(String jid, String uuid, long timestamp) {
        // -1 means no row matched jid and msg_uuid.
        long rid = -1;
        QdOneMsg qdMessage = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class,
                "jid=? AND msg_uuid=?",
                new String[]{jid, uuid});
        if (qdMessage != null) {
            ContentValues cv = new ContentValues();
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(qdMessage.msg_readed_users)) {
                sb.append(qdMessage.msg_readed_users);
            }
            // Appends one "jid,timestamp;" entry to the existing list. For example, "a,100;" plus
            // jid b and timestamp 200 gives "a,100;b,200;". No check is made, so the same jid can
            // be appended more than once.
            sb.append(jid).append(",").append(timestamp).append(";");
            cv.put("msg_readed_users", sb.toString());
            // stat is only written when it is not already 4; msg_readed_users is always rewritten.
            if(qdMessage.stat != 4){
                cv.put("stat", 4);
            }
            LogUtils.log("Test", "msg_readed_users " + sb.toString());
            IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv,
                    "_id=?",
                    new String[]{String.valueOf(qdMessage.rowid)});
            rid = qdMessage.rowid;
        }
        return rid;
    }

    /**
     * 设置自己已截屏
     */
    public static void updateSnaped(String uuid) {
        // Sets is_shot on every row with this msg_uuid, whatever its jid.
        ContentValues cv = new ContentValues();
        cv.put("is_shot", 1);
        IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv,
                "msg_uuid=?",
                new String[]{String.valueOf(uuid)});
    }

    /**
     * 设置接受者已截屏
     */
    public static long updateReceivedSnaped(String jid, String uuid, long timestamp) {
        long rid = -1;
        QdOneMsg qdMessage = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class,
                "jid=? AND msg_uuid=?",
                new String[]{jid, uuid});
        if (qdMessage != null) {
            ContentValues cv = new ContentValues();
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(qdMessage.msg_snap_users)) {
                sb.append(qdMessage.msg_snap_users);
            }
            // Uses the same "jid,timestamp;" append format as updateReceivedReaded, here in
            // msg_snap_users, and always sets is_shot.
            sb.append(jid).append(",").append(timestamp).append(";");
            cv.put("msg_snap_users", sb.toString());
            cv.put("is_shot", 1);
            IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv,
                    "_id=?",
                    new String[]{String.valueOf(qdMessage.rowid)});
            rid = qdMessage.rowid;
        }
        return rid;
    }

    /**
     * Returns the row with the highest _id for the jid. Both a null jid and an empty result give
     * null.
     */
    public static QdOneMsg queryLast(String jid) {
        QdOneMsg qdMsg = null;
        if (jid == null) {
            return qdMsg;
        }
        List<QdOneMsg> list = IMDBHelper.getInstance().queryAll(QdOneMsg.class, "jid=?",
                new String[]{jid}, "_id desc", "0, 1");

        if (list != null && list.size() > 0) {
            qdMsg = list.get(0);
        }
        return qdMsg;
    }

    /**
     * The stat argument is compared with the direct column, together with msgtype 10007.
     */
    public static QdOneMsg queryAddBuddyRequestMsg(String jid, int stat) {
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND msgtype=? AND direct=?", new String[]{jid, String.valueOf(10007), String.valueOf(stat)});
    }

    /**
     * Moves every row with stat 0 to stat 2, across all conversations.
     */
    public static boolean updateStatusToFailed() {
        ContentValues cv = new ContentValues();
        cv.put("stat", 2);
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv, "stat=?", new String[]{String.valueOf(0)});
        return n > 0;
    }

    public static boolean deleteMsgByRid(long rid) {
        long n = IMDBHelper.getInstance().delete(QdOneMsg.TABLE_NAME, "_id=?", new String[]{String.valueOf(rid)});
        return n > 0;
    }

    public static boolean deleteMsgByJid(String jid) {
        long n = IMDBHelper.getInstance().delete(QdOneMsg.TABLE_NAME, "jid=?", new String[]{jid});
        return n > 0;
    }

    /**
     * 按消息类型删除该会话的消息
     *
     * @param jid
     * @return
     */
    public static boolean deleteMsg(String jid, int from) {
        // The from argument is matched against msgtype.
        long n = IMDBHelper.getInstance().delete(QdOneMsg.TABLE_NAME, "jid=? AND msgtype=?", new String[]{jid, String.valueOf(from)});
        return n > 0;
    }

    public static boolean updateReaded() {
        long now = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        // read_time is stored in seconds; 123456789 ms becomes 123456.
        cv.put("read_time", now / 1000);
        cv.put("stat", 4);
        // Touches rows with read_destroy 1 and stat 3 in every conversation.
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME, cv, "read_destroy=? AND stat=?",
                new String[]{String.valueOf(1), String.valueOf(3)});
        return n > 0;
    }

    public static boolean deleteAllMsg() {
        // A null where clause deletes every row in the table.
        long n = IMDBHelper.getInstance().delete(QdOneMsg.TABLE_NAME, null, null);
        return n > 0;
    }

    public static boolean deleteUnusedMsg() {
        // Deletes msgtype 13, 17, 15 and 12 rows in all conversations.
        long n = IMDBHelper.getInstance().delete(QdOneMsg.TABLE_NAME,
                "msgtype=? OR msgtype=? OR msgtype=? OR msgtype=?",
                new String[]{String.valueOf(13), String.valueOf(17), String.valueOf(15), String.valueOf(12)});
        return n > 0;
    }

    /**
     * 更新群发消息热度
     *
     * @param msgid
     * @param read
     * @param cap
     * @return
     */
    public static boolean updateMassInfo(String msgid, int read, int cap) {
        ContentValues cv = new ContentValues();
        cv.put("mass_read", read);
        cv.put("mass_capture", cap);
        // Matches on msgid alone, so rows with the same msgid in both directions get the counts.
        long n = IMDBHelper.getInstance().update(QdOneMsg.TABLE_NAME,
                cv,
                "msgid=?",
                new String[]{msgid});
        return n > 0;
    }

    /**
     * 获取多条为读的语音消息
     */
    public static List<QdOneMsg> queryUnreadAudioMsg(String jid) {
        // Returns every row for jid with msgtype 10003 and stat 3, without an order.
        return IMDBHelper.getInstance().
                queryAll(QdOneMsg.class,
                        "jid=? AND msgtype=? AND stat=?",
                        new String[]{jid,
                                String.valueOf(10003),
                                String.valueOf(3)},
                        null, null);
    }

    public static List<QdOneMsg> queryUnreadAudioMsgByRowId(String jid, long rowid) {
        // Same filter as queryUnreadAudioMsg, limited to rows with _id strictly greater than
        // rowid.
        return IMDBHelper.getInstance().
                queryAll(QdOneMsg.class,
                        "jid=? AND msgtype=? AND stat=? AND _id > ?",
                        new String[]{jid,
                                String.valueOf(10003),
                                String.valueOf(3),
                                String.valueOf(rowid)},
                        null, null);
    }
}
