/*
 * Static helpers over a SnapDownTask table named after the bean class, with tasks keyed by uuid.
 * insert writes a task only when no row has its uuid and otherwise returns the existing rowid.
 * updateState and delByUUID locate rows by that same uuid.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.SnapDownTask;

import java.util.List;

/**
 * 暂时没做额外的限制，简单的插入、查询删除
 */
public class SnapDownTaskDAO {
    private static final String TABLE_NAME = SnapDownTask.class.getSimpleName();

    public static long insert(SnapDownTask task) {
        // Repeated inserts of one uuid return the first row's rowid instead of adding a row.
        SnapDownTask dbtask = queryByUUID(task.uuid);
        if (dbtask == null) {
            return IMDBHelper.getInstance().saveBindId(task);
        }
        return dbtask.rowid;
    }

    public static boolean updateState(String uuid, int state) {
        ContentValues cv = new ContentValues();
        // Writes the _state column on every row with this uuid; true means at least one row
        // changed.
        cv.put("_state", state);
        long n = IMDBHelper.getInstance().update(TABLE_NAME, cv, "uuid=?", new String[]{uuid});
        return n > 0;
    }

    public static SnapDownTask queryByUUID(String uuid) {
        return IMDBHelper.getInstance().queryTopOne(SnapDownTask.class, "uuid=?", new String[]{uuid});
    }

    public static List<SnapDownTask> queryAllTask() {
        return IMDBHelper.getInstance().queryAll(SnapDownTask.class, null);
    }

    public static boolean delByUUID(String uuid) {
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, "uuid=?", new String[]{uuid});
        return n > 0;
    }
}
