/*
 * Static helpers over the ReceiptMsg table, whose name is the bean's simple class name. Rows are
 * identified by the _jid and _uuid pair. saveOrUpdate inserts only when that pair is absent and
 * otherwise returns the existing rowid without writing anything.
 */
package com.lorvelix.db.dao;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.ReceiptMsg;

import java.util.List;

public class ReceiptMsgDAO {
    public static final String TABLE_NAME = ReceiptMsg.class.getSimpleName();

    public static long saveOrUpdate(ReceiptMsg message) {
        ReceiptMsg dm = queryOne(message._jid, message._uuid);
        if (dm == null) {
            return IMDBHelper.getInstance().saveBindId(message);
        }
        return dm.rowid;
    }

    public static ReceiptMsg queryOne(String jid, String uuid) {
        return IMDBHelper.getInstance().queryTopOne(ReceiptMsg.class,
                "_uuid=? AND " +
                        "_jid=?",
                new String[]{uuid, jid});
    }

    public static List<ReceiptMsg> queryAll() {
        // A null selection returns every row.
        return IMDBHelper.getInstance().queryAll(ReceiptMsg.class, null);
    }

    public static boolean delete(long rowid) {
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rowid)});
        return n > 0;
    }


    /**
     * Deletes by the same _uuid and _jid pair that saveOrUpdate checks.
     */
    public static boolean delete(String jid, String uuid) {
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, "_uuid=? AND _jid=?", new String[]{uuid, jid});
        return n > 0;
    }

}
