/*
 * Stores ConfigData key/value strings, at most one row per key, through the IMDBHelper singleton.
 * It reads them back as flags and read ids. Missing keys default to true for the sound and
 * vibration flags, and to 0 for read ids.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.ConfigData;

public class ConfigDataDAO {

    private static final String TABLE_NAME = ConfigData.class.getSimpleName();

    /**
     * @return the row ID of the newly inserted row, or of the existing row that was updated; -1 if p is null
     */
    public static long saveOrUpdate(ConfigData p){
        if(p == null){
            return -1;
        }
        ConfigData c = querySingle(p.key);
        if(c == null){
            return IMDBHelper.getInstance().saveBindId(p);
        }else{
            // Only the value column is rewritten. The row found by key keeps its rowid, and that
            // rowid is returned.
            update(p);
            return c.rowid;
        }
    }

    public static long saveOrUpdate(long groupId, long syncId){
        ConfigData p = new ConfigData();
        // For example, groupId 42 and syncId 900 store "900" under key_gmsg_read_id_42.
        // queryGroupReadId(42) reads this key back.
        p.key = "key_gmsg_read_id_" + groupId;
        p.value = String.valueOf(syncId);
        return saveOrUpdate(p);
    }

    public static boolean update(ConfigData p){
        if(p == null){
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("value", p.value);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "key=?",
                new String[]{p.key}) > 0;

    }

    public static ConfigData querySingle(String key){
        return IMDBHelper.getInstance().queryTopOne(ConfigData.class, "key=?", new String[]{key});
    }

    public static boolean querySound(){
        ConfigData c = querySingle("notification_got_sound");
        // A missing row counts as enabled, and only the value 1 counts when a row exists. A value
        // that is not a number makes parseInt throw a NumberFormatException.
        return c == null || (Integer.parseInt(c.value) == 1);
    }

    public static boolean queryVibration(){
        ConfigData c = querySingle("notification_got_vibration");
        return c == null || (Integer.parseInt(c.value) == 1);
    }

    public static String queryValue(String key){
        ConfigData c = IMDBHelper.getInstance().queryTopOne(ConfigData.class, "key=?", new String[]{key});
        return c!= null ? c.value : null;
    }

    public static long queryClientReadId(){
        String key = "key_msg_read_id";
        String tmp = queryValue(key);
        // A missing key yields 0. A stored value that is not a number makes parseLong throw a
        // NumberFormatException.
        return tmp != null ? Long.parseLong(tmp) : 0;
    }

    public static long queryGroupReadId(long groupId){
        String key = "key_gmsg_read_id_" + groupId;
        String tmp = queryValue(key);
        return tmp != null ? Long.parseLong(tmp) : 0;
    }


    public static long queryChanceClientReadId(){
        String key = "key_cmsg_read_id";
        String tmp = queryValue(key);
        return tmp != null ? Long.parseLong(tmp) : 0;
    }
}
