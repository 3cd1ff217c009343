package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.BaseNotifyMsg;

import java.util.List;

/**
 * Stored notices (story likes, comments, friend stories...), kept in the BaseNotifyMsg table.
 * is_read is stored as the text "true" or "false", like every boolean column; _time is in seconds.
 * Lists are newest first.
 */
public class NotifyMsgDAO {

    private static final String TABLE_NAME = BaseNotifyMsg.class.getSimpleName();
    private static final String ORDER = "_time desc, _id desc";

    /**
     * Returns the new rowid, or 0 or less when the insert failed.
     */
    public long save(BaseNotifyMsg msg) {
        return IMDBHelper.getInstance().saveBindId(msg);
    }

    public boolean delete(long rowid) {
        return IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rowid)}) > 0;
    }

    public boolean deleteAll(int[] msgTypes) {
        return IMDBHelper.getInstance().delete(TABLE_NAME, typesClause(msgTypes), typesArgs(msgTypes)) > 0;
    }

    /**
     * Removes the notices of this type older than time (seconds).
     */
    public boolean deleteOldMsg(int msgType, long time) {
        return IMDBHelper.getInstance().delete(TABLE_NAME, "msg_type=? AND _time<?",
                new String[]{String.valueOf(msgType), String.valueOf(time)}) > 0;
    }

    public List<BaseNotifyMsg> queryMsgListByMsgTypesAndState(int[] msgTypes, boolean isRead) {
        return IMDBHelper.getInstance().queryAll(BaseNotifyMsg.class,
                "(" + typesClause(msgTypes) + ") AND is_read=?", withState(msgTypes, isRead), ORDER, null);
    }

    public int queryMsgCountByMsgTypesAndState(int[] msgTypes, boolean isRead) {
        return IMDBHelper.getInstance().queryCount(TABLE_NAME,
                "(" + typesClause(msgTypes) + ") AND is_read=?", withState(msgTypes, isRead));
    }

    public int queryMsgCountByMsgTypeAndState(int msgType, boolean isRead) {
        return queryMsgCountByMsgTypesAndState(new int[]{msgType}, isRead);
    }

    public List<BaseNotifyMsg> queryMsgListByMsgTypeSinceTime(int msgType, long time) {
        return IMDBHelper.getInstance().queryAll(BaseNotifyMsg.class, "msg_type=? AND _time>=?",
                new String[]{String.valueOf(msgType), String.valueOf(time)}, ORDER, null);
    }

    public List<BaseNotifyMsg> queryUnreadMsgListByMsgTypeSinceTime(int msgType, long time) {
        return IMDBHelper.getInstance().queryAll(BaseNotifyMsg.class, "msg_type=? AND _time>=? AND is_read=?",
                new String[]{String.valueOf(msgType), String.valueOf(time), "false"}, ORDER, null);
    }

    public boolean updateReadStateByMstTypes(int[] msgTypes) {
        return IMDBHelper.getInstance().update(TABLE_NAME, read(), typesClause(msgTypes), typesArgs(msgTypes)) > 0;
    }

    public boolean updateReadStateByMstTypeAndJid(int msgType, String jid) {
        return IMDBHelper.getInstance().update(TABLE_NAME, read(), "msg_type=? AND sender_jid=?",
                new String[]{String.valueOf(msgType), jid}) > 0;
    }

    public boolean updateReadStateByMstTypeAndMsgId(int msgType, long msgId) {
        return IMDBHelper.getInstance().update(TABLE_NAME, read(), "msg_type=? AND msg_id=?",
                new String[]{String.valueOf(msgType), String.valueOf(msgId)}) > 0;
    }

    /**
     * Writes every column of msg over the notice of this type and server message id.
     */
    public boolean updateNotifyMsg(int msgType, long msgId, BaseNotifyMsg msg) {
        ContentValues cv = SqlBuilder.getContentValuesByObj(msg);
        return IMDBHelper.getInstance().update(TABLE_NAME, cv, "msg_type=? AND msg_id=?",
                new String[]{String.valueOf(msgType), String.valueOf(msgId)}) > 0;
    }

    private static ContentValues read() {
        ContentValues cv = new ContentValues();
        cv.put("is_read", "true");
        return cv;
    }

    private static String typesClause(int[] msgTypes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgTypes.length; i++) {
            sb.append(i == 0 ? "msg_type=?" : " OR msg_type=?");
        }
        return sb.toString();
    }

    private static String[] typesArgs(int[] msgTypes) {
        String[] args = new String[msgTypes.length];
        for (int i = 0; i < msgTypes.length; i++) {
            args[i] = String.valueOf(msgTypes[i]);
        }
        return args;
    }

    private static String[] withState(int[] msgTypes, boolean isRead) {
        String[] args = new String[msgTypes.length + 1];
        System.arraycopy(typesArgs(msgTypes), 0, args, 0, msgTypes.length);
        args[msgTypes.length] = String.valueOf(isRead);
        return args;
    }
}
