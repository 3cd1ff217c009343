/*
 * Static helpers over a SnapRecord table named after the bean class, keyed by uuid. saveOrUpdate
 * inserts only new uuids, and isValid checks whether a record's keep time has run out.
 */
package com.lorvelix.db.dao;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.SnapRecord;

import java.util.ArrayList;

public class SnapRecordDAO {
    private static final String TABLE_NAME = SnapRecord.class.getSimpleName();

    public static long saveOrUpdate(SnapRecord record){
        SnapRecord r = queryRecordByUUID(record.uuid);
        if(r==null){
            return IMDBHelper.getInstance().saveBindId(record);
        }
        return r.rowid;
    }

    public static SnapRecord queryRecordByUUID(String uuid){
        return IMDBHelper.getInstance().queryTopOne(SnapRecord.class, "uuid=?" , new String[]{uuid});
    }

    public static ArrayList<SnapRecord> queryAll(){
        // The raw cast assumes queryAll returns an ArrayList.
        return (ArrayList)IMDBHelper.getInstance().queryAll(SnapRecord.class, null);
    }

    public static boolean delByUUID(String uuid){
        long n = IMDBHelper.getInstance().delete(TABLE_NAME, "uuid=?", new String[]{uuid});
        return n > 0;
    }

    public static boolean isValid(SnapRecord record){
        if(record==null){
            return false;
        }
        // Holds the elapsed seconds since start_time, not a percentage. For example, now 1000 s
        // with start_time 900 gives 100, which is valid while keep_time is above 100.
        long percent = (System.currentTimeMillis()/1000 - record.start_time) ;
        return percent < record.keep_time;
    }

}
