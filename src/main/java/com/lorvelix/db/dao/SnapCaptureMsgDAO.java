/*
 * Static helpers over the SnapCaptureMsg table, whose name is the bean's simple class name, with
 * rows identified by _jid and _uuid. saveOrUpdate inserts only when that pair is missing and
 * otherwise returns the stored rowid without an update. Deletes work by _id, by the pair, or by
 * _uuid alone.
 */
package com.lorvelix.db.dao;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.SnapCaptureMsg;

import java.util.List;

public class SnapCaptureMsgDAO {
    public static final String TABLE_NAME = SnapCaptureMsg.class.getSimpleName();

    public static long saveOrUpdate(SnapCaptureMsg message) {
        // A second call with the same _jid and _uuid returns the first row's rowid.
        SnapCaptureMsg dm = queryOne(message._jid, message._uuid);
        if (dm == null) {
            return IMDBHelper.getInstance().saveBindId(message);
        }
        return dm.rowid;
    }

    public static SnapCaptureMsg queryOne(String jid, String uuid) {
        return IMDBHelper.getInstance().queryTopOne(SnapCaptureMsg.class,
                "_uuid=? AND " +
                        "_jid=?",
                new String[]{uuid, jid});
    }

    public static List<SnapCaptureMsg> queryAll() {
        // A null selection returns all rows.
        return IMDBHelper.getInstance().queryAll(SnapCaptureMsg.class, null);
    }

    public static boolean delete(long rowid) {
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rowid)});
        return n > 0;
    }


    public static boolean delete(String jid, String uuid) {
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, "_uuid=? AND _jid=?", new String[]{uuid, jid});
        return n > 0;
    }

    public static boolean delete(String uuid) {
        // Matches _uuid alone, removing the rows with that uuid for every jid.
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, "_uuid=?", new String[]{uuid});
        return n > 0;
    }
}
