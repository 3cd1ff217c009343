/*
 * Keeps key/value rows in the CacheTable table, at most one row per key. saveOrUpdate looks the
 * key up with querySingle, then inserts or rewrites the value.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.CacheTable;

public class CacheTableDAO {
    public static final String TABLE_NAME=CacheTable.class.getSimpleName();
    public static long saveOrUpdate(CacheTable p){
        long id = -1;
        if(p==null){
            id = -1;
        }else{
            CacheTable table = querySingle(p.key);
            if(table==null){
                id = IMDBHelper.getInstance().saveBindId(p);
            }else{
                update(p);
                id = table.rowid;
            }
        }
        return id;
    }

    public static boolean update(CacheTable p){
        boolean result = false;
        if(p!=null){
            ContentValues values = new ContentValues();
            values.put("value", p.value);
            // Matches rows by key, so a null key in p matches no row and the method returns false.
            int count=IMDBHelper.getInstance().update(TABLE_NAME, values,
                    "key=?", new String[] { p.key });
            result = count > 0;
        }
        return result;
    }

    public static CacheTable querySingle(String key){
        return IMDBHelper.getInstance().queryTopOne(CacheTable.class,
                "key=?",
                new String[]{key});
    }

    /**
     * Returns null when the helper singleton is null or no row has this key.
     */
    public static String queryValue(String key){
        String result = null;
        if(IMDBHelper.getInstance()!=null){

            CacheTable table=IMDBHelper.getInstance().queryTopOne(CacheTable.class,
                    "key=?",
                    new String[]{key});
            if(table!=null){
                result=table.value;
            }
        }
        return result;
    }

}
