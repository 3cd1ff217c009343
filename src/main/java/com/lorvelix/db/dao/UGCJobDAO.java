/*
 * Keeps upload jobs in the UGCJob table, identified by the string jobid rather than the row id.
 * saveOrUpdate looks a job up by jobid and either overwrites its columns or inserts it. The update
 * methods change jstate and related columns for one job, while updateStateFailed sets jstate 5 on
 * every job.
 */
package com.lorvelix.db.dao;

import android.content.ContentValues;

import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.bean.UGCJob;

import java.util.List;

public class UGCJobDAO {
    private final static String TABLE_NAME = UGCJob.class.getSimpleName();

    /**
     * Returns the existing row id when a job with this jobid exists, otherwise the id from
     * saveBindId.
     */
    public static long saveOrUpdate(UGCJob job){
        long res = 0;
        UGCJob old = getByJobid(job.jobid);
        if(old != null){
            ContentValues cv=SqlBuilder.getContentValuesByObj(job);
            // Drops the _id entry so the update keeps the stored row id instead of writing the
            // bean's.
            cv.remove("_id");
            IMDBHelper.getInstance().update(TABLE_NAME, cv, "jobid=?", new String[]{job.jobid});
            res = old.rowid;
        } else {
            res = IMDBHelper.getInstance().saveBindId(job);
        }
        return res;
    }

    public static boolean updateImageUploaded(String onlyid, String image, int state, int clientid){
        ContentValues value=new ContentValues();
        value.put("jstate", state);
        value.put("url", image);
        value.put("clientid", clientid);
        return IMDBHelper.getInstance().update(TABLE_NAME, value,"jobid=?", new String[]{onlyid}) > 0;
    }

    public static boolean updateState(String onlyid, int state){
        ContentValues value=new ContentValues();
        value.put("jstate", state);
        return IMDBHelper.getInstance().update(TABLE_NAME, value,"jobid=?", new String[]{onlyid}) > 0;

    }

    public static boolean updateStateFailed(){
        ContentValues value=new ContentValues();
        value.put("jstate", 5);
        // A null where clause updates every row, whatever its current state.
        return IMDBHelper.getInstance().update(TABLE_NAME, value,null, null) > 0;

    }

    public static UGCJob getByJobid(String onlyid){
        return IMDBHelper.getInstance().queryTopOne(UGCJob.class, "jobid=?", new String[]{onlyid});
    }

    public static List<UGCJob> getJobs(){
        return IMDBHelper.getInstance().queryAll(UGCJob.class, null);
    }

    public static boolean delJob(String jobid){
        return IMDBHelper.getInstance().delete(TABLE_NAME, "jobid=?", new String[]{jobid}) > 0;

    }
}
