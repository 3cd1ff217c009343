/*
 * Keeps one Draft row per pair of mail_id and mail_type. saveOrUpdate looks up that pair and then
 * either inserts the whole entity or rewrites only the content and _time columns.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.Draft;

public class DraftDAO {

    private static final String TABLE_NAME = Draft.class.getSimpleName();

    /**
     * @return the row ID of the newly inserted row, or of the existing row that was updated; -1 if p is null
     */
    public static long saveOrUpdate(Draft p){
        long id = -1;
        if(p == null){
            id = -1;
        }else{
            // The pair is the lookup key, so drafts for the same mail_id under different mail_type
            // values are separate rows.
            Draft temp = queryByIdType(p.mail_id, p.mail_type);
            if(temp == null){
                id = IMDBHelper.getInstance().saveBindId(p);
            }else{
                update(p);
                id = temp.rowid;
            }
        }
        return id;
    }

    private static boolean update(Draft p){
        ContentValues values = new ContentValues();
        values.put("content", p.content);
        values.put("_time", p._time);
        // Matches on both mail_id and mail_type. mail_type is passed as a string for the
        // placeholder.
        int count = IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?", new String[]{p.mail_id, String.valueOf(p.mail_type)});
        return count > 0;
    }

    public static Draft queryByIdType(String mail_id, int mail_type){
        return IMDBHelper.getInstance().queryTopOne(Draft.class, "mail_id=? AND mail_type=?", new String[]{mail_id, String.valueOf(mail_type)});
    }

    public static boolean deleteByIdType(String mail_id, int mail_type){
        boolean result = false;
        // Returns false without touching the table when the helper singleton is null.
        if (null!=IMDBHelper.getInstance()) {
            int code = IMDBHelper.getInstance().delete(TABLE_NAME, "mail_id=? AND mail_type=?", new String[]{mail_id, String.valueOf(mail_type)});
            result = code > 0;
        }
        return result;
    }
}
