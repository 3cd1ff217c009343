/*
 * Keeps search history in the HistorySearch table, one row per history_id. New entries trim the
 * table first by removing the entry with the oldest _time. queryallCount and queryallBytime feed
 * that trim inside saveOrUpdate. Both delete methods and the sorted list are also public.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.HistorySearch;

import java.util.List;

public class HistorySearchDAO {

    private static final String TABLE_NAME = HistorySearch.class.getSimpleName();

    /**
     * @return the row ID of the newly inserted row, or of the existing row that was updated; -1 if p is null
     */
    public static long saveOrUpdate(HistorySearch p){
        long id = -1;
        if(p == null){
            id = -1;
        }else{
            // Rows are keyed by history_id, and the trim below runs only for inserts.
            HistorySearch temp = queryByIdType(p.history_id);
            // The trim runs only when more than 10 rows exist. For example, with 11 rows, one
            // entry is removed and the new row brings the count back to 11.
            if(temp == null && queryallCount()>10) {
                // drop the oldest entry
                List<HistorySearch>list =queryallBytime();
                // The list is sorted by _time descending, so its last element is the oldest entry.
                HistorySearch h = list.get(list.size() - 1);
                // The delete matches on content, so every row with the same text is removed, not
                // only the oldest one.
                deleteByIdType(h.content);
            }
            if(temp == null){
                id = IMDBHelper.getInstance().saveBindId(p);
            }else{
                update(p);
                id = temp.rowid;
            }
        }
        return id;
    }

    private static boolean update(HistorySearch p){
        ContentValues values = new ContentValues();
        values.put("content", p.content);
        values.put("_time", p._time);
        // Only content and _time are rewritten. The row keeps its history_id and rowid.
        int count = IMDBHelper.getInstance().update(TABLE_NAME, values, "history_id=? ", new String[]{p.history_id});
        return count > 0;
    }

    public static HistorySearch queryByIdType(String history_id){
        return IMDBHelper.getInstance().queryTopOne(HistorySearch.class, "history_id=? ", new String[]{history_id});
    }

    public static boolean deleteByIdType(String content){
        boolean result = false;
        // Removes every row whose content equals the given text. Returns false when none matched.
        int code = IMDBHelper.getInstance().delete(TABLE_NAME, "content=? ", new String[]{content});
        result = code > 0;
        return result;
    }

    public static boolean deleteALL(){
        boolean result = false;
        int code = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        result = code > 0;
        return result;
    }

    public static List<HistorySearch> queryallBytime(){

        return IMDBHelper.getInstance().queryAll(HistorySearch.class, null, null, "_time desc", null);
    }

    public static int queryallCount(){

        // SQLite table names are case-insensitive, so the lowercase name refers to the
        // HistorySearch table.
        String sql="select * from historysearch ";
        Cursor cursor=IMDBHelper.getInstance().rawQuery(sql,null);
        try {
            return cursor.getCount();
        } finally {
            // The cursor is closed even if getCount throws. This assumes rawQuery returned a
            // non-null cursor.
            cursor.close();
        }
    }
}
