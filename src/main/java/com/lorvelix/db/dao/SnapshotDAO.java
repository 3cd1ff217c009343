/*
 * Persists Snapshot rows through the shared IMDBHelper, keyed by the _id row id, and serves the
 * lists of snapshots that are not being sent and have not reached send_step 6. The flags
 * is_sending and is_send_story are stored as the strings "true" and "false", so every filter
 * compares against those strings. saveOrUpdate routes a snapshot to save or update, and
 * reSetSendState clears is_sending flags so those rows show up in the unsent queries again.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.Snapshot;

import java.util.List;

public class SnapshotDAO {
    /**
     * Table name is the bean's simple class name, "Snapshot".
     */
    public static String TABLE_NAME = Snapshot.class.getSimpleName();

    /**
     * Writes only send_step, the two URLs and is_sending to the row whose _id equals ss.rowid,
     * leaving the other columns as stored; returns false when no row matches, e.g. for rowid 0.
     */
    public static boolean update(Snapshot ss) {
        ContentValues cv = new ContentValues();
        cv.put("send_step", ss.send_step);
        cv.put("res_url", ss.res_url);
        cv.put("thumbnail_url", ss.thumbnail_url);
        cv.put("is_sending", ss.is_sending ? "true" : "false");
        int i = IMDBHelper.getInstance()
                .update(TABLE_NAME, cv, "_id=?", new String[]{ss.rowid + ""});
        return i > 0;
    }

    /**
     * A rowid of zero or less means never saved, so it inserts; a positive rowid whose row is gone
     * (count 0) also inserts and gets a fresh id. Synchronized with save on the class, so
     * concurrent calls run one at a time.
     */
    public static synchronized boolean saveOrUpdate(Snapshot ss) {
        if (ss.rowid <= 0) {
            return save(ss);
        }
        int i = IMDBHelper.getInstance()
                .queryCount(TABLE_NAME, "_id=?", new String[]{ss.rowid + ""});
        if (i == 0) {
            return save(ss);
        }
        return update(ss);
    }

    public static synchronized boolean save(Snapshot ss) {
        // The new row id is copied into ss.rowid only on success; on failure rowid keeps its old
        // value.
        long rid = IMDBHelper.getInstance().saveBindId(ss);
        if (rid > 0) {
            ss.rowid = rid;
            return true;
        }

        return false;
    }

    public static Snapshot getSnapshotById(long id) {
        return IMDBHelper.getInstance().queryTopOne(Snapshot.class, "_id=?", new String[]{id + ""});
    }

    public static boolean delete(Snapshot ss) {
        int i = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{ss.rowid + ""});
        return i > 0;
    }

    public static boolean deleteSuccessSS() {
        // Removes every row at send_step 6, the step that all the unsent queries below exclude.
        int i = IMDBHelper.getInstance().delete(TABLE_NAME, "send_step=?", new String[]{"6"});
        return i > 0;
    }

    /**
     * Idle snapshots below step 6 that are not story sends, newest first by _id.
     */
    public static List<Snapshot> getUnSuccessSnapshotNotStory() {
        List<Snapshot> list = IMDBHelper.getInstance().queryAll(Snapshot.class, "is_sending=? AND send_step!=? AND is_send_story=?", new String[]{"false", "6", "false"}, "_id desc", null);

        return list;
    }

    public static List<Snapshot> getUnSuccessSnapshotStory() {
        List<Snapshot> list = IMDBHelper.getInstance().queryAll(Snapshot.class, "is_sending=? AND send_step!=? AND is_send_story=?", new String[]{"false", "6", "true"}, "_id desc", null);

        return list;
    }

    /**
     * Unlike the queries on either side, this one does not filter on is_sending, so story
     * snapshots that are still sending are included.
     */
    public static List<Snapshot> getUnSuccessOrSendingSnapshotStory() {
        List<Snapshot> list = IMDBHelper.getInstance().queryAll(Snapshot.class, "send_step!=? AND is_send_story=?", new String[]{"6", "true"}, "_id desc", null);

        return list;
    }

    public static List<Snapshot> getUnSuccessSnapshot() {
        List<Snapshot> list = IMDBHelper.getInstance().queryAll(Snapshot.class, "is_sending=? AND send_step!=?", new String[]{"false", "6"}, "_id desc", null);

        return list;
    }

    /**
     * Sets is_sending back to "false" on every row marked "true"; returns true even when the
     * helper is null and nothing is updated.
     */
    public static boolean reSetSendState() {
        ContentValues cv = new ContentValues();
        cv.put("is_sending", "false");
        if (IMDBHelper.getInstance() != null) {
            IMDBHelper.getInstance().update(TABLE_NAME, cv, "is_sending=?", new String[]{"true"});
        }
        return true;
    }
}
