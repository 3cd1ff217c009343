/*
 * Records upload tasks in the UploadSession table so their status outlives the task object. insert
 * maps an UploadTask's model onto columns, storing the status as its numeric code and joining the
 * jid and gid arrays into single strings with the model's joinArray. The other methods address
 * rows by _id or filter on the status code.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.b.upload.UploadTask;
import com.lorvelix.transfer.TaskStatus;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.UploadSession;

import java.util.List;

public class UploadSessionDAO {
    private static final String TABLE_NAME = UploadSession.class.getSimpleName();

    /**
     * The returned value is the rid that updateTaskStatusById and deleteRecordById take.
     */
    public static long insert(UploadTask task) {
        ContentValues values = new ContentValues();
        values.put("filename", task.model.fileId);
        values.put("file_type", task.model.fileType);
        values.put("status", task.model.status.getCode());
        values.put("checksum", task.model.checksum);
        values.put("content_type", task.model.contentType);
        values.put("source_path", task.model.sourcePath);
        values.put("jids", task.model.joinArray(task.model.jids));
        values.put("gids", task.model.joinArray(task.model.gids));
        return IMDBHelper.getInstance().insert(TABLE_NAME, null,values);
    }

    @Deprecated
    public static int queryLastRecord() {
        // SQLite's last_insert_rowid() belongs to the connection, so it reports the latest insert
        // on that connection into any table. Returns -1 for a null cursor or no result row, and
        // the finally block closes the cursor otherwise.
        Cursor cursor = IMDBHelper.getInstance().rawQuery("SELECT LAST_INSERT_ROWID()", null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public static boolean deleteRecordById(long rid) {
        return IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[] { String.valueOf(rid) }) > 0;
    }

    public static boolean updateTaskStatusById(TaskStatus status, long rid) {
        ContentValues values = new ContentValues();
        values.put("status", status.getCode());
        int count =  IMDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(rid)});
        return count > 0;
    }

    public static List<UploadSession> queryAllTask() {
        return IMDBHelper.getInstance().queryAll(UploadSession.class, null);
    }

    public static List<UploadSession> queryAllErrorTask() {
        // The where clause is built by appending the FAILED code as "status=<code>", with no bound
        // arguments.
        return IMDBHelper.getInstance().queryAll(UploadSession.class, "status=" + TaskStatus.FAILED.getCode());
    }
}
