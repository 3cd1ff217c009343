/*
 * Static helpers over a SeduceInfo table named after the bean class, with rows looked up by jid.
 * saveOrUpdate inserts an unknown jid or overwrites the existing row from the object's values,
 * while saveButUpdate only inserts. Both return -1 for null input, the new rowid on insert and 0
 * when the jid already existed. The single-column setters write is_first, first_time and the
 * generic extra_1, extra_2 and extra_3 columns by jid and return whether any row changed.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.SeduceInfo;
import com.lorvelix.utils.AppNotFoundException;
import com.lorvelix.utils.LogUtils;

import java.util.List;

public class SeduceInfoDAO {
    private static final String TABLE_NAME = SeduceInfo.class.getSimpleName();

    /**
     * 先根据jid 查找SeduceInfo是否存在
     *
     * @param seduceInfo
     * @return
     */
    public static long saveOrUpdate(SeduceInfo seduceInfo) {
        // -1 marks null input; an insert replaces it with the new rowid.
        long rowid = -1;
        if (seduceInfo == null) {
            return rowid;
        }
        // The lookup and the later insert or update are separate, unsynchronized calls.
        SeduceInfo dbSeduceInfo = queryByJId(seduceInfo.jid);
        if (dbSeduceInfo == null) {
            LogUtils.log(TABLE_NAME, "被勾搭的好友 jid =" + seduceInfo.jid + "] execute insert.");
            rowid = IMDBHelper.getInstance().saveBindId(seduceInfo);
        } else {
            LogUtils.log(TABLE_NAME, "被勾搭的好友 jid =" + seduceInfo.jid + "] execute update.");
            // The update row is built from the whole object by SqlBuilder and applied to every row
            // with this jid.
            ContentValues cv = SqlBuilder.getContentValuesByObj(seduceInfo);
            IMDBHelper.getInstance().update(TABLE_NAME, cv,
                    "jid=?", new String[]{seduceInfo.jid});
            // 0 is returned instead of the existing rowid, so callers can tell an update from an
            // insert but cannot learn the row id.
            rowid = 0;
        }

        return rowid;
    }

    /**
     * 先根据jid 查找SeduceInfo是否存在，不更新
     *
     * @param seduceInfo
     * @return
     */
    public static long saveButUpdate(SeduceInfo seduceInfo) {
        long rowid = -1;
        if (seduceInfo == null) {
            return rowid;
        }
        SeduceInfo dbSeduceInfo = queryByJId(seduceInfo.jid);
        if (dbSeduceInfo == null) {
            LogUtils.log(TABLE_NAME, "被勾搭的好友 jid =" + seduceInfo.jid + "] execute insert.");
            rowid = IMDBHelper.getInstance().saveBindId(seduceInfo);
        } else {
            // An existing jid is left unchanged and reported as 0.
            rowid = 0;
        }

        return rowid;
    }

    public static boolean updateIsFirst(String jid, int is_first) {
        ContentValues cv = new ContentValues();
        cv.put("is_first", is_first);
        long n = IMDBHelper.getInstance().update(TABLE_NAME, cv,
                " jid = ? ", new String[]{jid});
        return n > 0;
    }

    public static boolean updateIsFirstTag(String jid, String is_first) {
        ContentValues cv = new ContentValues();
        // The string goes into extra_2, not into the is_first column that updateIsFirst writes.
        cv.put("extra_2", is_first);
        long n = IMDBHelper.getInstance().update(TABLE_NAME, cv,
                " jid = ? ", new String[]{jid});
        return n > 0;
    }

    //保存请求加好友的轮询次数
    public static boolean updateStrangerRoundLimit(String jid, String limit) {
        ContentValues cv = new ContentValues();
        // The limit is stored as text in extra_3.
        cv.put("extra_3", limit);
        long n = IMDBHelper.getInstance().update(TABLE_NAME, cv,
                " jid = ? ", new String[]{jid});
        return n > 0;
    }

    public static boolean updateStrangerLimit(String jid, String limit) {
        ContentValues cv = new ContentValues();
        // The limit is stored as text in extra_1.
        cv.put("extra_1", limit);
        long n = IMDBHelper.getInstance().update(TABLE_NAME, cv,
                " jid = ? ", new String[]{jid});
        return n > 0;
    }

    public static boolean updateStrangerLimitTime(String jid, long time) {
        ContentValues cv = new ContentValues();
        cv.put("first_time", time);
        long n = IMDBHelper.getInstance().update(TABLE_NAME, cv,
                " jid = ? ", new String[]{jid});
        return n > 0;
    }

    /**
     * 根据JID 获取SeduceInfo
     *
     * @param jid
     * @return
     */
    public static SeduceInfo queryByJId(String jid) {
        return IMDBHelper.getInstance().queryTopOne(SeduceInfo.class, "jid=? ", new String[]{jid});
    }

    /**
     * 获取所以SeduceInfo到列表
     *
     * @return
     * @throws AppNotFoundException
     */
    public static List<SeduceInfo> querySeduceInfoList() throws AppNotFoundException {
        // Returns every row, ordered by first_time from newest to oldest.
        return IMDBHelper.getInstance().queryAll(SeduceInfo.class, null, null, " first_time desc ", null);
    }

    /**
     * 删除SeduceInfo
     *
     * @return
     */
    public static boolean deleteSeduceInfo(String jid) {
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, " jid=? ", new String[]{jid});
        return n > 0;
    }

    /**
     * 删除所有SeduceInfo
     *
     * @return
     */
    public static boolean deleteAllMsg() {
        // A null where clause clears the whole table.
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        return n > 0;
    }
}
