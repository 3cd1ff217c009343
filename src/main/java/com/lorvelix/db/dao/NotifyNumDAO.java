/*
 * Stores a count per key in the NotifyNum table through the IMDBHelper singleton, keyed by the
 * _key column. saveOrUpdate looks the key up first, inserts when absent and otherwise rewrites
 * only _num. The remaining methods read one row, delete one key or empty the table.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.NotifyNum;

public class NotifyNumDAO {

    private static final String TABLE_NAME = "NotifyNum";

    /**
     * Returns -1 for null input; otherwise returns the rowid of the inserted or existing row.
     */
    public static long saveOrUpdate(NotifyNum old) {
        if (old == null) {
            return -1l;
        }
        long rowId;
        NotifyNum newMsg = querySingle(old._key);
        if (newMsg == null) {
            rowId = IMDBHelper.getInstance().saveBindId(old);
        } else {
            update(old);
            // The rowid comes from the row found before the update, so a failed update still
            // returns that id.
            rowId = newMsg.rowid;
        }

        return rowId;
    }

    public static boolean update(NotifyNum old) {
        if (old != null) {
            ContentValues values = new ContentValues();
            values.put("_num", old._num);
            // Only _num is written; true when at least one row with the key changed.
            return IMDBHelper.getInstance().update(TABLE_NAME, values, "_key=?",
                    new String[]{old._key}) <= 0 ? false : true;
        }
        return false;
    }

    public static NotifyNum querySingle(String key) {
        return IMDBHelper.getInstance().queryTopOne(NotifyNum.class, "_key=?",
                new String[]{key});
    }

    public static boolean clear(String key) {
        return IMDBHelper.getInstance().delete(TABLE_NAME, "_key=?",
                new String[]{key}) > 0;
    }

    public static boolean clearAll() {
        return IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }


}
